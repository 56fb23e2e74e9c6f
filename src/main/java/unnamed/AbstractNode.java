package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Nodes in an AST-like tree.
 */
public abstract class AbstractNode extends SourceLocation {
    /**
     * Parent of this node.
     */
    CallGraphNode parent;

    protected List variables = new LinkedList<>();
    protected List children = new LinkedList<>();

    /**
     * The type entry assigned to this particular node, if there is one.
     */
    private TypeEntry typeEntry = null;

    public ArrayList boundedMethods = new ArrayList();
    public ArrayList bounds = new ArrayList<>();
    Position position;

    /**
     * ArgumentLinker appends new variables here.
     */
    public List getVariables() {
        return variables;
    }

    /**
     * @return the children.
     */
    public List getChildren() {
        // Recreated when null, so callers can always add to the result.
        if (children == null) {
            children = new LinkedList<>();
        }
        return children;
    }

    protected void setTypeEntry(final TypeEntry typeEntry) {
        this.typeEntry = typeEntry;
    }

    public CallGraphNode getParent() {
        return parent;
    }

    public void setParent(CallGraphNode p) {
        this.parent = p;
    }

    public Position getPosition() {
        return position;
    }

    public abstract Object accept(NodeVisitor v, Object arg);

    // Collect the call-graph nodes below this node, descending through other nodes and declarations.
    public List collectLeaves() {
        List leaves = new ArrayList<>();

        for (AbstractNode a : (Collection<AbstractNode>) getSubNodes()) {
            // Declarations are descended into rather than collected, even when they are call-graph
            // nodes.
            if (a instanceof CallGraphNode && !(a instanceof Declaration)) {
                leaves.add(a);
            } else {
                leaves.addAll(a.collectLeaves());
            }
        }

        return leaves;
    }

    // Find the file containing the node.
    public FileNode getFile() {
        AbstractNode node = this;

        // Requires this node or an ancestor to be a FileNode; otherwise the walk reaches a null
        // parent and throws NullPointerException.
        while (!(node instanceof FileNode)) {
            node = node.getParent();
        }

        return (FileNode) node;
    }

    public abstract Collection getSubNodes();

    public Collection allSubNodes() {
        // Direct sub-nodes come first, then each one's descendants; for example, A with children B
        // and C, where B has D, gives [B, C, D].
        List result = new ArrayList(getSubNodes());

        for (Object o : getSubNodes()) {
            AbstractNode a = (AbstractNode) o;
            result.addAll(a.allSubNodes());
        }

        return result;
    }

    // Print this node and its sub-nodes.
    public String describe() {
        SourcePrinter viz = new SourcePrinter();
        // toString also calls this, so printing a node walks its whole subtree.
        accept(viz, 0);
        return viz.output.toString();
    }

    public String toString() {
        return describe();
    }

    public final void setExtras(Set extras) {
        // Every link of every outlet gets the same set instance; with no bounds this does nothing.
        if (bounds != null && !bounds.isEmpty()) {
            bounds.forEach((Consumer<Outlet>) (outlet) -> {
                outlet.links.forEach((Consumer<Link>) (link) -> link.extras = extras);
            });
        }
    }
}
