/*
 * Declares abstract operations and holds no state, so each method's behaviour, including when
 * parseModule throws ModuleLookupException, comes from a subclass such as PythonTypeSystem.
 */
package unnamed;

import java.util.List;

/**
 * What the solver needs of a language: its states, the transform of each location, the receiver of
 * a method, module lookups and argument binding.
 */
public abstract class TypeSystem {
    public abstract AnalysisState createState();

    public abstract ScopeInfo getTransform(SourceLocation location);

    public abstract void recordType(AnalysisState state, FunctionNode function);

    public abstract FileNode parseModule(String path) throws ModuleLookupException;

    public abstract List buildArguments(FunctionNode function, MethodInvocation invocation, List argumentTypes);
}
