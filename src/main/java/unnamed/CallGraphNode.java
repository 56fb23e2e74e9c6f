/*
 * Models one scope read from parser output and prepares it for type solving. Its header and body
 * lists hold the scope's nodes; getSubNodes, getAllDefinitions and collectOwnNodes walk them,
 * stopping at nested scopes but entering literal Declarations. Call resolution fills unitTypes
 * through put, and getDependencies and getImportedFiles read from it. finish works only on the
 * nodes present in header and body when it runs: it creates the scope's synthetic variables, lets
 * ArgumentLinker chain and annotate the nodes, and then wires writers to readers by variable
 * identity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A scope of the call graph (file, class, function) as read from the parser's JSON: its name and
 * the nodes of its header and body. finalizeNode makes it ready for the solver: the entry node and
 * the successor chain of its statements, their variables and the links that carry types between
 * them.
 */
public class CallGraphNode extends AbstractNode {
    String name;
    /**
     * Either list may be null after reading JSON; the getters return an empty list in that case.
     */
    List<AbstractNode> header = new ArrayList<>();
    List<AbstractNode> body = new ArrayList<>();

    /**
     * The call targets of this scope's calls, by call.
     */
    transient KeyedSetMap unitTypes = new KeyedSetMap();
    private transient TypeRecord typeRecord;
    private transient TypeEntry typeEntry;
    /**
     * Insertion-ordered, so names are listed in the order they were first added, and a repeated
     * name is stored once.
     */
    private transient Set<String> variableNames = new LinkedHashSet<>();
    private transient int variableCount;
    private transient SourceLocation entryNode;
    private transient VariableName returnVariable;

    public CallGraphNode() {
        // TypeRecord and TypeEntry refer to each other, so the record is built first and given its
        // entry afterwards.
        typeRecord = new TypeRecord(this);
        typeEntry = new TypeEntry(this, typeRecord);
        typeRecord.typeEntry = typeEntry;
    }

    @Override
    public Object accept(NodeVisitor v, Object arg) {
        return visit(v, arg);
    }

    @Override
    public Collection getSubNodes() {
        return Utils.concatLists(getHeader(), getBody());
    }

    public TypeEntry getTypeEntry() {
        return typeEntry;
    }

    public TypeRecord getTypeRecord() {
        return typeRecord;
    }

    public void put(AbstractAstNode call, CallGraphNode target) {
        unitTypes.put(call, target);
    }

    public void addCallTarget(AbstractAstNode call, CallGraphNode target) {
        put(call, target);
    }

    /**
     * Every target that a call of this scope resolved to.
     */
    public Set getDependencies() {
        return unitTypes.allValues();
    }

    public String getName() {
        return name;
    }

    /**
     * Hands a name that is in scope here (a definition, a parameter, an assigned name) to this
     * scope.
     */
    public void setName(String name) {
        if (name != null) {
            addVariable(name);
        }
    }

    public void addVariable(String variable) {
        variableNames.add(variable);
    }

    public Collection<String> getVariableNames() {
        return variableNames;
    }

    public Set variables() {
        return variableNames;
    }

    public CallGraphNode enclosing() {
        return getParent();
    }

    /**
     * A fresh variable, named so that it cannot clash with a name of the source.
     */
    public VariableName newVariable() {
        // The counter is per scope and never reset: the first call gives "$0", the next "$1", and
        // so on.
        return new VariableName("$" + variableCount++);
    }

    /**
     * The parameters of a function, as variables, then the variable its returns write, which a call
     * of it yields; a file has its own variable, which an import of it yields, and other scopes have
     * none.
     */
    public List getParameterVariables() {
        if (this instanceof FileNode) {
            // A file returns a copy of its children; finish adds a fresh variable there only when
            // that list is empty.
            return new ArrayList(getChildren());
        }
        if (!(this instanceof FunctionNode)) {
            return new ArrayList();
        }
        // For example, a function with params ["a", "b"] whose children hold only the $0 that
        // finish created gives the VariableNames a, b, $0.
        List variables = ((List<String>) ((FunctionNode) this).getParams()).stream().map(VariableName::new).collect(Collectors.toList());
        variables.addAll(getChildren());
        return variables;
    }

    public List getParameters() {
        return getParameterVariables();
    }

    public List getArguments() {
        return getHeader();
    }

    public boolean isMethod() {
        // Only a direct ClassNode parent counts, so a function nested inside a method is not a
        // method.
        return getParent() instanceof ClassNode;
    }

    public CallGraphNode getOwner() {
        return isMethod() ? getParent() : null;
    }

    /**
     * Makes this scope the one that encloses the child.
     */
    public void addChild(CallGraphNode child) {
        // Only the parent link is set; the child is not added to header or body, so getSubNodes
        // and findChild do not see it.
        child.setParent(this);
    }

