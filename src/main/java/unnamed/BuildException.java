package unnamed;

/**
 * Raised when a call graph cannot be built.
 */
public class BuildException extends Exception {
}
