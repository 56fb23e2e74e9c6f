/*
 * Lists the kinds an adapter can be asked for; CONTEXT_KIND and ADAPTER_KINDS are fixed aliases
 * that let callers treat the context's own kind apart from the others.
 */
package unnamed;

/**
 * What an AnalysisContext is asked to adapt to: the context's own type, or one of ADAPTER_KINDS.
 */
public enum AdapterKind {
    CONTEXT,
    CLASS,
    METHOD;

    public static final AdapterKind CONTEXT_KIND = CONTEXT;
    public static final AdapterKind[] ADAPTER_KINDS = {CLASS, METHOD};
}
