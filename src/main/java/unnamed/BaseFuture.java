/*
 * Implements a future whose outcome is set from outside. The value moves once from null to a
 * result, a Failure or the cancelled marker, and that single compare-and-set decides which of
 * setResult, setException and cancel wins. The winner then closes the waiter stack with
 * Waiter.SENTINEL, unparking every thread on it, and closes the listener stack with
 * ListenerNode.TOMBSTONE before running the listeners. Threads that call get and listeners added
 * after that point see these markers and use the value directly, so all three fields follow one
 * completion protocol driven through waiterUpdater.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.LockSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Core of the settable futures: a value set once, a stack of waiting threads that are woken when
 * it is set and a stack of listeners that are then run once each.
 */
abstract class BaseFuture implements ListenableFuture, FailureHolder {
   private static final Logger log = LoggerFactory.getLogger(BaseFuture.class);
   /**
    * Unsafe where its offsets can be found, otherwise the monitor-based fallback.
    */
   static final AtomicHelper waiterUpdater;
   /**
    * Stands for a null result, since a null value means not done.
    */
   private static final Object NULL = new Object();
   private static final Object CANCELLED = new Object();

   // Field names are looked up reflectively by UnsafeWaiterUpdater.
   volatile Waiter waiters;
   volatile ListenerNode listeners;
   volatile Object value;

   static {
      AtomicHelper helper;
      try {
         helper = new UnsafeWaiterUpdater((byte)0);
      } catch (RuntimeException | LinkageError e) {
         helper = new SafeWaiterUpdater((byte)0);
      }
      waiterUpdater = helper;
   }

   /**
    * Completes with the result, unless already done.
    */
   protected boolean setResult(Object result) {
      return complete(result == null ? NULL : result);
   }

   /**
    * Completes with the failure, unless already done.
    */
   protected boolean setException(Throwable failure) {
      // The cause is wrapped so that it cannot be mistaken for a result that happens to be a
      // Throwable.
      return complete(new Failure(failure));
   }

   @Override
   public boolean cancel(boolean mayInterruptIfRunning) {
      // No task runs inside the future, so there is nothing to interrupt.
      return complete(CANCELLED);
   }

   @Override
   public boolean isCancelled() {
      return this.value == CANCELLED;
   }

   @Override
   public boolean isDone() {
      return this.value != null;
   }

   @Override
   public Throwable getFailure() {
      Object current = this.value;
      return current instanceof Failure ? ((Failure)current).cause : null;
   }

   @Override
   public Object get() throws InterruptedException, ExecutionException {
      return doneValue(await(false, 0L));
   }