    public CallGraphNode findChild(String childName) {
        // Only direct definitions are searched; Objects.equals lets a null name match a null
        // childName.
        return getAllDefinitions().stream().filter(definition -> Objects.equals(definition.getName(), childName))
                .findFirst().orElse(null);
    }

    public SourceLocation getLocation() {
        return this;
    }

    public Position getDocumentation() {
        return getPosition();
    }

    /**
     * The files this scope's imports resolved to.
     */
    public Set<FileNode> getImportedFiles() {
        return (Set<FileNode>) getDependencies().stream().filter(FileNode.class::isInstance).collect(Collectors.toSet());
    }

    public List getHeader() {
        // When the field is null a fresh list is returned, so adding to the result then changes
        // nothing.
        return header == null ? new ArrayList() : header;
    }

    public List getBody() {
        return body == null ? new ArrayList() : body;
    }

    /**
     * Every node below this one, nested scopes and their contents included.
     */
    public Collection<AbstractNode> getDescendants() {
        return allSubNodes();
    }

    /**
     * The scopes defined directly in this one, in source order.
     */
    public List<CallGraphNode> getAllDefinitions() {
        List<CallGraphNode> definitions = new ArrayList<>();
        for (Object node : getSubNodes()) {
            // Declaration extends CallGraphNode but is a literal, so it is excluded from the
            // definitions.
            if (node instanceof CallGraphNode && !(node instanceof Declaration)) {
                definitions.add((CallGraphNode) node);
            }
        }
        return definitions;
    }

    public SourceLocation getEntryNode() {
        return entryNode;
    }

    public void finalizeNode() {
        finish();
    }

    /**
     * Makes the scope ready for the solver. Every node of the scope gets it as parent; a function
     * gets the variable its returns write, and a file its own variable; ArgumentLinker chains the
     * statements from the entry node in evaluation order, with a ScopeBlock after each import of all
     * names of a project module and a LeafNode at the end of a file, and gives each node the
     * variables it reads and writes; each variable then becomes an Outlet on the node writing it,
     * linked to an Inlet on every node reading it.
     */
    public void finish() {
        List<AbstractNode> nodes = new ArrayList<>();
        for (Object node : getSubNodes()) {
            // Gathers the scope's own nodes: nested scope nodes themselves are included, but not
            // their contents.
            collectOwnNodes((AbstractNode) node, nodes);
        }
        nodes.forEach(node -> node.setParent(this));
        // The null check makes a repeated finish reuse the return variable instead of adding
        // another.
        if (this instanceof FunctionNode && returnVariable == null) {
            returnVariable = newVariable();
            addVariable(returnVariable.name);
            getChildren().add(returnVariable);
        }
        // A file that already has children gets no extra variable.
        if (this instanceof FileNode && getChildren().isEmpty()) {
            VariableName own = newVariable();
            addVariable(own.name);
            getChildren().add(own);
        }

        StubNode entry = new StubNode(this);
        entry.setTags(Collections.singleton(entry));
        entry.setDecorators(Collections.singleton(entry));
        entryNode = entry;
        ArgumentLinker linker = new ArgumentLinker(this);
        for (Object statement : getSubNodes()) {
            ((AbstractNode) statement).accept(linker, entry);
            if (statement instanceof NullLiteral && !((NullLiteral) statement).path.isEmpty()) {
                ScopeBlock block = new ScopeBlock(this);
                block.accept(linker, entry);
                // The block is added to nodes so that its variables take part in the linking
                // below.
                nodes.add(block);
            }
        }
        if (this instanceof FileNode) {
            new LeafNode((FileNode) this).accept(linker, entry);
        }

        // Identity maps keep apart variables that are equal but distinct objects; if two nodes
        // list the same variable object, the later node in nodes becomes its writer.
        Map<Object, AbstractNode> writers = new IdentityHashMap<>();
        nodes.forEach(node -> node.getChildren().forEach(variable -> writers.put(variable, node)));
        Map<Object, Outlet> outlets = new IdentityHashMap<>();
        for (AbstractNode reader : nodes) {
            for (Object variable : reader.getVariables()) {
                AbstractNode writer = writers.get(variable);
                if (writer != null) {
                    // computeIfAbsent gives each variable a single Outlet that all its readers
                    // share; a variable with no writer among these nodes gets no link.
                    new Link(outlets.computeIfAbsent(variable, v -> new Outlet(writer)), new Inlet(reader));
                }
            }
        }
    }

    /**
     * The node and the nodes below it, without entering a nested scope.
     */
    private static void collectOwnNodes(AbstractNode node, List<AbstractNode> nodes) {
        nodes.add(node);
        // The walk stops at nested scopes but enters literal Declarations, and it skips null
        // sub-nodes.
        if (node instanceof CallGraphNode && !(node instanceof Declaration)) {
            return;
        }
        for (Object sub : node.getSubNodes()) {
            if (sub != null) {
                collectOwnNodes((AbstractNode) sub, nodes);
            }
        }
    }
}
