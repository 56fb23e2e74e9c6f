/*
 * Node in a future's stack of waiting threads, holding a thread and the next node. The byte
 * constructor records the current thread through the future's updater, and unpark clears the
 * thread before waking it.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

final class Waiter {
   static final Waiter SENTINEL = new Waiter();
   // Field names are looked up reflectively by UnsafeWaiterUpdater.
   volatile Thread thread;
   volatile Waiter next;

   Waiter() {
   }

   Waiter(byte marker) {
      BaseFuture.waiterUpdater.setWaiterThread(this, Thread.currentThread());
   }

   final void setNext(Waiter next) {
      BaseFuture.waiterUpdater.setWaiterNext(this, next);
   }

   final void unpark() {
      Thread thread;
      if((thread = this.thread) != null) {
         this.thread = null;
         LockSupport.unpark(thread);
      }

   }
}
