/*
 * Read-only graph view that also forwards getNumber, so it can be walked by OrderedGraphIterator.
 */
package unnamed;

/**
 * A read-only view of an ordered graph that keeps its node numbers.
 */
public class OrderedGraphView extends GraphView implements OrderedGraph {
    private final OrderedGraph graph;

    public OrderedGraphView(OrderedGraph graph) {
        super(graph);
        this.graph = graph;
    }

    @Override
    public int getNumber(Object node) {
        return graph.getNumber(node);
    }
}
