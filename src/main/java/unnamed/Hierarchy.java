/*
 * Interface that hands out an iterator over a HierarchyNode's children.
 */
package unnamed;

import java.util.Iterator;

public interface Hierarchy {
    Iterator children(HierarchyNode node);
}
