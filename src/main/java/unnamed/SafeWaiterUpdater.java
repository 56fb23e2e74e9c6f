package unnamed;

/**
 * Fallback that does each compare-and-set under the future's monitor. It is atomic only against
 * callers that lock the same future.
 */
final class SafeWaiterUpdater extends AtomicHelper {
   private SafeWaiterUpdater() {
      super((byte)0);
   }

   @Override
   final void setWaiterThread(Waiter waiter, Thread thread) {
      waiter.a = thread;
   }

   @Override
   final void setWaiterNext(Waiter waiter, Waiter next) {
      waiter.b = next;
   }

   @Override
   final boolean casWaiterHead(BaseFuture future, Waiter expected, Waiter update) {
      BaseFuture target = future;
      synchronized(future) {
         // Compares references, not equals.
         if(target.waiters == expected) {
            target.waiters = update;
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   final boolean casListenerHead(BaseFuture future, ListenerNode expected, ListenerNode update) {
      BaseFuture target = future;
      synchronized(future) {
         if(target.listeners == expected) {
            target.listeners = update;
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   final boolean casValue(BaseFuture future, Object expected, Object update) {
      BaseFuture target = future;
      synchronized(future) {
         if(target.value == expected) {
            target.value = update;
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * The marker is ignored.
    */
   SafeWaiterUpdater(byte marker) {
      this();
   }
}
