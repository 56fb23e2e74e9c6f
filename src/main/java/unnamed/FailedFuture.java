/*
 * Future that is completed with the given exception as soon as it is constructed.
 */
package unnamed;

public final class FailedFuture extends SettableBaseFuture {
   public FailedFuture(Throwable cause) {
      this.setException(cause);
   }
}
