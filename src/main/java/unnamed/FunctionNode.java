package unnamed;

import java.util.List;

public class FunctionNode extends CallGraphNode {
    /**
     * Set by each language parser's postProcess; false until then.
     */
    public boolean constructor = false;

    public List getParams() {
        return null;
    }

    public boolean isConstructor() {
        return constructor;
    }

    @Override
    public Object visit(NodeVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
