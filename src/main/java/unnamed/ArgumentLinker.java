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

    ArgumentLinker(CallGraphNode u) {
        source = u;
    }

    /**
     * Links both ways and replaces any earlier tags of n and decorators of zz with immutable
     * single-element sets.
     */
    private static void link(SourceLocation n, SourceLocation zz) {
        n.setTags(Collections.singleton(zz));
        zz.setDecorators(Collections.singleton(n));
    }

    /**
     * Link an argument to its passed node and bind it to a new variable.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private AbstractNode linkArgument(AbstractNode n, SourceLocation zz2) {
        // Linking happens before binding, so the node is already tagged when it is visited again.
        linkNode(n, (AbstractNode) zz2);

        bindTo((AbstractNode) n.getSubNodes().iterator().next(), n);

        // Pass the node up for the caller's linking.
        return n;
    }

    /**
     * Visit fun2 with zz2 and add a new variable both to the children of the result
     * and to the bounds of zz2.
     */
    @SuppressWarnings("rawtypes")
    private void bindTo(AbstractNode fun2, AbstractNode zz2) {
        List<VariableName> bounds2;
        VariableName bound2;

        // The new variable goes both into the visited result's children and into zz2's bounds, so
        // the two share one instance.
        bounds2 = ((AbstractNode) fun2.accept(this, zz2)).getChildren();
        bounds2.add(bound2 = source.newVariable());
        zz2.getBounds().add(bound2);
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

    private void linkAll(Collection<SourceLocation> zz, AbstractNode n2) {
        zz.forEach((zz2) -> {
            link(zz2, n2);
        });
    }

    @Override
    public final Object visit(AbstractNode n, Object arg) {
        // Default case: link the node and return it, so callers can read its children.
        linkNode(n, (AbstractNode) arg);
        return n;
    }

    @Override
    public final Object visit(ScopeBlock aq, Object arg) {
        linkNode(aq, (AbstractNode) arg);

        // Reads the first decorator after linking; it must be a NullLiteral, and having no
        // decorators throws NoSuchElementException.
        SourceLocation argument = (SourceLocation) aq.getDecorators().iterator().next();
        assert argument instanceof NullLiteral;

        addVariable((AbstractNode) argument, aq);

        return aq;
    }

    @Override
    public final Object visit(MemberExpression au, Object arg) {
        return linkArgument(au, (SourceLocation) arg);
    }

    @Override
    public final Object visit(ArrayAccess az, Object arg) {
        return linkArgument(az, (SourceLocation) arg);
    }

    @Override
    public final Object visit(MethodInvocation av, Object arg) {
        AbstractNode qual;
        List args = av.arguments;

        VariableName bound;
        List bounds;

        linkNode(av, (AbstractNode) arg);

        bounds = (qual = (AbstractNode) av.target.accept(this, av)).getChildren();
        bounds.add(bound = source.newVariable());
        av.getBounds().add(bound);

        // Bind methods to the qualifier of the member access that references them.
        // For example, to a::b, bind the methods that can be invoked with b to a.
        if (qual instanceof MemberExpression) {
            bounds = ((MemberExpression) qual).object.getChildren();
            // The qualifier must have exactly one child variable.
            assert bounds.size() == 1;
            av.getBounds().add(bounds.get(0));
        }

        // Link arguments to their passed nodes.
        if (args.size() == 1) {
            bindTo((AbstractNode) args.get(0), av);
        } else if (args.size() > 1) {
            // The first argument goes through bindTo; the others repeat the same step inline. Each
            // argument adds one variable to the invocation's bounds, in order, after the
            // qualifier's.
            bindTo((AbstractNode) args.get(0), av);

            for (int i = 1; i < args.size(); ++i) {
                bounds = ((AbstractNode) ((AbstractNode) args.get(i)).accept(this, av)).getChildren();
                bounds.add(bound = source.newVariable());
                av.getBounds().add(bound);
            }
        }

        // Pass the call up for the caller's linking.
        return av;
    }

    @Override
    public final Object visit(AssignmentNode ah, Object arg) {
        AbstractNode lhs;

        // The assignment is linked to its argument first, so the right-hand side visited next is
        // chained before it and evaluated first. The left-hand side is a target, not evaluated.
        linkNode(ah, (AbstractNode) arg);
        lhs = (AbstractNode) ah.rhs.accept(this, ah);

        // Add a new variable shared by the right-hand side and the assignment.
        addVariable(lhs, ah);

        return ah;
    }

    /**
     * Add a new variable to the children of lhs and to the bounds of ah.
     */
    private void addVariable(AbstractNode lhs, AbstractNode ah) {
        // The same variable instance goes into lhs's children and ah's bounds.
        List children = lhs.getChildren();
        VariableName bound;
        AbstractNode op;

        children.add(bound = source.newVariable());

        op = ah;
        op.getBounds().add(bound);
    }

    @Override
    public final Object visit(ClassNode s, Object n) {
        linkNode(s, (AbstractNode) n);

        Collection<AbstractNode> funcs = ClassNode.createEmptyList();

        funcs.forEach((Consumer<AbstractNode>) (ag1) -> {
            this.bindTo(ag1, s);
        });

        return s;
    }
}
