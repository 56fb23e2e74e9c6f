/*
 * Holds the type system a solve used and a map of states that is empty when created.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The exit state of each solved scope.
 */
public final class SolverResult {
    final Map states = new HashMap();
    final TypeSystem typeSystem;

    SolverResult(TypeSystem typeSystem) {
        this.typeSystem = typeSystem;
    }
}
