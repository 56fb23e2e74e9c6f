/*
 * Holds one public, final type value fixed at construction.
 */
package unnamed;

public class TypedValue {
    public final Object type;

    public TypedValue(Object type) {
        this.type = type;
    }
}
