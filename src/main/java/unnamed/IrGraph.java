package unnamed;

/**
 * The intermediate form of one method compiled in one context.
 */
public class IrGraph {
    final FieldInfo method;
    final AnalysisContext context;

    IrGraph(FieldInfo method, AnalysisContext context) {
        this.method = method;
        this.context = context;
    }
}
