package unnamed;

import java.util.Collection;

public class AssignmentNode extends AbstractNode {
    @Override
    public final Object accept(NodeVisitor v, Object arg) {
        // Dispatches to visit(AssignmentNode).
        return v.visit(this, arg);
    }

    @Override
    public final Collection getSubNodes() {
        return Utils2.newArrayList((AbstractNode) ((Object) null), (AbstractNode) ((Object) null));
    }

    @Override
    public String toString() {
        return "Assignment{" +
                "lhs=" + null +
                ", rhs=" + null +
                '}';
    }
}
