// Stand-in for the maker's vulnerability-analysis entry class (outside code, not served anywhere):
// only its class literal is used, for its assertion status.
package whitesource.analysis.vulnerabilities;

public class VulnerabilitiesAnalysis {
}
