package unnamed;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * Solves the type entries of call-graph nodes against a Python type system rooted at the given
 * path.
 */
public final class ConstraintSolver2 {
    /**
     * The solver algorithm.
     */
    private final Solver unifier = new ConstraintSolver();

    /**
     * The type system for the algorithm.
     */
    private final TypeSystem formatter;

    public ConstraintSolver2(String rootPath) {
        formatter = new PythonTypeSystem(rootPath);
    }

    /**
     * Collect the type entries of the given nodes and solve them.
     */
    public final void addConstraints(Set<CallGraphNode> tc) {
        // Does nothing for null or empty input, or when the first node in iteration order has no
        // type entry.
        if (tc != null && !tc.isEmpty() && tc.iterator().next().getTypeEntry() != null) {
            Set<TypeEntry> entries = tc.stream().map(z -> z.getTypeEntry()).collect(Collectors.toSet());
            unifier.solve(entries, formatter);
        }
    }
}
