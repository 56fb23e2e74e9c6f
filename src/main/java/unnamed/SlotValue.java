/*
 * Value that pairs an operand with an int index and passes byte 1 to BaseValue. It is built only
 * through of, and describe prints the class, the operand and the index.
 */
package unnamed;

public final class SlotValue extends BaseValue {
    private int index;
    private Operand value;

    private SlotValue(Operand value, int index) {
        super((byte) 1);
        this.value = value;
        this.index = index;
    }

    @Override
    public final String describe() {
        return this.getClass().toString() + " : " + this.value + " " + this.index;
    }

    public static SlotValue of(Operand value, int index) {
        return new SlotValue(value, index);
    }
}
