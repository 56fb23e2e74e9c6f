package unnamed;

/**
 * Keeps compiled methods of the given compiler, sized by the options' cacheSize.
 */
public class CachingPass implements Pass {
    private final CompilerOptions options;
    private final MethodCompiler compiler;

    public CachingPass(CompilerOptions options, MethodCompiler compiler) {
        this.options = options;
        this.compiler = compiler;
    }
}
