/*
 * Flow node with no sub-nodes, owned by any call graph node; accept dispatches to the visitor's
 * StubNode overload, and toString names the parent.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;

public final class StubNode extends AbstractNode {
    StubNode(CallGraphNode parent) {
        this.parent = parent;
    }

    @Override
    public final Object accept(NodeVisitor visitor, Object o) {
        return visitor.visit(this, o);
    }

    @Override
    public final Collection getSubNodes() {
        return Collections.emptyList();
    }

    @Override
    public final String toString() {
        return "StubNode of " + parent.getName();
    }
}