   @Override
   public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      // A null from await can only mean a timeout, because every completed value is non-null.
      Object done = await(true, unit.toNanos(timeout));
      if(done == null) {
         throw new TimeoutException("Waited " + timeout + " " + unit + " for " + this);
      }
      return doneValue(done);
   }

   @Override
   public void addListener(Runnable listener, Executor executor) {
      ListenerNode head = this.listeners;
      if(head != ListenerNode.TOMBSTONE) {
         ListenerNode node = new ListenerNode(listener, executor);
         // A failed CAS rereads the head and retries unless completion has installed TOMBSTONE
         // meanwhile; once the CAS succeeds, complete's swap is certain to pick this node up.
         do {
            node.next = head;
            if(waiterUpdater.casListenerHead(this, head, node)) {
               return;
            }
            head = this.listeners;
         } while(head != ListenerNode.TOMBSTONE);
      }
      // Already completed: the listener runs at once.
      execute(listener, executor);
   }

   /**
    * Sets the value if none is set yet, then wakes every waiter and runs the listeners in the order
    * they were added.
    */
   private boolean complete(Object done) {
      // Only the first completer passes this CAS; later calls return false and leave waiters and
      // listeners alone.
      if(!waiterUpdater.casValue(this, null, done)) {
         return false;
      }

      Waiter waiter;
      // Swapping in SENTINEL both takes the whole stack and closes it, so a later await sees the
      // sentinel and reads the value instead of parking.
      do {
         waiter = this.waiters;
      } while(!waiterUpdater.casWaiterHead(this, waiter, Waiter.SENTINEL));
      for(; waiter != null; waiter = waiter.next) {
         waiter.unpark();
      }

      ListenerNode head;
      do {
         head = this.listeners;
      } while(!waiterUpdater.casListenerHead(this, head, ListenerNode.TOMBSTONE));
      // The stack is newest first: listeners added as A, B, C sit as C, B, A and are reversed in
      // place to A, B, C.
      ListenerNode reversed = null;
      while(head != null) {
         ListenerNode next = head.next;
         head.next = reversed;
         reversed = head;
         head = next;
      }
      for(; reversed != null; reversed = reversed.next) {
         execute(reversed.task, reversed.executor);
      }
      return true;
   }

   /**
    * Parks the calling thread on the waiter stack until the value is set. Returns the value, or
    * null when a timed wait runs out.
    */
   private Object await(boolean timed, long nanos) throws InterruptedException {
      // Thread.interrupted clears the flag, and an interrupted caller throws even when the value
      // is already set.
      if(Thread.interrupted()) {
         throw new InterruptedException();
      }
      Object current = this.value;
      if(current != null) {
         return current;
      }
      long deadline = timed ? System.nanoTime() + nanos : 0L;
      Waiter head = this.waiters;
      if(head != Waiter.SENTINEL) {
         Waiter node = new Waiter((byte)0);
         do {
            node.setNext(head);
            if(waiterUpdater.casWaiterHead(this, head, node)) {
               while(true) {
                  if(timed) {
                     LockSupport.parkNanos(this, nanos);
                  } else {
                     LockSupport.park(this);
                  }
                  if(Thread.interrupted()) {
                     removeWaiter(node);
                     throw new InterruptedException();
                  }
                  current = this.value;
                  if(current != null) {
                     return current;
                  }
                  // The remaining time is recomputed from the fixed deadline, so an early wakeup
                  // does not extend the wait: with nanos 1000 at time 5000 the deadline is 6000,
                  // and a wakeup at 5600 parks again for 400.
                  if(timed && (nanos = deadline - System.nanoTime()) <= 0L) {
                     removeWaiter(node);
                     // The value is reread rather than null returned, since completion may have
                     // raced with the timeout.
                     return this.value;
                  }
               }
            }
            head = this.waiters;
         } while(head != Waiter.SENTINEL);
      }
      // The stack was closed, so the value is set.
      return this.value;
   }

   /**
    * Unlinks the given waiter and any other whose thread is cleared.
    */
   private void removeWaiter(Waiter node) {
      // A cleared thread marks a node dead; the sweep below drops it together with any other dead
      // nodes.
      waiterUpdater.setWaiterThread(node, null);
      restart:
      while(true) {
         Waiter previous = null;
         Waiter current = this.waiters;
         if(current == Waiter.SENTINEL) {
            return;
         }
         while(current != null) {
            Waiter next = current.next;
            if(current.thread != null) {
               previous = current;
            } else if(previous != null) {
               previous.setNext(next);
               // A dead predecessor may itself be getting unlinked at the same moment, so the
               // sweep restarts from the head.
               if(previous.thread == null) {
                  continue restart;
               }
            } else if(!waiterUpdater.casWaiterHead(this, current, next)) {
               continue restart;
            }
            current = next;
         }
         return;
      }
   }

   private static Object doneValue(Object done) throws ExecutionException {
      if(done == CANCELLED) {
         throw new CancellationException("Task was cancelled.");
      } else if(done instanceof Failure) {
         throw new ExecutionException(((Failure)done).cause);
      } else {
         return done == NULL ? null : done;
      }
   }

   private static void execute(Runnable listener, Executor executor) {
      try {
         executor.execute(listener);
      } catch (RuntimeException e) {
         // One failing listener does not keep the others from running.
         log.error("Listener " + listener + " failed on executor " + executor, e);
      }
   }

   private static final class Failure {
      final Throwable cause;

      Failure(Throwable cause) {
         this.cause = cause;
      }
   }
}
