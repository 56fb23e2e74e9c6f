/*
 * Marker type for sets of values; it declares no members.
 */
package unnamed;

public interface ValueSet {
}
