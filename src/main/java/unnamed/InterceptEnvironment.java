/*
 * Package-visible holder of the two values that InterceptedResult reads; context may be null.
 */
package unnamed;

/**
 * Where an intercepted call happens: the analysis context and the caller's frame.
 */
public class InterceptEnvironment {
    final AnalysisContext context;
    final Frame frame;

    public InterceptEnvironment(AnalysisContext context, Frame frame) {
        this.context = context;
        this.frame = frame;
    }
}
