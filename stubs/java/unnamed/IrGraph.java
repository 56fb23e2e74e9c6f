// Stand-in for the IR framework's IR: holds only the method and the context it was made for.
package unnamed;

public class IrGraph {
    final FieldInfo method;
    final AnalysisContext context;

    IrGraph(FieldInfo method, AnalysisContext context) {
        this.method = method;
        this.context = context;
    }
}
