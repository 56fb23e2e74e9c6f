/*
 * Assignment node holding a target and a value; visitors reach visit(AssignmentNode) through
 * accept.
 */
package unnamed;

import java.util.Collection;

public class AssignmentNode extends AbstractNode {
    AbstractNode lhs;
    AbstractNode rhs;

    @Override
    public final Object accept(NodeVisitor v, Object arg) {
        return v.visit(this, arg);
    }

    @Override
    public final Collection getSubNodes() {
        return Utils.newArrayList(lhs, rhs);
    }

    @Override
    public String toString() {
        // Overrides the describe-based toString, printing each side's own string instead.
        return "Assignment{" +
                "lhs=" + lhs +
                ", rhs=" + rhs +
                '}';
    }
}
