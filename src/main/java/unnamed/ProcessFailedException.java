package unnamed;

/**
 * Thrown when a process fails.
 */
public final class ProcessFailedException extends ProcessResultException {
    /**
     * Creates a new failed process exception.
     *
     * @param message the detail message
     * @param result  the result of executing the process
     */
    public ProcessFailedException(String message, ProcessOutcome result) {
        // Passes the message and outcome on unchanged; the outcome is held by the superclass.
        super(message, result);
    }
}
