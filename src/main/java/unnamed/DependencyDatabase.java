/*
 * Indexes classes under keys built from the default namespace and the normalised class name,
 * answers lookups by key and iterates the classes in insertion order.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class database, keyed by name space and normalised class name. The newest database is held
 * weakly in Utils.weakCache, where trimCachesUnderMemoryPressure finds it.
 */
public class DependencyDatabase implements Iterable<ClassInfo> {
    private final Map<SymbolKey, ClassInfo> classes = new LinkedHashMap<>();

    public DependencyDatabase(Collection<ClassInfo> classes) {
        for (ClassInfo info : classes) {
            // Two classes whose names normalise alike share a key: the later one replaces the
            // earlier but keeps its position in iteration.
            this.classes.put(KeyFactory.create(Namespace.DEFAULT, StringNormalizer.normalize((String) info.getName())), info);
        }
        Utils.weakCache = new WeakReference(this);
    }

    /**
     * The class under the key, or null when there is none.
     */
    public ClassInfo lookup(SymbolKey key) {
        return classes.get(key);
    }

    public ClassInfo findClass(Object key) {
        // A key that is not a SymbolKey throws ClassCastException.
        return lookup((SymbolKey) key);
    }

    @Override
    public Iterator<ClassInfo> iterator() {
        return classes.values().iterator();
    }
}
