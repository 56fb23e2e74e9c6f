/*
 * Holds per-node links and scope data for a solver to walk. Subclasses supply accept to dispatch
 * to a NodeVisitor, and visit only forwards to it. The three fields are plain set-and-get slots,
 * marked transient so Java serialization skips them.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;

/**
 * A place the solver walks through. Tags hold the node that follows this one in its scope's
 * evaluation order and decorators the one before it, as ArgumentLinker links them, so the successor
 * chain of a scope runs from its entry node along the tags and back to the entry.
 */
public abstract class SourceLocation {
    private transient Collection decorators;
    private transient Collection tags;
    private transient ScopeInfo scopeInfo;

    public abstract Object accept(NodeVisitor v, Object arg);

    public Object visit(NodeVisitor visitor, Object data) {
        return accept(visitor, data);
    }

    public Collection getDecorators() {
        return decorators;
    }

    public void setDecorators(Collection decorators) {
        this.decorators = decorators;
    }

    public Collection getTags() {
        // Unset tags read as an empty set, whereas getDecorators returns null when unset;
        // getSuccessors and getCallSites are the null-safe reads of tags and decorators.
        return tags == null ? Collections.emptySet() : tags;
    }

    public void setTags(Collection tags) {
        this.tags = tags;
    }

    public ScopeInfo getScopeInfo() {
        return scopeInfo;
    }

    public void setScopeInfo(ScopeInfo scopeInfo) {
        this.scopeInfo = scopeInfo;
    }

    public Collection getSuccessors() {
        return getTags();
    }

    /**
     * The call sites this location follows: the node linked just before it.
     */
    public Collection getCallSites() {
        return decorators == null ? Collections.emptySet() : decorators;
    }
}
