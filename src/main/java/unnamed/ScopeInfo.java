/*
 * Interface with one method that maps an AnalysisState to another.
 */
package unnamed;

/**
 * The transform a location applies to the state that reaches it.
 */
public interface ScopeInfo {
    AnalysisState transform(AnalysisState state);
}
