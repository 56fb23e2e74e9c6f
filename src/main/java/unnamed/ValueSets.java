/*
 * Builds immutable sets of ints whose equality and hash depend only on the values held, not on the
 * order or repeats in which they were passed.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public final class ValueSets {
    private ValueSets() {
    }

    /**
     * The set of the given values; sets holding the same values are equal.
     */
    public static ValueSet of(int... values) {
        // A TreeSet sorts and drops duplicates, so of(3, 1, 3) holds [1, 3] and prints that way.
        Set<Integer> set = new TreeSet<>();
        Arrays.stream(values).forEach(set::add);
        return new IntValueSet(Collections.unmodifiableSet(set));
    }

    private static final class IntValueSet implements ValueSet {
        private final Set<Integer> values;

        IntValueSet(Set<Integer> values) {
            this.values = values;
        }

        @Override
        public boolean equals(Object o) {
            // Equal only to another IntValueSet with equal contents, so of(1, 2) equals of(2, 1,
            // 2).
            return o instanceof IntValueSet && values.equals(((IntValueSet) o).values);
        }

        @Override
        public int hashCode() {
            return values.hashCode();
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
