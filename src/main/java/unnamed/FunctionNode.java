package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FunctionNode extends CallGraphNode {
    /**
     * Set by each language parser's postProcess; false until then.
     */
    public boolean constructor = false;
    List<String> params = new ArrayList<>();
    /**
     * The names of the parameters that take surplus positional and keyword arguments, or null.
     */
    String varargs;
    String kwargs;

    public List getParams() {
        return params;
    }

    public boolean isConstructor() {
        return constructor;
    }

    @Override
    public Object visit(NodeVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
