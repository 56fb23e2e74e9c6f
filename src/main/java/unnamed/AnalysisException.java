/*
 * Unchecked exception for analysis failures, with or without a message.
 */
package unnamed;

/**
 * Unchecked failure of an analysis step.
 */
public class AnalysisException extends RuntimeException {
    public AnalysisException() {
    }

    public AnalysisException(String message) {
        super(message);
    }
}
