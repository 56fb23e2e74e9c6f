/*
 * Assigns each SymbolKey a stable numeric id, cached in insertion order, for subclasses to use
 * through the protected helpers. It also turns dependency-database lookups into operands. Each new
 * key takes the next even id, and the odd number after it is left free as that key's companion.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractSymbolNumberer implements SymbolNumbering {
    private int nextId = 100;
    private Map idMap = new LinkedHashMap();
    protected Scope scope;
    protected Frame frame;

    protected final int idFor(SymbolKey key) {
        Integer id;
        if ((id = (Integer)this.idMap.get(key)) == null) {
            // The first id is 102 (100 + 2), then 104, 106 and so on, so a key's id + 1 never
            // equals another key's id.
            this.idMap.put(key, id = new Integer(this.nextId += 2));
        }

        return id;
    }

    protected final int idPlusOne(SymbolKey key) {
        return this.idFor(key) + 1;
    }

    protected final int sameIdFor(SymbolKey key) {
        return this.idFor(key);
    }

    protected final int nextIdFor(SymbolKey key) {
        return this.idFor(key) + 1;
    }

    protected static Operand wrapLookup(DependencyDatabase database, SymbolKey key) {
        ClassInfo resolved;
        if ((resolved = database.lookup(key)) != null) {
            return new ClassOperand(resolved);
        } else {
            // On a failed lookup the key's text goes to Utils.fail, and null is returned if that
            // call comes back.
            Utils.fail(key.toString());
            return null;
        }
    }

}
