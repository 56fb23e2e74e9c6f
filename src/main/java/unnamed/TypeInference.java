/*
 * Builds one PythonTypeSystem from the root path and one ConstraintSolver at construction, and
 * reuses both for every addConstraints call. Each call gathers the nodes' type entries into a set
 * and hands them to the solver in a single solve call.
 */
package unnamed;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * Solves the type entries of call-graph nodes against a Python type system rooted at the given
 * path.
 */
public final class TypeInference {
    /**
     * The solver algorithm.
     */
    private final Solver unifier = new ConstraintSolver();

    /**
     * The type system for the algorithm.
     */
    private final TypeSystem typeSystem;

    public TypeInference(String rootPath) {
        typeSystem = new PythonTypeSystem(rootPath);
    }

    /**
     * Collect the type entries of the given nodes and solve them.
     */
    public final void addConstraints(Set<CallGraphNode> nodes) {
        // Does nothing for null or empty input, or when the first node in iteration order has no
        // type entry.
        if (nodes != null && !nodes.isEmpty() && nodes.iterator().next().getTypeEntry() != null) {
            // Collecting into a set means nodes sharing an equal type entry pass it to the solver
            // once.
            Set<TypeEntry> entries = nodes.stream().map(node -> node.getTypeEntry()).collect(Collectors.toSet());
            unifier.solve(entries, typeSystem);
        }
    }
}
