/*
 * AtomicHelper that updates BaseFuture and Waiter fields through sun.misc.Unsafe, addressing them
 * by raw field offsets. The static initializer obtains Unsafe, first directly and then through
 * UnsafeFieldLocator in a privileged block. It then records the offsets of BaseFuture's waiters,
 * listeners and value fields and of Waiter's thread and next fields. Any failure there is rethrown
 * as RuntimeException, so the class fails to initialize.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

final class UnsafeWaiterUpdater extends AtomicHelper {
   private static Unsafe UNSAFE;
   private static long LISTENERS_OFFSET;
   private static long WAITERS_OFFSET;
   private static long VALUE_OFFSET;
   private static long WAITER_THREAD_OFFSET;
   private static long WAITER_NEXT_OFFSET;

   private UnsafeWaiterUpdater() {
      super((byte)0);
   }

   @Override
   final void setWaiterThread(Waiter waiter, Thread thread) {
      // Plain store by offset, with no comparison.
      UNSAFE.putObject(waiter, WAITER_THREAD_OFFSET, thread);
   }

   @Override
   final void setWaiterNext(Waiter waiter, Waiter next) {
      UNSAFE.putObject(waiter, WAITER_NEXT_OFFSET, next);
   }

   @Override
   final boolean casWaiterHead(BaseFuture future, Waiter expected, Waiter update) {
      // Swaps the waiters head only if it still holds expected by reference, and returns whether
      // the swap happened.
      return UNSAFE.compareAndSwapObject(future, WAITERS_OFFSET, expected, update);
   }

   @Override
   final boolean casListenerHead(BaseFuture future, ListenerNode expected, ListenerNode update) {
      return UNSAFE.compareAndSwapObject(future, LISTENERS_OFFSET, expected, update);
   }

   @Override
   final boolean casValue(BaseFuture future, Object expected, Object update) {
      return UNSAFE.compareAndSwapObject(future, VALUE_OFFSET, expected, update);
   }

   UnsafeWaiterUpdater(byte marker) {
      this();
   }

   static {
      Unsafe unsafe;
      try {
         unsafe = Unsafe.getUnsafe();
      } catch (SecurityException securityException) {
         try {
            unsafe = (Unsafe)AccessController.doPrivileged(new UnsafeFieldLocator());
         } catch (PrivilegedActionException actionException) {
            throw new RuntimeException("Could not initialize intrinsics", actionException.getCause());
         }
      }

      try {
         Class futureClass = BaseFuture.class;
         // Offsets are looked up by field name, so renaming any of these five fields breaks class
         // initialization.
         WAITERS_OFFSET = unsafe.objectFieldOffset(futureClass.getDeclaredField("waiters"));
         LISTENERS_OFFSET = unsafe.objectFieldOffset(futureClass.getDeclaredField("listeners"));
         VALUE_OFFSET = unsafe.objectFieldOffset(futureClass.getDeclaredField("value"));
         WAITER_THREAD_OFFSET = unsafe.objectFieldOffset(Waiter.class.getDeclaredField("thread"));
         WAITER_NEXT_OFFSET = unsafe.objectFieldOffset(Waiter.class.getDeclaredField("next"));
         // UNSAFE is assigned only after every offset lookup succeeds.
         UNSAFE = unsafe;
      } catch (Exception e) {
         ExceptionHandler.handle(e);
         throw new RuntimeException(e);
      }
   }
}
