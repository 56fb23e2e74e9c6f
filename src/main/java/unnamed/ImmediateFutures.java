/*
 * Builds already-completed futures; a null result reuses the shared SuccessfulFuture.NULL
 * instance.
 */
package unnamed;

public final class ImmediateFutures extends FuturesBase {
   public static ListenableFuture immediateFuture(Object result) {
      return result == null?SuccessfulFuture.NULL:new SuccessfulFuture(result);
   }
}
