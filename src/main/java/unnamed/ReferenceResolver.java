/*
 * Visitor that, for each file, class or function scope, passes every name the scope defines to the
 * scope's setName. Names come from the scope's definitions and from assignments whose left side is
 * a plain identifier. Those assignments are found among body items that are not call graph nodes,
 * including nodes nested inside IterableNode contents. A function first passes its parameter names
 * and its varargs and kwargs names. Declaration visits do nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class ReferenceResolver extends NodeVisitor {
    ReferenceResolver() {
    }

    private void resolveReferences(CallGraphNode scope) {
        Stream<String> nameStream = scope.getAllDefinitions().stream().map(CallGraphNode::getName);
        Set<? extends String> itemNames = nameStream.collect(Collectors.toSet());

        List<AbstractNode> list = new ArrayList<>();

        scope.getBody().stream().filter(item -> !(item instanceof CallGraphNode))
                .forEach(item -> list.addAll(collectChildren((AbstractNode) item)));

        Stream.concat(itemNames.stream(), list.stream().filter(item -> item instanceof AssignmentNode)
                .filter(item -> ((AssignmentNode) item).lhs instanceof Identifier).map(item -> ((Identifier) ((AssignmentNode) item).lhs).name).collect(Collectors.toList()).stream()).forEach(scope::setName);
    }

    /**
     * Returns the item, then every node nested in IterableNode contents, depth first, e.g.
     * composite[a, composite[b]] yields the outer composite, a, the inner composite, b.
     */
    private List<AbstractNode> collectChildren(AbstractNode item) {
        List<AbstractNode> result = new ArrayList<>();
        result.add(item);

        if (item instanceof IterableNode)
            ((IterableNode) item).nodes.forEach(i -> result.addAll(collectChildren(i)));
        return result;
    }

    @Override
    public final Object visit(Declaration literal, Object data) {
        return null;
    }

    @Override
    public final Object visit(ClassNode classNode, Object data) {
        resolveReferences(classNode);
        return null;
    }


    @Override
    public final Object visit(FunctionNode functionNode, Object data) {
        ((List<String>) functionNode.getParams()).forEach(functionNode::setName);
        functionNode.setName(functionNode.varargs);
        functionNode.setName(functionNode.kwargs);

        resolveReferences(functionNode);
        return null;
    }

    @Override
    public final Object visit(FileNode fileNode, Object data) {
        resolveReferences(fileNode);
        return null;
    }
}
