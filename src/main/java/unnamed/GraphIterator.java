package unnamed;

import java.util.Iterator;

/**
 * Walks the nodes of a graph.
 */
public interface GraphIterator extends Iterator {
}
