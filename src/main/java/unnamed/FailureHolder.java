package unnamed;

/**
 * A future that can hand out its failure without throwing it.
 */
public interface FailureHolder {
   /**
    * The cause the future failed with, or null when it has not failed.
    */
   Throwable getFailure();
}
