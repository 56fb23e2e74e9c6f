package unnamed;

import java.util.Set;

/**
 * Types for one slot (node, argName), applied with setTypes. ArgumentBinder binds the collection
 * argument itself to the function's varargs or kwargs parameter, a null argName when it has none.
 */
public final class ArgumentBinding {
    public final CallGraphNode node;
    public final String argName;
    public final Set types;

    public ArgumentBinding(CallGraphNode node, String argName, Set types) {
        this.node = node;
        this.argName = argName;
        this.types = types;
    }
}
