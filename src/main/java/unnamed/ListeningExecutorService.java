package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Executor service whose submit overloads return ListenableFutures.
 */
public interface ListeningExecutorService extends ExecutorService {
   ListenableFuture listenableFromRunnable();

   ListenableFuture listenableFromRunnableWithResult();

   ListenableFuture listenableFromCallable();

   /**
    * Each submit overload returns the future made by its matching factory method.
    */
   @Override
   default Future submit(Runnable task) {
      return this.listenableFromRunnable();
   }

   @Override
   default Future submit(Runnable task, Object result) {
      return this.listenableFromRunnableWithResult();
   }

   @Override
   default Future submit(Callable task) {
      return this.listenableFromCallable();
   }
}
