/*
 * A literal node: it extends CallGraphNode but dispatches to its own visitor method, and its name
 * is its value converted to a string.
 */
package unnamed;

/**
 * A literal value; its type is the declaration itself. Read from the parser's JSON under
 * "literalType".
 */
public class Declaration extends CallGraphNode {
    Object value;

    public Declaration() {
    }

    public Declaration(Object value) {
        this.value = value;
    }

    @Override
    public Object accept(NodeVisitor v, Object arg) {
        return v.visit(this, arg);
    }

    /**
     * A literal is named by its value, e.g. "hi" or 3.
     */
    @Override
    public String getName() {
        // A null value gives the name "null".
        return String.valueOf(value);
    }
}
