/*
 * Turns a call graph and one library's vulnerable element names into traces of code invocations,
 * and also offers a graph view with every edge direction swapped. analyzePaths first collects the
 * element names that some node matches through matchesElement. It then runs a PathFinder from
 * every node toward nodes matching each such name and keeps each non-null path under an (element,
 * library) key. Each kept path becomes a trace unless none of its classes is classified as
 * application code, and the results are grouped by the library's sha1. The instance side forwards
 * every call to the wrapped graph with from and to exchanged.
 */
package unnamed;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import whitesource.analysis.utils.LoggerQueueSingleton;
import whitesource.via.api.vulnerability.mapping.AnalysisLibVulnerableElement;
import whitesource.via.api.vulnerability.mapping.VulnerableElement;
import whitesource.via.api.vulnerability.update.AnalysisCodeInvocation;
import whitesource.via.api.vulnerability.update.AnalysisVulnerabilityTrace;
import whitesource.via.api.vulnerability.update.AnalysisVulnerableElement;
import whitesource.via.api.vulnerability.update.GlobalVulnerabilityAnalysisResult;

public final class ReversedGraph implements DirectedGraph {
    private final DirectedGraph delegate;

    /**
     * Finds the call paths from the graph's nodes to the library's vulnerable elements.
     */
    public static GlobalVulnerabilityAnalysisResult analyzePaths(CallGraph graph, AnalysisLibVulnerableElement vulnerableElementWithSHA1, LoggerQueueSingleton logger) throws BuildException {
        // Each match pairs a node with (element name, library), but later steps read only the
        // name, so these pairs serve to list the names that some node matches.
        Set<Pair> matches = new HashSet<>();
        Map<Pair, Set<List<TraceNode>>> pathsToElements = new HashMap<>();
        Set<String> encountered = new HashSet<>();

        for (VulnerableElement element : (Set<VulnerableElement>) vulnerableElementWithSHA1.getElements()) {
            String elementToMatch = element.getElement();
            // A name listed twice in the library would otherwise trigger a second scan of the
            // whole graph.
            if (!encountered.contains(elementToMatch)) {
                encountered.add(elementToMatch);
                for (TraceNode node : graph) {
                    if (matchesElement(node, elementToMatch)) {
                        matches.add(new Pair(node, new Pair(elementToMatch, vulnerableElementWithSHA1)));
                    }
                }
            }
        }

        // A name matched by several nodes appears in several pairs, and this set makes each name
        // searched only once.
        Set<String> elementsToFindPathsBy = new HashSet<>();
        for (Pair match : matches) {
            Pair vulnerableElement = (Pair) match.second;
            if (!elementsToFindPathsBy.contains(vulnerableElement.first)) {
                String elementName = (String) vulnerableElement.first;
                elementsToFindPathsBy.add(elementName);
                AnalysisLibVulnerableElement library = (AnalysisLibVulnerableElement) vulnerableElement.second;
                ElementPathPredicate toElement = new ElementPathPredicate(elementName);
                // Every graph node is tried as a start, so one element can gain many paths, and a
                // null result means no path from that start.
                for (TraceNode start : graph.getNodes()) {
                    List<TraceNode> nodesFromCurrent = (new PathFinder(graph, start, toElement)).find();
                    if (nodesFromCurrent != null) {
                        LinkedList<TraceNode> resolvedNodes = new LinkedList<>();
                        resolvedNodes.addAll(nodesFromCurrent);
                        // Paths are grouped per (element name, library) key, and the set of lists
                        // drops any path that is equal, element by element, to one already stored.
                        Pair key = new Pair(elementName, library);
                        if (!pathsToElements.containsKey(key)) {
                            pathsToElements.put(key, new HashSet<>());
                        }

                        pathsToElements.get(key).add(resolvedNodes);
                    }
                }
            }
        }

        GlobalVulnerabilityAnalysisResult gAnalysisResult = new GlobalVulnerabilityAnalysisResult();
        for (Pair key : pathsToElements.keySet()) {
            AnalysisLibVulnerableElement currentLib = (AnalysisLibVulnerableElement) key.second;
            String currentElementName = (String) key.first;
            Set<List<TraceNode>> currentPaths = pathsToElements.get(key);
            AnalysisVulnerableElement resultVuln = new AnalysisVulnerableElement(currentElementName);

            for (List<TraceNode> currentPath : currentPaths) {
                // Each path yields its own trace, tied to the library's vulnerability.
                AnalysisVulnerabilityTrace currentTrace = new AnalysisVulnerabilityTrace(currentLib.getVulnerability());

                for (TraceNode currentNode : currentPath) {
                    ClassInfo currentClassInfo = currentNode.getSignature().getOwner();
                    String methodClass = Utils.classifyProjectType(typeName(currentClassInfo));
                    MethodSignature signature = currentNode.getSignature().getMethodSignature();
                    // For example, the descriptor text "com/a/B;,Lcom/a/C;" becomes
                    // "com/a/B;,com/a/C;", then "com.a.B;,com.a.C;", then "com.a.B,com.a.C" after
                    // the three replacements below.
                    String methodName = currentClassInfo.getDescriptor().text.toString();
                    if (methodName.contains(",L")) {
                        methodName = methodName.replaceAll(",L", ",");
                    }

                    if (methodName.contains("/")) {
                        methodName = methodName.replaceAll("/", ".");
                    }

                    if (methodName.contains(";")) {
                        methodName = methodName.replaceAll(";", "");
                    }

                    // -1 marks "no line" when the signature has no argument 0; otherwise the index
                    // of argument 0 is used as the line number.
                    int lineNumber = -1;
                    if (currentNode.getSignature() != null && currentNode.getSignature().getArgument(0) != null) {
                        lineNumber = currentNode.getSignature().getArgument(0).getIndex();
                    }

                    // The check covers the whole path, so it gives the same answer on every node:
                    // a path with no class classified as application code is dropped at its first
                    // node, before anything is added to its trace.
                    if (!hasApplicationFrame(currentPath)) {
                        currentTrace = null;
                        break;
                    }

                    // When the owner has no source file and is a VariableInfo, the file name of
                    // its resolved type is used instead, if that type exists.
                    String fileName = currentClassInfo.getSourceFile();
                    if (StringUtils.isBlank(fileName) && currentClassInfo instanceof VariableInfo) {
                        VariableInfo variableInfo = (VariableInfo) currentClassInfo;
                        if (variableInfo.type.value != null) {
                            fileName = variableInfo.type.value.getFileName();
                        }
                    }

                    // The method text is the cleaned descriptor, then ':', then the method
                    // signature.
                    currentTrace.add(new AnalysisCodeInvocation(methodClass, methodName + ":" + signature.toString(), fileName, lineNumber));
                }

                // A null trace marks a dropped path and is skipped.
                if (currentTrace != null) {
                    resultVuln.getVulnerableTraces().add(currentTrace);
                }
            }

            // The element is added under the library's sha1 even when every one of its paths was
            // dropped.
            gAnalysisResult.add(currentLib.getSha1(), resultVuln);
        }

        logger.infoWithDebug(":paths " + (new Gson()).toJson(gAnalysisResult), GlobalVulnerabilityAnalysisResult.class);
        return gAnalysisResult;
    }

