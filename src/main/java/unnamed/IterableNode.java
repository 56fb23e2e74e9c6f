/*
 * Node holding an ordered list of sub-nodes, which getSubNodes returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IterableNode extends AbstractNode {
    List<AbstractNode> nodes = new ArrayList<>();

    /**
     * NodeVisitor has no IterableNode overload, so this call resolves to visit(AbstractNode).
     */
    @Override
    public final Object accept(NodeVisitor v, Object arg) {
        return v.visit(this, arg);
    }

    @Override
    public final Collection getSubNodes() {
        return Utils.newArrayList(nodes);
    }
}
