/*
 * Static helper that drains an iterator into a collection.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

final class IteratorHelper {
    /**
     * Adds every remaining element; true when the collection changed.
     */
    static boolean addAll(Collection collection, Iterator iterator) {
        boolean changed = false;
        while (iterator.hasNext()) {
            // The |= keeps changed true once it is set, and every remaining element is still added
            // after a change.
            changed |= collection.add(iterator.next());
        }
        return changed;
    }
}
