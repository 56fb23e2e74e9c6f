// Stand-in for the maker's JDT parent-functions lookup (outside code, not served anywhere): it only
// holds the child function's name, the source path and the names collected for it.
package whitesource.analysis.call.graph.ast.reachability.jdt.ast;

import java.util.Collection;
import java.util.LinkedHashSet;

public class JavaParentFunctionsGetter {
    public String childFunction;
    public String sourcePath;
    public Collection<String> names = new LinkedHashSet<>();
}
