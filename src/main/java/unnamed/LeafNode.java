/*
 * Flow node with no sub-nodes whose parent is a file; accept dispatches to the visitor's LeafNode
 * overload.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;

public final class LeafNode extends AbstractNode {
    public LeafNode(FileNode parent) {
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
}
