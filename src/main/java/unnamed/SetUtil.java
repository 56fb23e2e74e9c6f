/*
 * Static helpers that each return a new mutable HashSet.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class SetUtil {
    private SetUtil() {
    }

    public static Set empty() {
        return new HashSet();
    }

    /**
     * A new set holding the elements of both; neither argument is changed.
     */
    public static Set merge(Set first, Set second) {
        // Example: {1, 2} and {2, 3} give {1, 2, 3}.
        Set result = new HashSet(first);
        result.addAll(second);
        return result;
    }
}
