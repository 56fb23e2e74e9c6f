/*
 * Single shared instance; the private constructor stops other code from making more, so INSTANCE
 * is the only one.
 */
package unnamed;

/**
 * The summary of a call that has no effects.
 */
public final class EmptyEffectSummary implements EffectSummary {
    public static final EmptyEffectSummary INSTANCE = new EmptyEffectSummary();

    private EmptyEffectSummary() {
    }
}
