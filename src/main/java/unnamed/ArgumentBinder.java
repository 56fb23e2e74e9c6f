/*
 * Turns a call's surplus arguments into bindings. Extra positional argument sets become the items
 * of one collection node, which is bound to the function's varargs parameter. Each keyword binds
 * to the parameter of the same name, or else goes into a second collection bound to the kwargs
 * parameter. Both collection nodes are KeyedNode wrappers of the node given to the constructor,
 * keyed by the call's position, so revisiting one call site gives equal nodes.
 * PythonTypeSystem.buildArguments calls varargsArgs and then kwargsArgs after it binds the leading
 * positional arguments.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class ArgumentBinder {
    private final CallGraphNode node;

    ArgumentBinder(CallGraphNode node) {
        this.node = node;
        // Every item binding writes to the "items" variable of this node, so it is declared here
        // when missing.
        if (!this.node.getVariableNames().contains("items")) {
            this.node.addVariable("items");
        }
    }

    final List varargsArgs(List list, FunctionNode function, MethodInvocation invocation) {
        List bindings = new LinkedList();
        if (!AnalysisOptions.isDisabled(null) && !list.isEmpty()) {
            // Mixing "varargs" into the hash keeps this node distinct from the kwargs node built
            // for the same call.
            KeyedNode collection = new KeyedNode(this.node, Objects.hash(invocation.getPosition().hashCode(), "varargs"));
            bindings.add(new ArgumentBinding(function, function.varargs, Collections.singleton(collection)));
            Iterator it = list.iterator();

            while(it.hasNext()) {
                Set set = (Set)it.next();
                bindings.add(itemsArg(collection, set));
            }
        }

        return bindings;
    }

    /**
     * list holds the type sets in the same order as the invocation's keyword names. buildArguments
     * passes exactly that many, and fewer entries would throw.
     */
    final List kwargsArgs(List list, FunctionNode function, MethodInvocation invocation) {
        List bindings = new LinkedList();
        List keywords = invocation.keywords;
        KeyedNode collection = new KeyedNode(this.node, Objects.hash(invocation.getPosition().hashCode(), "kwargs"));
        // The kwargs parameter receives the collection only when at least one keyword names no
        // parameter of the function.
        if (!AnalysisOptions.isDisabled(null) && !function.getParams().containsAll(invocation.keywords)) {
            bindings.add(new ArgumentBinding(function, function.kwargs, Collections.singleton(collection)));
        }

        for(int i = 0; i < keywords.size(); ++i) {
            String name = (String)keywords.get(i);
            Set set = (Set)list.get(i);
            if (function.getParams().contains(name)) {
                bindings.add(new ArgumentBinding(function, name, set));
            } else if (!AnalysisOptions.isDisabled(null)) {
                bindings.add(itemsArg(collection, set));
            }
        }

        return bindings;
    }

    /**
     * Binds one argument's types into the collection's "items" slot.
     */
    private static ArgumentBinding itemsArg(CallGraphNode node, Set set) {
        return new ArgumentBinding(node, "items", set);
    }
}
