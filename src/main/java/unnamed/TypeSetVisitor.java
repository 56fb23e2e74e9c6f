package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

// Sets types for nodes according to the node rules.
final class TypeSetVisitor extends NodeVisitor {
    /**
     * Shared do-nothing action for node kinds without a typing rule, so every visit result can be
     * applied to a TypeState.
     */
    private final Consumer<TypeState> noOp = (TypeState ts) -> {
    };
    private final Set<FileNode> fileNodes;

    /**
     * Keeps the given set itself, so later changes to it are seen when Identifier actions run.
     */
    public TypeSetVisitor(Set<FileNode> fileNodes) {
        this.fileNodes = fileNodes;
    }

    @Override
    public final Object visit(AbstractNode n, Object arg) {
        // Fallback for node kinds not overridden here: they contribute no typing step instead of
        // throwing as the base visitor does.
        return noOp;
    }

    @Override
    public final Object visit(ScopeBlock block, Object arg) {
        // Each visit only builds the action; types change only when the caller runs it with a
        // TypeState.
        return (Consumer<TypeState>) ts -> {
            // Import the single bound file into this file and copy its mappings.
            assert block.boundedMethods.size() == 1;
            Inlet inlet = (Inlet) block.boundedMethods.get(0);
            Set<CallGraphNode> targets = inlet.link.getExtras();

            // Exactly one target is expected, and it must be a file.
            assert targets.size() == 1;

            CallGraphNode invoked = targets.iterator().next();
            assert invoked instanceof FileNode;

            FileNode file = block.getFile();
            file.addImport((FileNode) invoked);

            // Each mapping of the imported file is copied onto this file's own type node.
            ((Set<MappingEntry>) ts.getMappingsFor(invoked)).forEach(mapping -> ts.setTypes(file, mapping.name, mapping.types));
        };
    }

    @Override
    public final Object visit(LeafNode leaf, Object arg) {
        return (Consumer<TypeState>) ts -> {
            // Each child of the parent file gets the file as its type.
            FileNode file = (FileNode) leaf.getParent();

            file.getChildren().forEach((Consumer<VariableName>) (variable) -> {
                ts.setTypes(file, variable.name, Collections.singleton(file));
            });
        };
    }

    @Override
    public final Object visit(MemberExpression expression, Object arg) {
        return (Consumer<TypeState>) ts -> {
            // Set the expression to the union of the extras from boundedMethods
            Set<CallGraphNode> boundedMethods = ((ArrayList<Inlet>) expression.boundedMethods).stream()
                    .map(inlet -> inlet.link.getExtras())
                    .reduce(SetUtil.empty(), SetUtil::merge);

            // resolve the member's types on each bound node, falling back to its child of that name
            Set<CallGraphNode> allTypes = new HashSet<>();

            for (CallGraphNode z : boundedMethods) {
                Set<CallGraphNode> s2;
                // A bound node with no types for the member falls back to its child of that name;
                // if it has none, it adds nothing.
                if ((s2 = ts.getTypes(z, expression.member)).isEmpty()) {
                    CallGraphNode z2;
                    if ((z2 = z.findChild(expression.member)) != null) {
                        s2.add(z2);
                    }
                }

                allTypes.addAll(s2);
            }

            expression.bounds.forEach((Consumer<Outlet>) (outlet) -> {
                outlet.links.stream().forEach((Consumer<Link>) (link) -> {
                    // Every link receives the same set instance, so a later change through one
                    // link is seen by all.
                    link.extras = allTypes;
                });
            });
        };
    }

