/*
 * Mutable directed graph with neighbour iterators and degrees in both directions.
 */
package unnamed;

import java.util.Iterator;

public interface DirectedGraph {
    Iterator predecessors(Object node);

    int inDegree(Object node);

    Iterator successors(Object node);

    int outDegree(Object node);

    void addEdge(Object from, Object to);

    boolean containsEdge(Object from, Object to);

    void removeNode(Object node);
}
