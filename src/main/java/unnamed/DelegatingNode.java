/*
 * Wraps another call-graph node and forwards each overridden operation to it, so the wrapper
 * stands in for that node in visits, type lookups, tree navigation and linking. Public fields
 * inherited from AbstractNode, such as boundedMethods, bounds and position, are not forwarded:
 * reading them on the wrapper gives the wrapper's own values, while getPosition gives the
 * delegate's. Only getName, setName, toString and collectLeaves remain overridable by subclasses.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class DelegatingNode extends CallGraphNode {
    private CallGraphNode delegate;

    public DelegatingNode(CallGraphNode delegate) {
        // The delegate is fixed at construction; a null delegate makes every forwarded call throw
        // NullPointerException.
        this.delegate = delegate;
    }

    @Override
    public final Object accept(NodeVisitor v, Object arg) {
        return delegate.accept(v, arg);
    }

    @Override
    public final TypeEntry getTypeEntry() {
        return delegate.getTypeEntry();
    }

    @Override
    public final TypeRecord getTypeRecord() {
        return delegate.getTypeRecord();
    }

    @Override
    public final void put(AbstractAstNode call, CallGraphNode target) {
        delegate.put(call, target);
    }

    @Override
    public final void finish() {
        delegate.finish();
    }

    @Override
    public final List getParameters() {
        return delegate.getParameters();
    }

    @Override
    public final List getArguments() {
        return delegate.getArguments();
    }

    /**
     * Left overridable so a subclass can present its own name while other lookups still go to the
     * delegate.
     */
    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public final CallGraphNode findChild(String name) {
        return delegate.findChild(name);
    }

    @Override
    public final SourceLocation getLocation() {
        return delegate.getLocation();
    }

    @Override
    public final Set getImportedFiles() {
        return delegate.getImportedFiles();
    }

    @Override
    public void setName(String name) {
        delegate.setName(name);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public final Collection getSubNodes() {
        return delegate.getSubNodes();
    }

    /**
     * Variables appended through the wrapper, as ArgumentLinker does, land in the delegate's list
     * and are seen by anyone holding the wrapped node.
     */
    @Override
    public final List getVariables() {
        return delegate.getVariables();
    }

    @Override
    public final List getChildren() {
        return delegate.getChildren();
    }

    @Override
    protected final void setTypeEntry(TypeEntry typeEntry) {
        delegate.setTypeEntry(typeEntry);
    }

    @Override
    public final CallGraphNode getParent() {
        return delegate.getParent();
    }

    @Override
    public final void setParent(CallGraphNode p) {
        delegate.setParent(p);
    }

    @Override
    public final Position getPosition() {
        return delegate.getPosition();
    }

    /**
     * Unlike most forwards here, this is not final, so a subclass may replace how leaves are
     * collected.
     */
    @Override
    public List collectLeaves() {
        return delegate.collectLeaves();
    }

    @Override
    public final FileNode getFile() {
        return delegate.getFile();
    }

    @Override
    public final Collection allSubNodes() {
        return delegate.allSubNodes();
    }

    @Override
    public final String describe() {
        return delegate.describe();
    }

    @Override
    public final ScopeInfo getScopeInfo() {
        return delegate.getScopeInfo();
    }

    @Override
    public final void setScopeInfo(ScopeInfo scopeInfo) {
        delegate.setScopeInfo(scopeInfo);
    }

    @Override
    public final Collection getDecorators() {
        return delegate.getDecorators();
    }

    @Override
    public final void setDecorators(Collection decorators) {
        delegate.setDecorators(decorators);
    }

    @Override
    public final Collection getTags() {
        return delegate.getTags();
    }

    @Override
    public final void setTags(Collection tags) {
        delegate.setTags(tags);
    }

    @Override
    public final Set getDependencies() {
        return delegate.getDependencies();
    }
}
