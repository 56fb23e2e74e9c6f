package unnamed;

import java.util.Collection;

public class IterableNode extends AbstractNode {
    @Override
    public final Object accept(NodeVisitor v, Object arg) {
        // No visit overload takes IterableNode, so this resolves to visit(AbstractNode).
        return v.visit(this, arg);
    }

    @Override
    public final Collection getSubNodes() {
        return Utils2.newArrayList((Iterable<AbstractNode>) ((Object) null));
    }
}
