/*
 * Visitor that renders a node tree as indented text into output, passing the current indent width
 * as the Integer data argument. A call graph node prints a heading line, then its header and body
 * nodes four spaces deeper, each followed by a line break. Nested expression parts are visited
 * with indent 0, so they print inline. Node types without their own overload print nothing.
 */
package unnamed;

import java.util.List;

final class SourcePrinter extends NodeVisitor {
    private final int indentWidth = 4;
    StringBuilder output = new StringBuilder();

    private void writeLine(String line) {
        output.append(line);
        newLine();
    }

    private void newLine() {
        output.append(System.lineSeparator());
    }

    private void writeIndent(int indent) {
        StringBuilder indentation = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            indentation.append(" ");
        }
        output.append(indentation.toString());
    }

    private void printBody(CallGraphNode body, Integer indent) {
        // For example, a file at indent 0 prints its items at 4, and a function among them prints
        // its body at 8.
        int newIndent = indent + indentWidth;
        printNodes(body.getHeader(), newIndent);
        printNodes(body.getBody(), newIndent);
    }

    private void printNodes(List nodes, int indent) {
        // Each child ends with a line break. A nested call graph node already ends its last line
        // itself, so an empty line follows it.
        nodes.forEach(child -> {
            ((AbstractNode) child).visit(this, indent);
            newLine();
        });
    }

    private void printArguments(List arguments) {
        output.append("(");
        // Arguments are comma-separated, e.g. a, b and c print as (a, b, c); an empty list prints
        // ().
        if (!arguments.isEmpty()) {
            ((AbstractNode) arguments.get(0)).visit(this, 0);
            for (int i = 1; i < arguments.size(); i++) {
                output.append(", ");
                ((AbstractNode) arguments.get(i)).visit(this, 0);
            }
        }
        output.append(")");
    }

    @Override
    public final Object visit(AbstractNode node, Object data) {
        return null;
    }

    @Override
    public final Object visit(NullLiteral nullLiteral, Object data) {
        int indent = (Integer) data;
        writeIndent(indent);
        output.append(String.format("ImportAll(%s)", nullLiteral.module));
        return null;
    }

    @Override
    public final Object visit(MemberExpression node, Object data) {
        int indent = (Integer) data;
        writeIndent(indent);
        // The object is visited with indent 0, so the whole expression stays on one line after
        // this node's indent.
        node.object.visit(this, 0);
        output.append(".").append(node.member);
        return null;
    }

    @Override
    public final Object visit(ArrayAccess node, Object data) {
        int indent = (Integer) data;
        writeIndent(indent);
        output.append("return ");
        node.value.visit(this, 0);
        return null;
    }

    @Override
    public final Object visit(Declaration literal, Object data) {
        int indent = (Integer) data;
        writeIndent(indent);
        // A PlaceholderNode's value is quoted and other declarations print their value as is, e.g.
        // x prints as "x" for a PlaceholderNode and as x otherwise.
        if (literal instanceof PlaceholderNode) {
            output.append("\"").append(literal.value).append("\"");
        } else {
            output.append(literal.value);
        }
        return null;
    }

    @Override
    public final Object visit(Identifier node, Object data) {
        int indent = (Integer) data;
        writeIndent(indent);
        output.append(node.name);
        return null;
    }

    @Override
    public final Object visit(MethodInvocation node, Object data) {
        int indent = (Integer) data;
        writeIndent(indent);
        node.target.visit(this, 0);
        printArguments(node.arguments);
        return null;
    }

    @Override
    public final Object visit(Literal node, Object data) {
        int indent = (Integer) data;
        writeIndent(indent);
        // For example, module m with names [x, y] prints Import(m)[x, y].
        output.append(String.format("Import(%s)[%s]", node.module, String.join(", ", node.names)));
        return null;
    }

    @Override
    public final Object visit(AssignmentNode node, Object data) {
        int indent = (Integer) data;
        writeIndent(indent);
        node.lhs.visit(this, 0);
        output.append(" = ");
        node.rhs.visit(this, 0);
        return null;
    }

    @Override
    public final Object visit(ClassNode node, Object data) {
        int indent = (Integer) data;
        writeIndent(indent);
        output.append(String.format("Class %s extends ", node.getName()));
        // The argument list is always a fresh empty list, so every class heading ends with
        // "extends ()".
        printArguments(ClassNode.createEmptyList());
        newLine();
        printBody(node, indent);
        return null;
    }

    @Override
    public final Object visit(FunctionNode functionDecl, Object data) {
        int indent = (Integer) data;
        writeIndent(indent);
        // Parameters are joined with ", ", e.g. params [a, b] in function f give "function f (a,
        // b)".
        String arguments = String.join(", ", (String[]) functionDecl.getParams().toArray(new String[0]));
        writeLine(String.format("function %s (%s)", functionDecl.getName(), arguments));
        printBody(functionDecl, indent);
        return null;
    }

    @Override
    public final Object visit(FileNode fileNode, Object data) {
        int indent = (Integer) data;
        writeIndent(indent);
        writeLine(String.format("File %s", fileNode.getName()));
        printBody(fileNode, indent);
        return null;
    }
}
