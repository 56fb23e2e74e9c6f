/*
 * Root of the abstract values; the kind byte is fixed at construction, and every subclass must
 * implement describe.
 */
package unnamed;

/**
 * An abstract value; kind tells the subclasses apart (0 unless a subclass passes its own).
 */
public abstract class BaseValue {
    final byte kind;

    protected BaseValue() {
        this((byte) 0);
    }

    protected BaseValue(byte kind) {
        this.kind = kind;
    }

    public abstract String describe();
}
