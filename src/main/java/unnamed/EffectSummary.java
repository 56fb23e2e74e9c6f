/*
 * Marker interface with no members, implemented by EmptyEffectSummary.
 */
package unnamed;

public interface EffectSummary {
}
