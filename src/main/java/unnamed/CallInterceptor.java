/*
 * Answers an intercepted call with a CallResult, or gives an empty EffectSummary for a trace, in a
 * given context.
 */
package unnamed;

public interface CallInterceptor {
    EffectSummary emptyResult(Trace trace, AnalysisContext context);

    CallResult intercept(Trace trace, AnalysisContext context, FieldInfo callee, ArgumentValue[] args);
}
