/*
 * Operand holding a fixed value of any type in a public final field.
 */
package unnamed;

public class ConstantOperand extends Operand {
    public final Object value;

    public ConstantOperand(Object value) {
        this.value = value;
    }
}
