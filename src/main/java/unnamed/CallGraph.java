package unnamed;

/**
 * A call graph a caller fills: an edge runs from a method to each method it calls. Iterating it
 * gives its nodes.
 */
public class CallGraph extends AdjacencyGraph<TraceNode> {
}
