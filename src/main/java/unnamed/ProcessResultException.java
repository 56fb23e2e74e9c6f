package unnamed;

/**
 * Thrown when a process fails.
 */
public class ProcessResultException extends RuntimeException {

    /**
     * Outcome of the run; stored as given, without a null check.
     */
    private final ProcessOutcome result;

    /**
     * Creates a new failed process exception.
     *
     * @param message the detail message
     * @param result  the result of executing the process
     */
    public ProcessResultException(String message, ProcessOutcome result) {
        super(message);
        this.result = result;
    }
}
