/*
 * Immutable pair of a member name and a type name, both returned as Object; isCallable always
 * answers false here.
 */
package unnamed;

/**
 * A member of a class in the class database: its name and the name of its type.
 */
public class FieldInfo {
    private final String name;
    private final Object typeName;

    public FieldInfo(String name, Object typeName) {
        this.name = name;
        this.typeName = typeName;
    }

    public Object getName() {
        return name;
    }

    public Object getTypeName() {
        return typeName;
    }

    public boolean isCallable() {
        return false;
    }
}
