/*
 * Maps (node, name) keys to type sets in a multi-mapping and serves as the AnalysisState that
 * ConstraintSolver copies, merges and compares. Reads first resolve the name to the scope that
 * contains it, while writes use the given node directly; both route a BoundedMethod to the
 * function it invokes. Equality compares the mappings, which is how the solver detects that a
 * state has stopped changing.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public final class TypeState extends AnalysisState {
    private MultiMapping mappings;

    TypeState() {
        Map map = new HashMap();
        SetCopier copier = ListConverter::toHashSet;
        mappings = new HashMultiMapping(map, copier);
    }

    /**
     * Collects each attribute stored for exactly this node, with no scope lookup and no
     * BoundedMethod routing.
     */
    public final Set getMappingsFor(CallGraphNode node) {
        return (Set) mappings.asMap()
            .entrySet().stream()
            .filter(entry -> Objects.equals(((TypeMappingKey)((Map.Entry)entry).getKey()).node, node))
            .map(entry -> new MappingEntry(((TypeMappingKey)entry.getKey()).attribute, entry.getValue()))
            .collect(Collectors.toSet());
    }

    public final Set getTypes(CallGraphNode node, String s) {
        CallGraphNode scope = Utils.findScopeContaining(node, s);
        return mappings.get(makeKey(scope, s));
    }

    public final void setTypes(CallGraphNode node, String s, Set set) {
        TypeMappingKey key = makeKey(node, s);
        this.mappings.put(key, set);
    }

    private static TypeMappingKey makeKey(CallGraphNode node, String s) {
        // A bound method keeps its mappings under the function it invokes.
        if (node instanceof BoundedMethod) {
            node = ((BoundedMethod) node).invoked;
        }

        return new TypeMappingKey((CallGraphNode)node, s);
    }

    @Override
    public final void mergeFrom(AnalysisState state) {
        TypeState other = (TypeState) state;
        this.mappings.putAll(other.mappings);
    }

    @Override
    public final TypeState copy() {
        TypeState result;
        (result = new TypeState()).mappings.putAll(this.mappings);
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            TypeState other = (TypeState) o;
            return Objects.equals(mappings, other.mappings);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(mappings);
    }

    public final void addTypes(CallGraphNode node, String s, Set set) {
        TypeMappingKey key = makeKey(node, s);
        // Adds the types one at a time to the key's existing entry, whereas setTypes passes the
        // whole set to put.
        Iterator it = ListConverter.toHashSet((Iterable)set).iterator();

        while(it.hasNext()) {
            CallGraphNode type = (CallGraphNode)it.next();
            mappings.add(key, type);
        }

    }

    @Override
    public final String toString() {
        return "TypeAnalysisState{mappings=" + mappings + '}';
    }

    @Override
    public final Object clone() {
        // Returns a copy() instead of a field-by-field Object.clone.
        return copy();
    }

}
