/*
 * Constant operand whose value is a ClassInfo, stored through ConstantOperand.
 */
package unnamed;

/**
 * A constant operand holding a class of the class database.
 */
public class ClassOperand extends ConstantOperand {
    public ClassOperand(ClassInfo classInfo) {
        super(classInfo);
    }
}
