/*
 * Pairs an attribute name with its type set, as getMappingsFor returns them.
 */
package unnamed;

import java.util.Set;

public final class MappingEntry {
    final String name;
    final Set types;

    public MappingEntry(String name, Set types) {
        this.name = name;
        this.types = types;
    }
}
