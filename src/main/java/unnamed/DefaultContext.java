/*
 * Shared singleton context whose getAdapter returns null for every kind, so callers must handle a
 * missing adapter.
 */
package unnamed;

/**
 * The context a method is compiled in when none is given; it offers no adapters.
 */
public final class DefaultContext implements AnalysisContext {
    public static final DefaultContext INSTANCE = new DefaultContext();

    private DefaultContext() {
    }

    @Override
    public Adapter getAdapter(AdapterKind kind) {
        return null;
    }
}
