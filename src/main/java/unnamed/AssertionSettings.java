/*
 * Records once, at class load, whether assertions are off for VulnerabilitiesAnalysis.
 */
package unnamed;

import whitesource.analysis.vulnerabilities.VulnerabilitiesAnalysis;

public final class AssertionSettings {
    public static final boolean assertionsDisabled = !VulnerabilitiesAnalysis.class.desiredAssertionStatus();
}
