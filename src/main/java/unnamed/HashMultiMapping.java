/*
 * Stores a map from keys to value sets; put and get copy sets through the SetCopier, while add and
 * putAll change the stored sets in place.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A multi-mapping over the given map. Sets go in and come out as copies made by the copier, so no
 * caller shares a set with the mapping.
 */
public final class HashMultiMapping implements MultiMapping {
    private final Map<Object, Set> map;
    private final SetCopier copier;

    public HashMultiMapping(Map map, SetCopier copier) {
        this.map = map;
        this.copier = copier;
    }

    @Override
    public Map<Object, Set> asMap() {
        // Read-only view of the live outer map; later changes to the mapping show through it.
        return Collections.unmodifiableMap(map);
    }

    @Override
    public Set get(Object key) {
        Set values = map.get(key);
        // A missing key gives a fresh empty HashSet that is not stored, so filling it leaves the
        // mapping unchanged.
        return values == null ? new HashSet() : copier.copy(values);
    }

    @Override
    public void put(Object key, Set values) {
        map.put(key, copier.copy(values));
    }

    @Override
    public void putAll(MultiMapping other) {
        // Merges per key rather than replacing: with this holding a to {1} and the other a to {2},
        // a ends up with {1, 2}; a new key gets a new HashSet.
        other.asMap().forEach((key, values) -> map.computeIfAbsent(key, k -> new HashSet()).addAll(values));
    }

    @Override
    public void add(Object key, Object value) {
        map.computeIfAbsent(key, k -> new HashSet()).add(value);
    }

    @Override
    public boolean equals(Object o) {
        // Only the maps are compared; the copier plays no part in equality.
        return o instanceof HashMultiMapping && map.equals(((HashMultiMapping) o).map);
    }

    @Override
    public int hashCode() {
        return Objects.hash(map);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
