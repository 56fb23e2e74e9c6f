/*
 * Single shared ValueSet instance with no members; the private constructor keeps INSTANCE the only
 * one.
 */
package unnamed;

public final class EmptyValueSet implements ValueSet {
    public static final EmptyValueSet INSTANCE = new EmptyValueSet();

    private EmptyValueSet() {
    }
}
