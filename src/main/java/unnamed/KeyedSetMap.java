/*
 * Records a set of call-graph nodes for each AST unit and can merge all the sets into one.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Groups call-graph nodes by AST unit.
 */
public final class KeyedSetMap {
    private Map<AbstractAstNode, Set<CallGraphNode>> byUnit = new HashMap();

    public final void put(AbstractAstNode call, CallGraphNode target) {
        // Each unit's set is created once, and a repeated target for a unit is kept only once.
        byUnit.putIfAbsent(call, new HashSet<>());
        byUnit.get(call).add(target);
    }

    public final Set<CallGraphNode> allValues() {
        return byUnit.values().stream().reduce(new HashSet<>(), (a, b) -> SetUtil.merge(a, b));
    }
}
