// Stand-in for the IR framework's generated code: holds only the IrGraph and the context.
package unnamed;

public class CompiledCode {
    final IrGraph ir;
    final AnalysisContext context;

    CompiledCode(IrGraph ir, AnalysisContext context) {
        this.ir = ir;
        this.context = context;
    }
}
