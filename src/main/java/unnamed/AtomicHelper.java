/*
 * Declares the atomic operations BaseFuture needs: writes to a Waiter's thread and next fields,
 * and compare-and-set on a future's waiter head, listener head and value. BaseFuture chooses one
 * implementation in its static initialiser and uses it for all futures.
 */
package unnamed;

/**
 * Atomic updates of the BaseFuture and Waiter fields; UnsafeWaiterUpdater and SafeWaiterUpdater
 * are the two ways of doing them.
 */
abstract class AtomicHelper {
   /**
    * The marker is ignored.
    */
   AtomicHelper(byte marker) {
   }

   abstract void setWaiterThread(Waiter waiter, Thread thread);

   abstract void setWaiterNext(Waiter waiter, Waiter next);

   abstract boolean casWaiterHead(BaseFuture future, Waiter expected, Waiter update);

   abstract boolean casListenerHead(BaseFuture future, ListenerNode expected, ListenerNode update);

   abstract boolean casValue(BaseFuture future, Object expected, Object update);
}
