/*
 * Replaces GraphViewIterator's visited check with a BitSet indexed by the graph's node numbers,
 * leaving the walk order unchanged.
 */
package unnamed;

import java.util.BitSet;
import java.util.Iterator;

/**
 * The depth-first finishing walk of GraphViewIterator, marking visited nodes by their numbers.
 */
public class OrderedGraphIterator extends GraphViewIterator {
    private final OrderedGraph graph;
    private final BitSet visited = new BitSet();

    public OrderedGraphIterator(OrderedGraph graph, Iterator starts) {
        super(graph, starts);
        this.graph = graph;
    }

    @Override
    protected boolean visit(Object node) {
        // A negative number makes BitSet throw IndexOutOfBoundsException, and two nodes that share
        // a number count as one node.
        int number = graph.getNumber(node);
        if (visited.get(number)) {
            return false;
        }
        visited.set(number);
        return true;
    }
}
