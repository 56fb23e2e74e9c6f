/*
 * Unchecked exception that carries only a message.
 */
package unnamed;

public class EmptyPathException extends RuntimeException {
    public EmptyPathException(String message) {
        super(message);
    }
}
