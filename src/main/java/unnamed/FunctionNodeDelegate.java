package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Every accessor here is final except getName, getLocation, setName, toString and
 * getAllDefinitions, so subclasses can override only those five.
 */
public abstract class FunctionNodeDelegate extends FunctionNode {
    /**
     * Protected, so only subclasses construct it, which the abstract modifier already requires.
     */
    protected FunctionNodeDelegate() {
    }

    @Override
    public final List getParams() {
        return ((FunctionNode) null).getParams();
    }

    @Override
    public final boolean isConstructor() {
        return ((FunctionNode) null).isConstructor();
    }

    @Override
    public final Object visit(NodeVisitor visitor, Object data) {
        return ((FunctionNode) null).visit(visitor, data);
    }

    @Override
    public final List getBody() {
        return ((FunctionNode) null).getBody();
    }

    @Override
    public String getName() {
        return ((FunctionNode) null).getName();
    }

    @Override
    public final CallGraphNode findChild(String childName) {
        return ((FunctionNode) null).findChild(childName);
    }

    @Override
    public SourceLocation getLocation() {
        return ((FunctionNode) null).getLocation();
    }

    @Override
    public final Set getImportedFiles() {
        return ((FunctionNode) null).getImportedFiles();
    }

    /**
     * Non-final, so subclasses may change how names are recorded.
     */
    @Override
    public void setName(String name) {
        ((FunctionNode) null).setName(name);
    }

    @Override
    public String toString() {
        return ((FunctionNode) null).toString();
    }

    @Override
    public final List getChildren() {
        return ((FunctionNode) null).getChildren();
    }

    @Override
    public final CallGraphNode getParent() {
        return ((FunctionNode) null).getParent();
    }

    @Override
    public final void addChild(CallGraphNode child) {
        ((FunctionNode) null).addChild(child);
    }

    @Override
    public final Position getDocumentation() {
        return ((FunctionNode) null).getDocumentation();
    }

    @Override
    public final Collection getDescendants() {
        return ((FunctionNode) null).getDescendants();
    }

    @Override
    public final ScopeInfo getScopeInfo() {
        return ((FunctionNode) null).getScopeInfo();
    }

    @Override
    public final void setScopeInfo(ScopeInfo scopeInfo) {
        ((FunctionNode) null).setScopeInfo(scopeInfo);
    }

    @Override
    public final Collection getDecorators() {
        return ((FunctionNode) null).getDecorators();
    }

    @Override
    public final void setDecorators(Collection decorators) {
        ((FunctionNode) null).setDecorators(decorators);
    }

    @Override
    public final Collection getTags() {
        return ((FunctionNode) null).getTags();
    }

    @Override
    public final void setTags(Collection tags) {
        ((FunctionNode) null).setTags(tags);
    }

    @Override
    public List getAllDefinitions() {
        return ((FunctionNode) null).getAllDefinitions();
    }
}
