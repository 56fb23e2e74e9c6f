// Stand-in for the maker's reachability element (outside code, not served anywhere): only its
// name is read here.
package whitesource.analysis.call.graph.ast.reachability;

public class Element {
    private final String name;

    public Element(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
