package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Links arguments (technically, any tagged node) and passed arguments together.
 * This allows the arguments to be used to resolve the types of input parameters and
 * member expressions inside of the invoked functions.
 */
final class ArgumentLinker extends NodeVisitor {
    private CallGraphNode source;

    ArgumentLinker(CallGraphNode source) {
        this.source = source;
    }

    /**
     * Links both ways and replaces any earlier tags of n and decorators of next with immutable
     * single-element sets.
     */
    private static void link(SourceLocation n, SourceLocation next) {
        n.setTags(Collections.singleton(next));
        next.setDecorators(Collections.singleton(n));
    }

    /**
     * Link an argument to its passed node and bind it to a new variable.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private AbstractNode linkArgument(AbstractNode n, SourceLocation next) {
        // Linking happens before binding, so the node is already tagged when it is visited again.
        linkNode(n, (AbstractNode) next);

        bindTo((AbstractNode) n.getSubNodes().iterator().next(), n);

        // Pass the node up for the caller's linking.
        return n;
    }

    /**
     * Visit argument with next and add a new variable both to the children of the result
     * and to the variables of next.
     */
    @SuppressWarnings("rawtypes")
    private void bindTo(AbstractNode argument, AbstractNode next) {
        List<VariableName> children;
        VariableName variable;

        // The new variable goes both into the visited result's children and into next's variables,
        // so the two share one instance.
        children = ((AbstractNode) argument.accept(this, next)).getChildren();
        children.add(variable = source.newVariable());
        next.getVariables().add(variable);
    }

    /**
     * Link the decorators of p and p itself with n.
     */
    private void linkNode(AbstractNode n, AbstractNode p) {
        Collection<SourceLocation> q;
        // Decorators are optional; when they are null, only n and p are linked.
        if ((q = p.getDecorators()) != null) {
            linkAll(q, n);
        }

        // Each earlier decorator of p is tagged with n first; then n is tagged with p and becomes
        // p's only decorator.
        link(n, p);
    }

    private void linkAll(Collection<SourceLocation> decorators, AbstractNode n) {
        decorators.forEach((decorator) -> {
            link(decorator, n);
        });
    }

    @Override
    public final Object visit(AbstractNode n, Object arg) {
        // Default case: link the node and return it, so callers can read its children.
        linkNode(n, (AbstractNode) arg);
        return n;
    }

    @Override
    public final Object visit(ScopeBlock block, Object arg) {
        linkNode(block, (AbstractNode) arg);

        // Reads the first decorator after linking; it must be a NullLiteral, and having no
        // decorators throws NoSuchElementException.
        SourceLocation argument = (SourceLocation) block.getDecorators().iterator().next();
        assert argument instanceof NullLiteral;

        addVariable((AbstractNode) argument, block);

        return block;
    }

    @Override
    public final Object visit(MemberExpression expression, Object arg) {
        return linkArgument(expression, (SourceLocation) arg);
    }

    @Override
    public final Object visit(ArrayAccess access, Object arg) {
        return linkArgument(access, (SourceLocation) arg);
    }

    @Override
    public final Object visit(MethodInvocation invocation, Object arg) {
        AbstractNode qual;
        List args = invocation.arguments;

        VariableName bound;
        List bounds;

        linkNode(invocation, (AbstractNode) arg);

        bounds = (qual = (AbstractNode) invocation.target.accept(this, invocation)).getChildren();
        bounds.add(bound = source.newVariable());
        invocation.getVariables().add(bound);

        // Bind methods to the qualifier of the member access that references them.
        // For example, to a::b, bind the methods that can be invoked with b to a.
        if (qual instanceof MemberExpression) {
            bounds = ((MemberExpression) qual).object.getChildren();
            // The qualifier must have exactly one child variable.
            assert bounds.size() == 1;
            invocation.getVariables().add(bounds.get(0));
        }

        // Link arguments to their passed nodes.
        if (args.size() == 1) {
            bindTo((AbstractNode) args.get(0), invocation);
        } else if (args.size() > 1) {
            // The first argument goes through bindTo; the others repeat the same step inline. Each
            // argument adds one variable to the invocation's variables, in order, after the
            // qualifier's.
            bindTo((AbstractNode) args.get(0), invocation);

            for (int i = 1; i < args.size(); ++i) {
                bounds = ((AbstractNode) ((AbstractNode) args.get(i)).accept(this, invocation)).getChildren();
                bounds.add(bound = source.newVariable());
                invocation.getVariables().add(bound);
            }
        }

        // Pass the call up for the caller's linking.
        return invocation;
    }

    @Override
    public final Object visit(AssignmentNode assignment, Object arg) {
        AbstractNode rhs;

        // The assignment is linked to its argument first, so the right-hand side visited next is
        // chained before it and evaluated first. The left-hand side is a target, not evaluated.
        linkNode(assignment, (AbstractNode) arg);
        rhs = (AbstractNode) assignment.rhs.accept(this, assignment);

        // Add a new variable shared by the right-hand side and the assignment.
        addVariable(rhs, assignment);

        return assignment;
    }

    /**
     * Add a new variable to the children of node and to the variables of target.
     */
    private void addVariable(AbstractNode node, AbstractNode target) {
        // The same variable instance goes into node's children and target's variables.
        List children = node.getChildren();
        VariableName bound;

        children.add(bound = source.newVariable());

        target.getVariables().add(bound);
    }

    @Override
    public final Object visit(ClassNode classNode, Object data) {
        linkNode(classNode, (AbstractNode) data);

        Collection<AbstractNode> funcs = ClassNode.createEmptyList();

        funcs.forEach((Consumer<AbstractNode>) (function) -> {
            this.bindTo(function, classNode);
        });

        return classNode;
    }
}
