/*
 * Immutable name and descriptor pair whose only behaviour is printing them.
 */
package unnamed;

/**
 * A method's name and its JVM descriptor, e.g. "parse" and "(Ljava/lang/String;)V".
 */
public final class MethodSignature {
    private final String name;
    private final String descriptor;

    public MethodSignature(String name, String descriptor) {
        this.name = name;
        this.descriptor = descriptor;
    }

    @Override
    public String toString() {
        // No separator is added: parse and ()V print as parse()V.
        return name + descriptor;
    }
}
