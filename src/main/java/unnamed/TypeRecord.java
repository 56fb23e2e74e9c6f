/*
 * Record of a type node and the nodes that TypeEntry.addUnit collects for it.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class TypeRecord {
    public Set<AbstractNode> entries = new HashSet<>();
    public CallGraphNode type;
    TypeEntry typeEntry;

    public TypeRecord(CallGraphNode type) {
        this.type = type;
    }
}
