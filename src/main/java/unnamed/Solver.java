/*
 * Interface that solves from a set of entries under a type system and returns a SolverResult.
 */
package unnamed;

import java.util.Set;

public interface Solver {
    SolverResult solve(Set entries, TypeSystem system);
}
