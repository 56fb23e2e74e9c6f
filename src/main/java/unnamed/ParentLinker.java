/*
 * Visitor that sets parent links across a parsed tree, carrying the enclosing call graph node as
 * the data argument.
 */
package unnamed;

final class ParentLinker extends NodeVisitor {

    private SourceParser parser;

    ParentLinker(SourceParser parser)
    {
        this.parser = parser;
    }

    /**
     * Links a file, class or function to its enclosing scope, then visits its body and header with
     * itself as the new scope. The root file, visited with null, gets a null parent.
     */
    private Void linkChild(CallGraphNode child, CallGraphNode parent) {
        child.setParent(parent);
        Utils.concatLists(child.getBody(), child.getHeader()).forEach(n -> {
            ((AbstractNode) n).visit(this, child);
        });
        return null;
    }

    @Override
    public final Object visit(AbstractNode node, Object data) {
        // Other nodes take the enclosing scope as parent and pass that same scope, not themselves,
        // to their children. For example, an identifier inside an assignment in a function points
        // to the function.
        node.setParent((CallGraphNode) data);
        node.getChildren().forEach(n -> {
            ((AbstractNode) n).visit(this, data);
        });
        return null;
    }

    @Override
    public final Object visit(ClassNode classNode, Object data) {
        ClassNode.createEmptyList().forEach(n -> {
            ((AbstractNode) n).visit(this, data);
        });
        return linkChild(classNode, (CallGraphNode) data);
    }

    @Override
    public final Object visit(FunctionNode functionNode, Object data) {
        return linkChild(functionNode, (CallGraphNode) data);
    }

    @Override
    public final Object visit(FileNode fileNode, Object data) {
        return linkChild(fileNode, (CallGraphNode) data);
    }
}
