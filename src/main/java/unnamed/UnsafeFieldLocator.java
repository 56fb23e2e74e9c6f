/*
 * Privileged action that finds the Unsafe instance by scanning Unsafe's declared fields. It makes
 * each field accessible, reads it with a null receiver and returns the first value that is an
 * Unsafe. If no field matches, it throws NoSuchFieldError.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

final class UnsafeFieldLocator implements PrivilegedExceptionAction {
   @Override
   public final Object run() throws IllegalAccessException {
      Class unsafeClass;
      Field[] fields;
      int length = (fields = (unsafeClass = Unsafe.class).getDeclaredFields()).length;

      for(int i = 0; i < length; ++i) {
         Field field;
         (field = fields[i]).setAccessible(true);
         Object value;
         if(unsafeClass.isInstance(value = field.get(null))) {
            return unsafeClass.cast(value);
         }
      }

      throw new NoSuchFieldError("the Unsafe");
   }
}
