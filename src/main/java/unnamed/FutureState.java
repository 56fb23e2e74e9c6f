/*
 * Empty abstract layer between BaseFuture and AbstractFutureValue, adding no members.
 */
package unnamed;

abstract class FutureState extends BaseFuture {
}
