// Stand-in for the maker's JDT element lookup (outside code, not served anywhere): it parses the
// source file with Eclipse JDT and finds the method declarations that enclose a given line.
package whitesource.analysis.call.graph.ast.reachability.jdt.ast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;

import whitesource.analysis.call.graph.ast.reachability.Element;

public class JavaElementGetter {
    private final String position;
    private final String positionKind;
    private final String canonicalPath;

    /**
     * position is a line number when positionKind is "LINE", otherwise a character offset;
     * the file is read from canonicalPath (sourcePath names the same file).
     */
    public JavaElementGetter(String position, String sourcePath, String positionKind, String canonicalPath) {
        this.position = position;
        this.positionKind = positionKind;
        this.canonicalPath = canonicalPath;
    }

    /** The method declarations enclosing the position, innermost last. */
    public Set<Element> find() {
        String source;
        try {
            source = Files.readString(Paths.get(canonicalPath));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
        parser.setKind(ASTParser.K_COMPILATION_UNIT);
        parser.setSource(source.toCharArray());
        CompilationUnit unit = (CompilationUnit) parser.createAST(null);
        int value = Integer.parseInt(position.trim());
        int line = "LINE".equals(positionKind) ? value : unit.getLineNumber(value);

        Set<Element> found = new LinkedHashSet<>();
        unit.accept(new ASTVisitor() {
            @Override
            public boolean visit(MethodDeclaration method) {
                int first = unit.getLineNumber(method.getStartPosition());
                int last = unit.getLineNumber(method.getStartPosition() + method.getLength() - 1);
                if (first <= line && line <= last) {
                    found.add(new Element(method.getName().getIdentifier()));
                    return true;
                }
                return false;
            }
        });
        return found;
    }
}
