/*
 * Static factory that wraps a namespace and a name in a SymbolKey.
 */
package unnamed;

public final class KeyFactory {
    private KeyFactory() {
    }

    public static SymbolKey create(Namespace namespace, String name) {
        return new SymbolKey(namespace, name);
    }
}
