package unnamed;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

// Type entry of a node; adding a unit records the unit's tags in the type record.
public final class TypeEntry {
    public CallGraphNode type;
    private TypeRecord record;
    private Set<AbstractAstNode> units;

    public TypeEntry(CallGraphNode type, TypeRecord r) {
        this.type = type;
        this.record = r;
        this.units = new HashSet<>();
    }

    /**
     * Adding the same unit or tag again changes nothing, because both are sets; every tag must be
     * an AbstractNode or the cast fails.
     */
    public final void addUnit(AbstractAstNode call) {
        units.add(call);
        call.getTags().forEach((Consumer<SourceLocation>) (tag) -> {
            record.entries.add(((AbstractNode) tag));
        });
    }

    @Override
    public String toString() {
        return new StringBuilder("ARTypeEntry{")
                .append("type=").append(type)
                .append('}').toString();
    }
}
