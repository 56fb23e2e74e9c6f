package unnamed;

public class CompilationCache {
}
