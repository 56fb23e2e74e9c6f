/*
 * Package-private abstract class with no members of its own.
 */
package unnamed;

abstract class FuturesBase {
}
