/*
 * JDT visitor that finds each simple name equal to the getter's childFunction. For each one it
 * looks up the elements at that name's source line and adds their names to the getter's names,
 * leaving out childFunction itself. visit always returns true, so the nodes below each name are
 * visited as well.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.SimpleName;

import whitesource.analysis.call.graph.ast.reachability.Element;
import whitesource.analysis.call.graph.ast.reachability.jdt.ast.JavaElementGetter;
import whitesource.analysis.call.graph.ast.reachability.jdt.ast.JavaParentFunctionsGetter;

public final class FunctionNameVisitor extends ASTVisitor {
    private JavaParentFunctionsGetter functionsGetter;

    public FunctionNameVisitor(JavaParentFunctionsGetter getter) {
        super();
        this.functionsGetter = getter;
    }

    @Override
    public final boolean visit(SimpleName node) {
        if (node.getIdentifier().toString().equals(functionsGetter.childFunction)) {
            JavaElementGetter elementsAtLine;
            try {
                // The line number comes from the compilation unit and the name's start offset; if
                // the canonical path fails, this occurrence is skipped and the visit goes on.
                elementsAtLine = new JavaElementGetter(String.valueOf(((CompilationUnit) node.getRoot()).getLineNumber(node.getStartPosition())), functionsGetter.sourcePath, "LINE", (new File(functionsGetter.sourcePath)).getCanonicalPath());
            } catch (IOException e) {
                return true;
            }

            Set<Element> result;
            // A null or empty lookup result adds no names.
            if ((result = elementsAtLine.find()) != null && result.size() > 0) {
                functionsGetter.names.addAll(result.stream().filter((element) -> !element.getName().equals(functionsGetter.childFunction)).map((element) -> element.getName()).collect(Collectors.toList()));
            }
        }

        return true;
    }
}
