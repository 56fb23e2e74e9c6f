/*
 * Immutable holder of two values with value equality; either value may be null.
 */
package unnamed;

import java.util.Objects;

/**
 * Two values compared by value, so a pair can key a map or a set.
 */
public final class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check means only another Pair can be equal to this one.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Pair other = (Pair) o;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        // The hash is built from both values, matching equals, so equal pairs hash alike.
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        // Example: first 1 and second null print as (1, null).
        return "(" + first + ", " + second + ")";
    }
}
