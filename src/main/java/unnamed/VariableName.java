/*
 * Wraps a variable name with equality and hashing on that name, which lets propagate test
 * parameter membership with contains(new VariableName(name)). The field is public, so changing it
 * after the object is in a hashed collection changes its hash.
 */
package unnamed;

import java.util.Objects;

public final class VariableName {
    public String name;

    public VariableName(String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            VariableName other = (VariableName)o;
            return Objects.equals(name, other.name);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public final String toString() {
        return "VariableName{name='" + name + '\'' + '}';
    }
}
