/*
 * Pairs an invoked function with the call-graph node that binds it, and delegate() hands the
 * invoked function to the inherited behaviour. Equality and hashing use only these two fields, so
 * two bindings with the same function and binding node compare equal and collapse into one entry
 * in hash-based sets and maps.
 */
package unnamed;

import java.util.Objects;

/**
 * Keeps track of a method binding: the invoked function and the node bounding it.
 */
public final class BoundedMethod extends FunctionNodeDelegate {

    /**
     * The invoked function.
     */
    public FunctionNode invoked = null;

    /**
     * The bounding node.
     */
    public CallGraphNode bounding = null;

    private BoundedMethod() {
    }

    @Override
    protected final FunctionNode delegate() {
        return invoked;
    }

    @Override
    public final void put(AbstractAstNode call, CallGraphNode target) {
        // The inherited unitTypes records the call against its target.
        unitTypes.put(call, target);
    }

    @Override
    public final String toString() {
        return new StringBuilder("BoundedMethod{")
                .append("invoked=").append(super.toString())
                .append(", bounding=").append(bounding)
                .append('}')
                .toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        BoundedMethod that = (BoundedMethod) o;
        return Objects.equals(invoked, that.invoked) &&
                Objects.equals(bounding, that.bounding);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(invoked, bounding);
    }

    @Override
    public final SourceLocation getLocation() {
        // Throws NullPointerException while invoked is still at its initial null.
        return invoked.getLocation();
    }
}
