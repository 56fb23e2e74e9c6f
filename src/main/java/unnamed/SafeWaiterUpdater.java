/*
 * AtomicHelper that performs compare-and-set on a future's waiters, listeners and value while
 * holding the future's monitor, instead of using atomic primitives. Each cas method compares by
 * reference, writes only on a match and returns whether it wrote. The waiter field setters are
 * plain writes with no locking.
 */
package unnamed;

final class SafeWaiterUpdater extends AtomicHelper {
   private SafeWaiterUpdater() {
      super((byte)0);
   }

   @Override
   final void setWaiterThread(Waiter waiter, Thread thread) {
      waiter.thread = thread;
   }

   @Override
   final void setWaiterNext(Waiter waiter, Waiter next) {
      waiter.next = next;
   }

   @Override
   final boolean casWaiterHead(BaseFuture future, Waiter expected, Waiter update) {
      // The compare and the write happen under the future's lock, so two callers that lock the
      // same future cannot both succeed from the same expected value.
      synchronized(future) {
         if(future.waiters == expected) {
            future.waiters = update;
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   final boolean casListenerHead(BaseFuture future, ListenerNode expected, ListenerNode update) {
      synchronized(future) {
         if(future.listeners == expected) {
            future.listeners = update;
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   final boolean casValue(BaseFuture future, Object expected, Object update) {
      synchronized(future) {
         if(future.value == expected) {
            future.value = update;
            return true;
         } else {
            return false;
         }
      }
   }

   SafeWaiterUpdater(byte marker) {
      this();
   }
}
