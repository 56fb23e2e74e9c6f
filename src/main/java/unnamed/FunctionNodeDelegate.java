/*
 * Function node that forwards the methods it overrides, including visit, to the FunctionNode
 * returned by delegate(), so a wrapper can stand in for another function in the graph. Most
 * overrides are final. getName, setName, getLocation, toString and getAllDefinitions are left
 * open, so a subclass can change just those. Fields inherited from FunctionNode, such as
 * constructor, params, varargs and kwargs, are not forwarded: code that reads them directly sees
 * the wrapper's own defaults, not the delegate's values.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class FunctionNodeDelegate extends FunctionNode {
    protected FunctionNodeDelegate() {
    }

    /**
     * The function that every call here is forwarded to.
     */
    protected abstract FunctionNode delegate();

    @Override
    public final List getParams() {
        return delegate().getParams();
    }

    @Override
    public final boolean isConstructor() {
        return delegate().isConstructor();
    }

    @Override
    public final Object visit(NodeVisitor visitor, Object data) {
        // The visitor receives the delegate rather than this wrapper, so its FunctionNode overload
        // works on the underlying function.
        return delegate().visit(visitor, data);
    }

    @Override
    public final List getBody() {
        return delegate().getBody();
    }

    @Override
    public String getName() {
        return delegate().getName();
    }

    @Override
    public final CallGraphNode findChild(String childName) {
        return delegate().findChild(childName);
    }

    @Override
    public SourceLocation getLocation() {
        return delegate().getLocation();
    }

    @Override
    public final Set getImportedFiles() {
        return delegate().getImportedFiles();
    }

    @Override
    public void setName(String name) {
        // Renames the delegate; getName on this wrapper reflects the change unless a subclass
        // overrides getName.
        delegate().setName(name);
    }

    @Override
    public String toString() {
        return delegate().toString();
    }

    @Override
    public final List getChildren() {
        return delegate().getChildren();
    }

    @Override
    public final CallGraphNode getParent() {
        return delegate().getParent();
    }

    @Override
    public final void addChild(CallGraphNode child) {
        delegate().addChild(child);
    }

    @Override
    public final Position getDocumentation() {
        return delegate().getDocumentation();
    }

    @Override
    public final Collection getDescendants() {
        return delegate().getDescendants();
    }

    @Override
    public final ScopeInfo getScopeInfo() {
        return delegate().getScopeInfo();
    }

    @Override
    public final void setScopeInfo(ScopeInfo scopeInfo) {
        delegate().setScopeInfo(scopeInfo);
    }

    @Override
    public final Collection getDecorators() {
        return delegate().getDecorators();
    }

    @Override
    public final void setDecorators(Collection decorators) {
        delegate().setDecorators(decorators);
    }

    @Override
    public final Collection getTags() {
        return delegate().getTags();
    }

    @Override
    public final void setTags(Collection tags) {
        delegate().setTags(tags);
    }

    @Override
    public List getAllDefinitions() {
        return delegate().getAllDefinitions();
    }
}
