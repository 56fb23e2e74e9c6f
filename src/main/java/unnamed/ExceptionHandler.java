/*
 * Logs an unexpected Throwable at warn level with its stack trace and returns without rethrowing
 * it.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports a failure that the caller goes on to handle itself.
 */
final class ExceptionHandler {
   private static final Logger log = LoggerFactory.getLogger(ExceptionHandler.class);

   static void handle(Throwable failure) {
      log.warn("Unexpected failure", failure);
   }
}
