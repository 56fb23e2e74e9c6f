/*
 * Builds analysis contexts for calls on a value, and resolves a typed value to a ValueSet in a
 * given state.
 */
package unnamed;

public interface ContextFactory {
    AnalysisContext createContext(AnalysisState state, TypedValue value, FieldInfo field, Operand[] operands);

    ValueSet resolveValue(AnalysisState state, TypedValue value);
}
