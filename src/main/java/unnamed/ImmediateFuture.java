/*
 * Base for futures whose value already exists: subclasses supply only get(), and every other
 * method reports that the future is complete.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * A future that is done from the start: it cannot be cancelled and its listeners run at once.
 */
abstract class ImmediateFuture implements ListenableFuture {
   ImmediateFuture() {
   }

   @Override
   public abstract Object get() throws InterruptedException, ExecutionException;

   @Override
   public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
      // The timeout is ignored, since get() never has to wait.
      return this.get();
   }

   @Override
   public void addListener(Runnable listener, Executor executor) {
      // The listener goes to the executor right away, so with a direct executor it runs before
      // addListener returns.
      executor.execute(listener);
   }

   @Override
   public boolean cancel(boolean mayInterruptIfRunning) {
      return false;
   }

   @Override
   public boolean isCancelled() {
      return false;
   }

   @Override
   public boolean isDone() {
      return true;
   }
}
