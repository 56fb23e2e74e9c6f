/*
 * Base for language parsers. parse accepts a path only after the inclusion check, then parses each
 * canonical path once per parser instance and caches the resulting FileNode. Subclasses supply
 * parseFile and postProcess, and gson is shared for decoding node JSON.
 */
package unnamed;

import com.google.common.base.Strings;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public abstract class SourceParser {
    /**
     * Unbounded Guava cache from canonical path to FileNode; later parses of the same file return
     * the same instance.
     */
    private final Cache cache = CacheBuilder.newBuilder().build();
    private final ReferenceResolutionPass resolutionPass = new ReferenceResolutionPass();
    protected final ScriptRunner launchCommand = new ScriptRunner();
    private final ParentLinker parentLinker = new ParentLinker(this);
    private Set<String> includedPaths = new HashSet<>();

    protected final Gson gson;

    /**
     * Nodes are decoded polymorphically by a tag field: literalType selects the Declaration
     * subtype, and node_type selects call graph and other node subtypes, so the input JSON must
     * carry these tags.
     */
    public SourceParser() {
        GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapterFactory(RuntimeTypeAdapterFactory.of(Declaration.class, "literalType")
                                .registerSubtype(ExportDeclaration.class, "INT")
                                .registerSubtype(PlaceholderNode.class, "STR")
                                .registerSubtype(BooleanLiteral.class, "BOOL")
                                .registerSubtype(ModuleDeclaration.class, "NONE")
                                .registerSubtype(ImportDeclaration.class, "FLOAT"))
                .registerTypeAdapterFactory(RuntimeTypeAdapterFactory.of(CallGraphNode.class, "node_type")
                                .registerSubtype(FileNode.class, "FILE")
                                .registerSubtype(ClassNode.class, "CLASS")
                                .registerSubtype(FunctionNode.class, "METHOD"))
                .registerTypeAdapterFactory(RuntimeTypeAdapterFactory.of(AbstractNode.class, "node_type")
                                .registerSubtype(FileNode.class, "FILE")
                                .registerSubtype(FunctionNode.class, "METHOD")
                                .registerSubtype(ClassNode.class, "CLASS")
                                .registerSubtype(Declaration.class, "LITERAL")
                                .registerSubtype(Identifier.class, "IDENTIFIER")
                                .registerSubtype(AssignmentNode.class, "ASSIGNMENT")
                                .registerSubtype(Literal.class, "IMPORT")
                                .registerSubtype(NullLiteral.class, "IMPORT_ALL")
                                .registerSubtype(MemberExpression.class, "MEMBER_EXPRESSION")
                                .registerSubtype(IterableNode.class, "COMPOSITE")
                                .registerSubtype(ArrayAccess.class, "RETURN")
                                .registerSubtype(MethodInvocation.class, "METHOD_INVOCATION"));

        gson = gsonBuilder.create();
    }

    /**
     * C# gets a new parser, and so its own cache, on each call, while Python always returns the
     * shared singleton.
     */
    public static SourceParser create(Language language) {
        SourceParser parser = null;
        if(language.equals(Language.CSharp)) {
            parser = new CSharpSourceParser();
        }
        if(language.equals(Language.Python)) {
            parser = PythonSourceParser.instance;
        }
        assert parser != null;

        return parser;
    }

    public final FileNode parse(String filepath, String projectRoot, File workingDirectory) throws AnalysisException {
        // An empty set accepts every path; otherwise the path must be a bundled runtime file or contain one of the entries
        boolean isIncluded = false;
        if (includedPaths.isEmpty()) {
            isIncluded = true;
        } else if (PythonRuntimeExtractor.instance.extractedFiles.stream().anyMatch(file -> {
            return Utils.canonicalPathOf(new File(filepath)).equals(Utils.canonicalPathOf(file));
        })) {
            isIncluded = true;
        } else for (String includedPath : includedPaths) {
            // Plain substring test on the raw path, e.g. the entry "src" accepts both
            // "/p/src/a.py" and "/p/mysrc/a.py".
            if (filepath.contains(includedPath)) {
                isIncluded = true;
                break;
            }
        }
        if (!isIncluded) {
            throw new AnalysisException(filepath);
        }
        // Reached only after the inclusion check, so with an empty inclusion set a null or empty
        // path is rejected here.
        if (Strings.isNullOrEmpty(filepath)) {
            throw new EmptyPathException("Filepath cannot be null or empty");
        }
        String canonicalPath = canonicalPath(filepath);
        try {
            // The loader runs only when the path is not cached; a failed load is not stored, so a
            // later call retries it.
            return (FileNode) cache.get(canonicalPath, () ->
            {
                FileNode file = parseFile(canonicalPath, projectRoot, workingDirectory);
                // Parents must be linked first, because PythonSourceParser's postProcess uses
                // getParent to find methods of classes.
                parentLinker.visit(file, null);
                resolutionPass.resolve(file);
                postProcess(file);
                file.getDescendants()
                        .forEach(child -> {
                            if (child instanceof CallGraphNode)
                                ((CallGraphNode) child).finalizeNode();
                        });
                file.finalizeNode();
                return file;
            }
            );
        } catch (Exception e) {
            // Any load failure becomes an unchecked ParserException tied to this parser; inclusion
            // and empty-path errors are thrown before the try and are not wrapped.
            throw new ParserException(this, "Couldn't parse filepath " + filepath, e);
        }
    }

    /**
     * The canonical form resolves ".", ".." and symbolic links, so different spellings of one file
     * share a cache entry.
     */
    private static String canonicalPath(String filepath) {
        String canonicalPath;
        try {
            canonicalPath = new File(filepath).getCanonicalPath();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't find canonical path for given filepath: " + filepath, e);
        }
        return canonicalPath;
    }

    protected abstract void postProcess(CallGraphNode file);

    protected abstract FileNode parseFile(String filepath, String projectRoot, File workingDirectory);

}
