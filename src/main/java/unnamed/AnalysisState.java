/*
 * Base of analysis states, which callers copy and merge into one another while iterating.
 */
package unnamed;

/**
 * A state of the analysis. Equal states mark a fixpoint.
 */
public abstract class AnalysisState {
    public abstract AnalysisState copy();

    public abstract void mergeFrom(AnalysisState state);
}
