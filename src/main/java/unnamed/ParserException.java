/*
 * Unchecked exception that carries a parse failure together with the parser that raised it.
 */
package unnamed;

public final class ParserException extends RuntimeException {
    private SourceParser parser;

    public ParserException(SourceParser parser, String message, Throwable cause) {
        super(message, cause);
        this.parser = parser;
    }
}
