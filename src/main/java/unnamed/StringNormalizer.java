/*
 * Only trims surrounding whitespace and turns every slash into a dot; null passes through as null.
 */
package unnamed;

/**
 * Brings a class name to the dotted form the class database is keyed by: "com/acme/A" and
 * " com.acme.A " both give "com.acme.A".
 */
public final class StringNormalizer {
    private StringNormalizer() {
    }

    public static String normalize(String name) {
        return name == null ? null : name.trim().replace('/', '.');
    }
}
