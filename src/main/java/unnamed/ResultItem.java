/*
 * Marker interface with no members, returned by CallResult.get.
 */
package unnamed;

public interface ResultItem {
}
