/*
 * Tests graph utilities on a small flow graph: immediate dominators and dominance frontiers,
 * children-first order over the dominator tree through two iterators, a reversed view that writes
 * through to its graph, and the classpath scope file built from jar and class paths.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphsTest {

    /**
     * Edges run from entry to a and b, from both to c, both ways between c and d, and from c to
     * exit, so c is both a join point and a loop head.
     */
    private static AdjacencyGraph<String> flowGraph() {
        AdjacencyGraph<String> g = new AdjacencyGraph<>();
        for (String[] e : new String[][] {{"entry", "a"}, {"entry", "b"}, {"a", "c"}, {"b", "c"}, {"c", "d"}, {"d", "c"}, {"c", "exit"}}) {
            g.addEdge(e[0], e[1]);
        }
        return g;
    }

    private static Set<Object> all(Iterator it) {
        Set<Object> out = new LinkedHashSet<>();
        it.forEachRemaining(out::add);
        return out;
    }

    @Test
    void dominatorsAndFrontiersOfAFlowGraph() {
        DominanceFrontiers df = new DominanceFrontiers(flowGraph(), "entry");

        // c is reached through a or b, so only entry dominates it; d and exit are reached only
        // through c.
        assertEquals(Map.of("a", "entry", "b", "entry", "c", "entry", "d", "c", "exit", "c"),
                Map.of("a", df.dominators.getImmediateDominator("a"), "b", df.dominators.getImmediateDominator("b"),
                        "c", df.dominators.getImmediateDominator("c"), "d", df.dominators.getImmediateDominator("d"),
                        "exit", df.dominators.getImmediateDominator("exit")));
        assertNull(df.dominators.getImmediateDominator("entry"));
        for (String n : List.of("a", "b", "c", "d")) {
            // a and b meet at c, and c and d reach c again through the loop, so every inner node
            // has frontier {c}.
            assertEquals(Set.of("c"), all(df.iterateFrontier(n)), n);
        }
        assertEquals(Set.of(), all(df.iterateFrontier("entry")));
        assertEquals(Set.of(), all(df.iterateFrontier("exit")));
        // A node outside the graph is rejected.
        assertThrows(IllegalArgumentException.class, () -> df.iterateFrontier("elsewhere"));
    }

    @Test
    void finishingOrderPutsChildrenBeforeParents() {
        DominatorTree tree = DominatorTree.create(flowGraph(), "entry");
        List<Object> order = new ArrayList<>();
        Utils.iteratorView(tree.getGraph(), new EntryFilter("entry")).forEachRemaining(order::add);

        // Children finish before their parent: c's children exit and d come before c, and entry
        // comes last.
        assertEquals(List.of("b", "a", "exit", "d", "c", "entry"), order);
        // an unordered graph is walked by the other iterator, in the same order
        BaseGraph unordered = tree.getGraph()::getSuccessors;
        assertEquals(order, new ArrayList<>(Utils.collectFiltered(unordered, List.of("entry"))));
    }

    @Test
    void reversedGraphTurnsEveryEdgeRound() {
        AdjacencyGraph<String> g = new AdjacencyGraph<>();
        g.addEdge("a", "b");
        ReversedGraph r = new ReversedGraph(g);

        assertEquals(Set.of("a"), all(r.successors("b")));
        assertEquals(Set.of("b"), all(r.predecessors("a")));
        assertEquals(List.of(1, 0, 0, 1), List.of(r.inDegree("a"), r.outDegree("a"), r.inDegree("b"), r.outDegree("b")));
        // Adding the edge x to y through the view stores y to x in the underlying graph.
        r.addEdge("x", "y");
        assertTrue(g.containsEdge("y", "x"));
        assertFalse(g.containsEdge("x", "y"));
        assertThrows(IllegalArgumentException.class, () -> new ReversedGraph(null));
    }

    @Test
    void classpathModelListsExtensionsThenTheApplication(@TempDir Path dir) throws Exception {
        Path ext = Files.createFile(dir.resolve("ext.jar"));
        Path other = Files.createFile(dir.resolve("other.jar"));
        Path classes = Files.createDirectory(dir.resolve("classes"));
        Path model = dir.resolve("scope.txt");

        Set written = DominanceFrontiers.writeClasspathModel(ext + File.pathSeparator + other, classes.toString(),
                model.toString(), Set.of("ext.jar"));

        // Lines are separated by CRLF with no final break, and the two Primordial lines come
        // first. Only jars named in the set become Extension lines, so other.jar is left out. A
        // class directory is written as binaryDir.
        assertEquals("Primordial,Java,stdlib,none\r\nPrimordial,Java,jarFile,primordial.jar.model\r\n"
                + "Extension,Java,jarFile," + ext + "\r\nApplication,Java,binaryDir," + classes, Files.readString(model));
        // The returned set holds the extension jar and the application path.
        assertEquals(Set.of(ext, classes), written);

        Path app = Files.createFile(dir.resolve("app.jar"));
        DominanceFrontiers.writeClasspathModel(other.toString(), app.toString(), model.toString(), Set.of());
        // An application given as a jar is written as jarFile rather than binaryDir.
        assertTrue(Files.readString(model).endsWith("\r\nApplication,Java,jarFile," + app));
    }
}
