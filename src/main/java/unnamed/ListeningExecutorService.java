/*
 * Executor service whose three submit overloads route to factory methods that return
 * ListenableFuture, so every submitted task comes back as a ListenableFuture. Implementers supply
 * the three factories, and the defaults handle submit.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public interface ListeningExecutorService extends ExecutorService {
   ListenableFuture listenableFromRunnable(Runnable task);

   ListenableFuture listenableFromRunnableWithResult(Runnable task, Object result);

   ListenableFuture listenableFromCallable(Callable task);

   /**
    * Each submit overload returns the future that its matching factory method makes of the task.
    */
   @Override
   default Future submit(Runnable task) {
      return this.listenableFromRunnable(task);
   }

   @Override
   default Future submit(Runnable task, Object result) {
      return this.listenableFromRunnableWithResult(task, result);
   }

   @Override
   default Future submit(Callable task) {
      return this.listenableFromCallable(task);
   }
}
