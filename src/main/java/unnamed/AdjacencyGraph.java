/*
 * Stores a directed graph as two maps of insertion-ordered sets, one of successors and one of
 * predecessors, which addEdge and removeNode keep in step. Each node also gets a number from a
 * counter when it is added, and getNumber returns it for the OrderedGraph view. Iteration and
 * getNodes walk the successor map's keys, so nodes come out in insertion order. All views and
 * iterators handed out are read-only.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A directed graph a caller fills with nodes and edges. Nodes are kept in the order they were
 * added and numbered in that order; edges are kept both ways, so successors and predecessors are
 * equally cheap.
 */
public class AdjacencyGraph<T> implements DirectedGraph, ControlFlowGraph, OrderedGraph, Iterable<T> {
    /**
     * The key set of this map is the node set, and its insertion order is the graph's node order.
     */
    private final Map<T, Set<T>> successors = new LinkedHashMap<>();
    private final Map<T, Set<T>> predecessors = new HashMap<>();
    /**
     * Numbers start at 0 and are never reused: after a removal the next node still takes
     * nextNumber, so numbers can have gaps.
     */
    private final Map<T, Integer> numbers = new HashMap<>();
    private int nextNumber;

    /**
     * Adds the node unless it is already there.
     */
    public void addNode(T node) {
        if (!successors.containsKey(node)) {
            successors.put(node, new LinkedHashSet<>());
            predecessors.put(node, new LinkedHashSet<>());
            numbers.put(node, nextNumber++);
        }
    }

    /**
     * Adds the edge, and either node that is not there yet.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void addEdge(Object from, Object to) {
        // Both nodes are added before the sets are fetched, so the gets below never return null; a
        // repeated edge is absorbed by the sets.
        addNode((T) from);
        addNode((T) to);
        successors.get(from).add((T) to);
        predecessors.get(to).add((T) from);
    }

    @Override
    public boolean containsEdge(Object from, Object to) {
        return successors.getOrDefault(from, Collections.emptySet()).contains(to);
    }

    /**
     * Removes the node with its edges; a node not in the graph is ignored.
     */
    @Override
    public void removeNode(Object node) {
        Set<T> out = successors.remove(node);
        Set<T> in = predecessors.remove(node);
        numbers.remove(node);
        if (out != null) {
            // A self loop leaves no set to update once the node is gone.
            out.forEach(s -> predecessors.getOrDefault(s, new LinkedHashSet<>()).remove(node));
            // in is non-null whenever out is, because addNode always fills both maps together.
            in.forEach(p -> successors.getOrDefault(p, new LinkedHashSet<>()).remove(node));
        }
    }

    /**
     * Nodes not in the graph have no edges.
     */
    @Override
    public Iterator successors(Object node) {
        return Collections.unmodifiableSet(successors.getOrDefault(node, Collections.emptySet())).iterator();
    }

    @Override
    public Iterator predecessors(Object node) {
        return Collections.unmodifiableSet(predecessors.getOrDefault(node, Collections.emptySet())).iterator();
    }

    @Override
    public int outDegree(Object node) {
        return successors.getOrDefault(node, Collections.emptySet()).size();
    }

    @Override
    public int inDegree(Object node) {
        return predecessors.getOrDefault(node, Collections.emptySet()).size();
    }

    @Override
    public Iterator getSuccessors(Object node) {
        return successors(node);
    }

    @Override
    public int getNumber(Object node) {
        // The node must have been added: for an unknown node the map yields null, and unboxing it
        // throws NullPointerException.
        return numbers.get(node);
    }

    public Collection<T> getNodes() {
        return Collections.unmodifiableSet(successors.keySet());
    }

    @Override
    public Iterator<T> iterator() {
        return getNodes().iterator();
    }
}
