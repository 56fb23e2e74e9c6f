package unnamed;

/**
 * Value that holds one operand and passes byte 2 to BaseValue. describe prints the class and then
 * the operand's string form.
 */
public final class WrappedValue extends BaseValue {
    private Operand value;

    private WrappedValue(Operand value) {
        super((byte) 2);
        this.value = value;
    }

    @Override
    public final String describe() {
        return this.getClass().toString() + " : " + this.value;
    }

    public static WrappedValue of(Operand value) {
        return new WrappedValue(value);
    }
}
