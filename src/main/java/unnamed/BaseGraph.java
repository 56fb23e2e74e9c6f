/*
 * Minimal walkable graph that gives a node's successors as a raw Iterator.
 */
package unnamed;

import java.util.Iterator;

/**
 * A graph that can be walked from a node along its outgoing edges.
 */
public interface BaseGraph {
    Iterator getSuccessors(Object node);
}
