/*
 * Answers result queries for an intercepted call from its InterceptEnvironment, working out the
 * answer on each call instead of storing it.
 */
package unnamed;

/**
 * The result of an intercepted call: its TYPE is the class the call's context is typed by, if any.
 */
public class InterceptedResult implements CallResult {
    private final InterceptEnvironment env;

    public InterceptedResult(InterceptEnvironment env) {
        this.env = env;
    }

    @Override
    public ResultItem get(ResultKey key) {
        // Any other key, or a null context, gives null.
        if (key != ResultKey.TYPE || env.context == null) {
            return null;
        }
        // Only the adapter of the first adapter kind is checked; one that is not a ClassAdapter
        // also gives null.
        Adapter adapter = env.context.getAdapter(AdapterKind.ADAPTER_KINDS[0]);
        return adapter instanceof ClassAdapter ? new ClassReference(((ClassAdapter) adapter).classInfo) : null;
    }
}
