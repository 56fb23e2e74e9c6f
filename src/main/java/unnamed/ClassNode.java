/*
 * Call graph node for a class: it sends visitors to their ClassNode overload, finds its
 * constructor, and gathers definitions from itself and, recursively, from its inner classes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ClassNode extends CallGraphNode {
    public List<ClassNode> innerClasses = new ArrayList<>();

    @Override
    public final Object visit(NodeVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    /**
     * Searches all definitions, including those of inner classes, and returns the first one
     * flagged as a constructor, or null when none is.
     */
    public final FunctionNode findConstructor() {
        return (FunctionNode) getAllDefinitions().stream()
                .filter(def -> def instanceof FunctionNode && ((FunctionNode) def).isConstructor())
                .findFirst().orElse(null);
    }

    @Override
    public final List getChildren() {
        return Utils.newArrayList(super.getChildren());
    }

    @Override
    public List getAllDefinitions() {
        return Utils.concatLists(super.getAllDefinitions(),
                (List) innerClasses.stream().map(ClassNode::getAllDefinitions)
                        .reduce(new ArrayList(), (left, right) -> {
                            left.addAll(right);
                            return left;
                        }));
    }

    /**
     * Returns a new, empty LinkedList on each call.
     */
    public static List createEmptyList() {
        return new LinkedList();
    }
}
