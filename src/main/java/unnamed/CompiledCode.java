package unnamed;

/**
 * Code generated from one IR in one context.
 */
public class CompiledCode {
    final IrGraph ir;
    final AnalysisContext context;

    CompiledCode(IrGraph ir, AnalysisContext context) {
        this.ir = ir;
        this.context = context;
    }
}
