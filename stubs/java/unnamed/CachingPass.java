// Stand-in for the IR framework's caching pass: holds the options and the compiler it is given.
package unnamed;

public class CachingPass implements Pass {
    private final CompilerOptions options;
    private final MethodCompiler compiler;

    public CachingPass(CompilerOptions options, MethodCompiler compiler) {
        this.options = options;
        this.compiler = compiler;
    }
}
