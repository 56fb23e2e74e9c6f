/*
 * Wraps matchesElement as a Predicate so that a path search can stop at nodes matching one element
 * name.
 */
package unnamed;

import java.util.function.Predicate;

final class ElementPathPredicate implements Predicate {
    private String element;

    ElementPathPredicate(String element) {
        this.element = element;
    }

    @Override
    public final boolean test(Object o) {
        // The cast requires that only TraceNode objects are tested.
        return ReversedGraph.matchesElement((TraceNode) o, element);
    }
}
