/*
 * Static helper that collects any Iterable into a new HashSet, dropping duplicates.
 */
package unnamed;

import java.util.HashSet;

public final class ListConverter {
    private ListConverter() {
    }

    public static HashSet toHashSet(Iterable items) {
        HashSet set = new HashSet();
        items.forEach(set::add);
        return set;
    }
}
