/*
 * Package-private marker interface adding nothing to ListenableFuture.
 */
package unnamed;

abstract interface ListenableFutureBase extends ListenableFuture {

}
