/*
 * Key for one (node, attribute) slot in TypeState's mappings. Equality and hashing use both
 * fields, so two keys built separately for the same node and name find the same entry.
 */
package unnamed;

import java.util.Objects;

final class TypeMappingKey {
    CallGraphNode node;
    String attribute;

    TypeMappingKey(CallGraphNode node, String attribute) {
        this.node = node;
        this.attribute = attribute;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            TypeMappingKey other = (TypeMappingKey)o;
            if (Objects.equals(node, other.node) && Objects.equals(attribute, other.attribute)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(node, attribute);
    }

    @Override
    public final String toString() {
        return "TypeMappingKey(" + this.node + ", '" + this.attribute + '\'' + ')';
    }
}
