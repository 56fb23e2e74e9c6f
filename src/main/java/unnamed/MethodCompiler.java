/*
 * Interface for compiling a FieldInfo to an IrGraph, optionally under a stored context, and for
 * generating code from that graph.
 */
package unnamed;

public interface MethodCompiler {
    void storeContext(FieldInfo info, AnalysisContext context);

    IrGraph compileMethodWith(FieldInfo method, AnalysisContext context);

    IrGraph compileMethod(FieldInfo info);

    CompiledCode generateCode(IrGraph ir);
}
