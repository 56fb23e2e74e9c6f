/*
 * Runs once as a listener on its input, passing the input's value through applyFunction and the
 * outcome to consumeResult, both defined by subclasses. The input and function fields are its only
 * state, and clearing them marks that run has begun.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Completes from its input: once the input is done, the function is applied to the input's result
 * and the outcome handed to consumeResult. A failed input or a throwing function fails this future
 * with that cause; a cancelled input cancels it.
 */
abstract class TransformingFuture extends AbstractFutureValue implements Runnable {
   private ListenableFuture input;
   private Object function;

   TransformingFuture(ListenableFuture input, ResultFunction function) {
      this.input = input;
      this.function = function;
      // Runs on the completing thread; at once when the input is already done.
      input.addListener(this, Runnable::run);
   }

   abstract void consumeResult(Object value);

   abstract Object applyFunction(Object function, Object value);

   @Override
   public final void run() {
      ListenableFuture source = this.input;
      Object transform = this.function;
      // A repeated call, or one after this future was already completed or cancelled, returns
      // without reading the input.
      if(source == null || this.isDone()) {
         return;
      }
      // Cleared before any work, so later calls stop at the null check and the input and function
      // are no longer held.
      this.input = null;
      this.function = null;

      Throwable failure = source instanceof FailureHolder ? ThrowableHelper.unwrapThrowable((FailureHolder)source) : null;
      if(failure != null) {
         this.setException(failure);
         return;
      }
      Object sourceResult;
      try {
         sourceResult = Utils.getUninterruptibly(source);
      } catch (CancellationException e) {
         this.cancel(false);
         return;
      } catch (Throwable e) {
         // getUninterruptibly rethrows the ExecutionException itself.
         this.setException(e instanceof ExecutionException ? e.getCause() : e);
         return;
      }

      Object result;
      try {
         result = this.applyFunction(transform, sourceResult);
      } catch (Throwable e) {
         this.setException(e);
         return;
      }
      // Called outside the try blocks, so an exception from consumeResult reaches whoever ran the
      // listener instead of failing this future.
      this.consumeResult(result);
   }
}
