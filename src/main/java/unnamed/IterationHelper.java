/*
 * Static helper that adapts an Iterator to an Iterable.
 */
package unnamed;

import java.util.Iterator;

public final class IterationHelper {
    private IterationHelper() {
    }

    /**
     * For a for-each loop over an iterator; the iterable hands out that same iterator, so it can be
     * walked once.
     */
    public static <T> Iterable<T> asIterable(Iterator<T> iterator) {
        // A second loop over the result starts where the first one stopped and usually yields
        // nothing.
        return () -> iterator;
    }
}
