/*
 * Node classes call the overload for their own class from accept, and classes without an overload
 * here, such as IterableNode, reach visit(AbstractNode) directly. Subclasses that override
 * visit(AbstractNode), as ArgumentLinker and TypeSetVisitor do, turn the fallback into a default
 * for every node kind they do not handle.
 */
package unnamed;

/**
 * Visitor base class for the AST-like tree that invokes visit() depending on the node type.
 * Every visit falls back to visit(AbstractNode), which throws unless overridden.
 **/
public class NodeVisitor {
    /**
     * Casting to AbstractNode selects the fallback overload instead of calling this one again.
     */
    public Object visit(FileNode f, Object arg) {
        return visit((AbstractNode) f, arg);
    }

    public Object visit(FunctionNode f, Object arg) {
        return visit((AbstractNode) f, arg);
    }

    public Object visit(ClassNode c, Object arg) {
        return visit((AbstractNode) c, arg);
    }

    public Object visit(AssignmentNode a, Object arg) {
        return visit((AbstractNode) a, arg);
    }

    public Object visit(Literal l, Object arg) {
        return visit((AbstractNode) l, arg);
    }

    public Object visit(MethodInvocation m, Object arg) {
        return visit((AbstractNode) m, arg);
    }

    public Object visit(Identifier i, Object arg) {
        return visit((AbstractNode) i, arg);
    }

    public Object visit(Declaration d, Object arg) {
        return visit((AbstractNode) d, arg);
    }

    public Object visit(ArrayAccess a, Object arg) {
        return visit((AbstractNode) a, arg);
    }

    public Object visit(MemberExpression m, Object arg) {
        return visit((AbstractNode) m, arg);
    }

    public Object visit(NullLiteral n, Object arg) {
        return visit((AbstractNode) n, arg);
    }

    public Object visit(LeafNode l, Object arg) {
        return visit((AbstractNode) l, arg);
    }

    public Object visit(ScopeBlock a, Object arg) {
        return visit((AbstractNode) a, arg);
    }

    public Object visit(AbstractNode n, Object arg) {
        // The exception has no message, so the failing node type shows only in the stack trace.
        throw new UnsupportedOperationException();
    }
}