    @Override
    public final Object visit(ArrayAccess access, Object arg) {
        return (Consumer<TypeState>) ts -> {
            // for each bounded method bind its extras to the matching child of the parent
            ArrayList<Inlet> bl = access.boundedMethods;
            List<VariableName> names = access.getParent().getChildren();

            // Either nothing is bound or there is one bound method per child, paired by index; for
            // example, bound method 2 types child 2.
            assert bl.size() == 0 || bl.size() == names.size();

            for (int i = 0; i < bl.size(); ++i) {
                ts.setTypes(access.getParent(),
                        names.get(i).name,
                        bl.get(i).link.getExtras()
                );
            }

            // reset the extras of the bounded methods
            access.boundedMethods.forEach((Consumer<Inlet>) inlet -> {
                // Cleared only after every child has been typed from these extras; each link gets
                // its own fresh set.
                inlet.link.extras = new HashSet<>();
            });
        };
    }

    @Override
    public final Object visit(Declaration literal, Object arg) {
        return (Consumer<TypeState>) ts -> {
            // A declaration is its own type.
            literal.setExtras(Collections.singleton(literal));
        };
    }

    @Override
    public final Object visit(Identifier identifier, Object arg) {
        return (Consumer<TypeState>) ts -> {
            if (identifier.bounds != null && !identifier.bounds.isEmpty()) {
                Set<CallGraphNode> types;
                // With no types for the name in scope, the nearest ancestor that has a child of
                // that name supplies it.
                if ((types = ts.getTypes(identifier.getParent(), identifier.name)).isEmpty()) {
                    AbstractNode m = identifier;
                    CallGraphNode z = null;

                    // Walk up the parents until one has a child of that name.
                    while (z == null && m.getParent() != null) {
                        z = m.getParent().findChild(identifier.name);
                        m = m.getParent();
                    }

                    if (z instanceof FunctionNode) {
                        types.add(z);
                    }
                    if (z != null) {
                        types.add(z);
                    }
                }

                // The child of that name of every known file is always added, whether or not the
                // name had types in scope.
                for (FileNode file : fileNodes) {
                    CallGraphNode z;
                    if ((z = file.findChild(identifier.name)) != null) {
                        types.add(z);
                    }
                }

                identifier.setExtras(types);
            }
        };
    }

    @Override
    public final Object visit(ClassNode classNode, Object arg) {
        return (Consumer<TypeState>) (ts) -> {
            ((ArrayList<Inlet>) classNode.boundedMethods).stream()
                    .<Set<ClassNode>>map(inlet ->
                    inlet.link.getExtras().stream()
                            .map(z -> {
                                // Every extra of a bound method must be a ClassNode; with
                                // assertions off, a mismatch fails at the cast instead.
                                assert z instanceof ClassNode;
                                return (ClassNode) z;
                            }).collect(Collectors.toSet())
            ).forEach(classes -> classNode.innerClasses.addAll(classes)
            );
        };
    }

    @Override
    public final Object visit(AssignmentNode assignment, Object arg) {
        return (Consumer<TypeState>) ts -> {
            // Take the types from the last bound method.
            ArrayList<Inlet> bm = assignment.boundedMethods;
            // Needs at least one bound method; with exactly two, the second one's extras are used.
            Set<CallGraphNode> s = bm.get(0).link.getExtras();
            if (bm.size() == 2) {
                s = bm.get(1).link.getExtras();
            }

            if (s == null) {
                s = new HashSet<>();
            }

            // A name takes the types in its scope; a member of an object takes them on each type
            // of the object.
            if (assignment.lhs instanceof Identifier) {
                ts.setTypes(assignment.getParent(), ((Identifier) assignment.lhs).name, s);
                return;
            }
            if (assignment.lhs instanceof MemberExpression && ((MemberExpression) assignment.lhs).object instanceof Identifier) {
                MemberExpression member = (MemberExpression) assignment.lhs;
                for (CallGraphNode type : (Set<CallGraphNode>) ts.getTypes(assignment.getParent(), ((Identifier) member.object).name)) {
                    ts.setTypes(type, member.member, s);
                }
                return;
            }
            throw new RuntimeException(String.format("Assignment lhs is of unsupported type [%s]", assignment.lhs.getClass()));
        };
    }
}
