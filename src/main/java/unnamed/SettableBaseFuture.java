/*
 * Future whose result or failure is set through setResult or setException, both passed straight to
 * AbstractFutureValue along with its boolean answer.
 */
package unnamed;

/**
 * A future completed from outside, by whoever holds it.
 */
public class SettableBaseFuture extends AbstractFutureValue {
   public SettableBaseFuture() {
   }

   @Override
   public boolean setResult(Object result) {
      return super.setResult(result);
   }

   @Override
   public boolean setException(Throwable failure) {
      return super.setException(failure);
   }
}
