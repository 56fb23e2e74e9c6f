/*
 * Gives the adapter of a requested kind for one analysis context; DefaultContext answers null for
 * every kind.
 */
package unnamed;

public interface AnalysisContext {
    Adapter getAdapter(AdapterKind kind);
}
