/*
 * Supplies the Python-specific parts that ConstraintSolver calls. These are ScopeInfo transforms
 * built by TransformFactory over the runtime modules, module parsing, receiver typing for methods,
 * fresh TypeState objects, and the split of a call's argument type sets into positional, varargs
 * and keyword bindings. The runtime modules come from PythonRuntimeExtractor's extracted files,
 * each parsed through parseModule.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Python type system: transforms and module lookups read every extracted runtime file, parsed once
 * through the shared parser's cache.
 */
public final class PythonTypeSystem extends TypeSystem {
    private final TransformFactory transformFactory = new TransformFactory();
    private final String rootPath;

    public PythonTypeSystem(String rootPath) {
        this.rootPath = rootPath;
    }

    @Override
    public final ScopeInfo getTransform(SourceLocation location) {
        // Each call reads all extracted runtime files.
        return TransformFactory.create((AbstractNode) location, loadModules());
    }

    @Override
    public final void recordType(AnalysisState state, FunctionNode function) {
        ((TypeState) state).setTypes(function, ((VariableName)function.getParameterVariables().get(0)).name, Collections.singleton(function.getOwner()));
    }

    @Override
    public final FileNode parseModule(String path) throws ModuleLookupException {
        // Paths are resolved against rootPath, with the ../python directory passed alongside.
        PythonSourceParser parser = (PythonSourceParser) SourceParser.create(Language.Python);
        return parser.parse(path, rootPath,
            new File(".." + File.separator + "python" + File.separator));
    }

    @Override
    public final List buildArguments(FunctionNode function, MethodInvocation invocation, List list) {
        ArgumentBinder binder = new ArgumentBinder(
            (CallGraphNode)
                loadModules().stream().map(module -> ((FileNode) module).findChild("WSCollection")).filter(Objects::nonNull).findFirst().orElse(null)
        );
        int argCount;
        // With 5 argument sets, 1 keyword and 2 parameters, argCount is 4 and min is 2: sets 0 and
        // 1 are positional, sets 2 and 3 are varargs, and set 4 belongs to the keyword.
        int min = Math.min(argCount = list.size() - invocation.keywords.size(), function.getParams().size());
        List positional = list.subList(0, min);
        List varargs = list.subList(min, argCount);
        List keywords = list.subList(argCount, list.size());
        List bindings = new ArrayList();

        // Positional sets bind to parameters by index, including any receiver types that solve
        // prepended to the list.
        for(int i = 0; i < positional.size(); ++i) {
            Set set = (Set) positional.get(i);
            bindings.add(new ArgumentBinding(function, (String) function.getParams().get(i), set));
        }

        bindings.addAll(binder.varargsArgs(varargs, function, invocation));
        bindings.addAll(binder.kwargsArgs(keywords, function, invocation));
        return bindings;
    }

    private Set loadModules() {
        return (Set) PythonRuntimeExtractor.instance.extractedFiles.stream()
            .map(file -> parseFile(file.getAbsolutePath()))
            .collect(Collectors.toSet());
    }

    private FileNode parseFile(String path) {
        try {
            return this.parseModule(path);
        } catch (ModuleLookupException e) {
            // A runtime file that fails lookup stops the analysis with an unchecked exception.
            throw new RuntimeException("Shouldn't be reachable", e);
        }
    }

    @Override
    public final AnalysisState createState() {
        return new TypeState();
    }
}
