/*
 * Serves as a value key whose equality and hash both come from its two fields, with toString
 * giving "namespace:name".
 */
package unnamed;

import java.util.Objects;

/**
 * Key of a class in the class database: its name space and its normalised name.
 */
public final class SymbolKey {
    final Namespace namespace;
    final String name;

    SymbolKey(Namespace namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SymbolKey other = (SymbolKey) o;
        // namespace is compared by reference with ==, while name uses Objects.equals, so two null
        // names match; hashCode covers the same two fields, so equal keys hash alike.
        return namespace == other.namespace && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, name);
    }

    @Override
    public String toString() {
        return namespace + ":" + name;
    }
}
