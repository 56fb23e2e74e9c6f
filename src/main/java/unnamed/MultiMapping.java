/*
 * Interface for maps from keys to value sets, implemented by HashMultiMapping.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * Maps each key to a set of values.
 */
public interface MultiMapping {
    Map<Object, Set> asMap();

    /**
     * A set of its own holding the key's values; empty when there are none.
     */
    Set get(Object key);

    /**
     * Replaces the key's whole set, unlike add and putAll, which extend it.
     */
    void put(Object key, Set values);

    /**
     * Adds every value of the other mapping to this one's.
     */
    void putAll(MultiMapping other);

    void add(Object key, Object value);
}
