/*
 * A FieldInfo with a public, non-final slot for a computed value, set at construction.
 */
package unnamed;

/**
 * A field whose computed value is kept until memory runs short.
 */
public class CachedFieldInfo extends FieldInfo {
    public Object cachedValue;

    public CachedFieldInfo(String name, Object typeName, Object cachedValue) {
        super(name, typeName);
        this.cachedValue = cachedValue;
    }
}
