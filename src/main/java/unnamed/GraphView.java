/*
 * Wraps a BaseGraph and passes every successor query through to it.
 */
package unnamed;

import com.google.common.collect.Iterators;

import java.util.Iterator;

/**
 * A read-only view of a graph: the successor iterators it hands out cannot remove.
 */
public class GraphView implements BaseGraph {
    private final BaseGraph graph;

    public GraphView(BaseGraph graph) {
        this.graph = graph;
    }

    @Override
    public Iterator getSuccessors(Object node) {
        // The wrapper makes remove throw UnsupportedOperationException, so a walk cannot change
        // the graph.
        return Iterators.unmodifiableIterator(graph.getSuccessors(node));
    }
}
