/*
 * Unchecked Error type that wraps another Error as its cause.
 */
package unnamed;

public final class ExecutionError extends Error {
   protected ExecutionError() {
   }

   public ExecutionError(Error cause) {
      super(cause);
   }
}
