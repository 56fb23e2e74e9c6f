/*
 * Unchecked exception that carries only a message.
 */
package unnamed;

public class LineReadException extends RuntimeException {
    public LineReadException(String message) {
        super(message);
    }
}
