/*
 * Wraps a call graph node with a hash value. equals and hashCode use both fields, so one node
 * under one call-site hash is a single map key, and the same node under two different hashes gives
 * two keys.
 */
package unnamed;

import java.util.Objects;

public final class KeyedNode extends DelegatingNode {
    private final CallGraphNode node;
    private final long hashValue;

    public KeyedNode(CallGraphNode node, long hashValue) {
        super(node);
        this.node = node;
        this.hashValue = hashValue;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            KeyedNode other = (KeyedNode)o;
            if (Objects.equals(node, other.node) && Objects.equals(hashValue, other.hashValue)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(node, hashValue);
    }
}