    /**
     * Returns null when the class info or its name is missing, and callers pass that result
     * straight to Utils.classifyProjectType.
     */
    private static String typeName(ClassInfo classInfo) {
        String typeName = null;
        if (classInfo != null && classInfo.getName() != null) {
            typeName = classInfo.getName().toString();
        }

        return typeName;
    }

    /**
     * Returns true as soon as one node's owner class gets a classification containing
     * "application", compared without regard to case.
     */
    private static boolean hasApplicationFrame(List currentPath) {
        boolean hasApplicationClass = false;
        for (TraceNode node : (List<TraceNode>) currentPath) {
            String currentClass = typeName(node.getSignature().getOwner());
            if (Utils.classifyProjectType(currentClass).toLowerCase().contains("application".toLowerCase())) {
                hasApplicationClass = true;
                break;
            }
        }

        return hasApplicationClass;
    }

    /**
     * A node first matches if its string form contains the element. Otherwise, a dotted element is
     * tested against the call-site owner with ':' and then '$' rewritten. For example,
     * "com.a.B:run" is tried as "com.a.B.run", then as "com.a.B$run". Elements without a dot can
     * match only through toString.
     */
    public static boolean matchesElement(TraceNode node, String elementToMatch) {
        boolean matches = false;
        String toMatchWith = node.toString();
        if (toMatchWith.contains(elementToMatch)) {
            matches = true;
        } else if (elementToMatch.contains(".")) {
            matches = matchesWithSeparator(node, false, elementToMatch, ":");
            if (!matches) {
                matches = matchesWithSeparator(node, matches, elementToMatch, "$");
            }
        }

        return matches;
    }

    /**
     * Tries the element with the separator replaced by '.', then replaced by '$', as substrings of
     * the call-site owner's text. A true matches argument on entry always yields true.
     */
    private static boolean matchesWithSeparator(TraceNode node, boolean matches, String elementToMatch, String separatorToQuote) {
        String copyElementToMatch = elementToMatch;
        if (copyElementToMatch.contains(separatorToQuote)) {
            copyElementToMatch = copyElementToMatch.replace(separatorToQuote, ".");
        }

        if (node.getSignature().getCallSite().getOwner().toString().contains(copyElementToMatch)) {
            matches = true;
        }

        if (!matches) {
            copyElementToMatch = elementToMatch;
            if (copyElementToMatch.contains(separatorToQuote)) {
                copyElementToMatch = copyElementToMatch.replace(separatorToQuote, "$");
            }

            if (node.getSignature().getCallSite().getOwner().toString().contains(copyElementToMatch)) {
                matches = true;
            }
        }

        return matches;
    }

    /**
     * Keeps the wrapped graph, which every other method forwards to, and refuses null.
     */
    public ReversedGraph(DirectedGraph delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("original is null");
        } else {
            this.delegate = delegate;
        }
    }

    /**
     * Predecessors here are the delegate's successors; the degree and successor methods below
     * mirror this.
     */
    @Override
    public final Iterator predecessors(Object node) {
        return this.delegate.successors(node);
    }

    @Override
    public final int inDegree(Object node) {
        return this.delegate.outDegree(node);
    }

    @Override
    public final Iterator successors(Object node) {
        return this.delegate.predecessors(node);
    }

    @Override
    public final int outDegree(Object node) {
        return this.delegate.inDegree(node);
    }

    @Override
    public final void addEdge(Object from, Object to) {
        // Stores the edge reversed in the delegate, so from→to exists in this view.
        this.delegate.addEdge(to, from);
    }

    @Override
    public final boolean containsEdge(Object from, Object to) {
        return this.delegate.containsEdge(to, from);
    }

    @Override
    public final void removeNode(Object obj) {
        // Removing a node involves no direction, so it passes through unchanged.
        this.delegate.removeNode(obj);
    }
}
