/*
 * Exercises the DOT graph store and indexer on temporary files. Loading caches each parsed graph
 * by path and indexes incoming edges by argument-free target name. applyLabels walks a directory
 * tree and keys only files with a path header. updateDotFiles merges incoming files into graphs
 * loaded under the same exact name and copies the rest, and saveGraphs writes back only graphs it
 * loaded. The last test checks that the visitor lists the callers of a named function.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import guru.nidi.graphviz.model.MutableGraph;
import guru.nidi.graphviz.model.MutableNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import whitesource.analysis.call.graph.ast.reachability.jdt.ast.JavaParentFunctionsGetter;

class DotTest
{
	@TempDir
	Path dir;

	/**
	 * Creates the folder first, so files can go into subfolders such as sub or incoming that do
	 * not exist yet; returns the written file's path.
	 */
	private Path write(Path folder, String name, String text) throws IOException
	{
		Files.createDirectories(folder);
		return Files.writeString(folder.resolve(name), text);
	}

	private static Set<String> names(MutableGraph graph)
	{
		return graph.nodes().stream().map(DotGraphs::nodeName).collect(Collectors.toSet());
	}

	@Test
	void loadGraphParsesOnceAndIndexesIncomingEdgesByTarget() throws IOException
	{
		// The targets b(int) and b (long) differ only in arguments and spacing, so both should be
		// indexed under the single key b.
		Path file = write(dir, "one.dot", "// Path: /libs/one.jar\ndigraph { a -> \"b(int)\"; c -> \"b (long)\"; a -> c }\n");
		DotGraphs dotGraphs = new DotGraphs();
		MutableGraph graph = dotGraphs.loadGraph(file.toString());
		// A second load of the same path returns the cached graph instead of parsing again.
		assertSame(graph, dotGraphs.loadGraph(file.toString()));
		// Lookup is by file name without the .dot extension and must match exactly, so the prefix
		// on finds nothing.
		assertSame(graph, dotGraphs.findGraph("one"));
		assertNull(dotGraphs.findGraph("on"));
		assertEquals(Path.of("/libs/one.jar"), DotGraphs.readPathHeader(file.toString()));

		Map<String, Set<MutableNode>> incoming = dotGraphs.incomingEdgesByFile.get(file.toString());
		// Edges a to b(int), c to b (long) and a to c give keys b and c; b's sources are a and c,
		// so the two overloads are merged.
		assertEquals(Set.of("b", "c"), incoming.keySet());
		assertEquals(Set.of("a", "c"), incoming.get("b").stream().map(DotGraphs::nodeName).collect(Collectors.toSet()));

		// Quotes, the colon, the semicolon and the newline are removed, leaving pkgFoo.
		assertEquals("pkgFoo", DotGraphs.sanitize("\"pkg:Foo;\"\n"));
		assertEquals("run", DotGraphs.stripArguments("run(int)"));
		assertEquals("int, long", DotGraphs.extractArguments("run(int, long)"));
		// A name without parentheses comes back whole from extractArguments.
		assertEquals("run", DotGraphs.extractArguments("run"));
	}

	@Test
	void applyLabelsKeysHeaderedFilesAndSkipsTheRest() throws IOException
	{
		write(dir, "alpha.dot", "// Path: /libs/alpha.jar\ndigraph { \"x:a;\" -> \"b(int)\" }\n");
		write(dir.resolve("sub"), "beta.dot", "// Path: /libs/beta.jar\ndigraph { c -> \"b(int)\"; c -> d }\n");
		write(dir, "gamma.dot", "digraph { e -> f }\n");
		write(dir, "broken.dot", "this is { not dot\n");
		DotGraphs dotGraphs = new DotGraphs();
		Map<String, String> labels = new HashMap<>();
		labels.put("alpha", "Alpha label");

		// sub/beta.dot is found too, so the walk goes into subfolders; gamma.dot has no path
		// header and broken.dot is not DOT, so only alpha and beta become keys.
		Map<GraphFile, Set<String>> index = DotIndexer.applyLabels(dir.toString(), dotGraphs, labels);

		Map<String, GraphFile> byKey = index.keySet().stream().collect(Collectors.toMap(f -> f.key, f -> f));
		assertEquals(Set.of("alpha", "beta"), byKey.keySet());
		// Index entries are sanitized, argument-free names: x:a; becomes xa and b(int) becomes b,
		// while beta collects both ends of its edges, c, d and b.
		assertEquals(Set.of("xa", "b"), index.get(byKey.get("alpha")));
		assertEquals(Set.of("c", "d", "b"), index.get(byKey.get("beta")));
		assertEquals("Alpha label", byKey.get("alpha").label);
		// A key with no entry in the label map gets a null label.
		assertNull(byKey.get("beta").label);
		assertEquals(Path.of("/libs/beta.jar"), byKey.get("beta").getPath());

		// The loaded beta graph keeps its structure: only c has outgoing links.
		assertEquals(Set.of("c"), dotGraphs.findGraph("beta").nodes().stream()
				.filter(n -> n.links().size() > 0).map(DotGraphs::nodeName).collect(Collectors.toSet()));
		// gamma is still loaded and can be found, although it is left out of the index.
		assertNotNull(dotGraphs.findGraph("gamma"));
		// Graph nodes keep their raw names; sanitizing applies only to index entries.
		assertEquals(Set.of("x:a;", "b(int)"), names(dotGraphs.findGraph("alpha")));
	}

	@Test
	void updateDotFilesMergesKnownNamesCopiesNewOnesAndFailsOnExistingTargets() throws IOException
	{
		Path loaded = dir.resolve("loaded");
		Path known = write(loaded, "known.dot", "digraph { a -> b }\n");
		Path incoming = dir.resolve("incoming");
		write(incoming, "known.dot", "digraph { c -> d }\n");
		write(incoming, "fresh.dot", "digraph { e -> f }\n");
		write(incoming, "skip.txt", "not a dot file");
		DotGraphs dotGraphs = new DotGraphs();
		dotGraphs.directory = loaded.toString();
		dotGraphs.loadGraph(known.toString());

		// known.dot matches a loaded graph by name and is merged into it; fresh.dot is new, so it
		// is copied into the directory and loaded; skip.txt fails the filter.
		dotGraphs.updateDotFiles(incoming.toString(), f -> f.endsWith(".dot"));

		assertEquals(Set.of("a", "b", "c", "d"), names(dotGraphs.findGraph("known")));
		// A fresh instance reading the file sees the merged nodes, so the merge was written to
		// disk.
		assertEquals(Set.of("a", "b", "c", "d"), names(new DotGraphs().loadGraph(known.toString())));
		assertTrue(Files.exists(loaded.resolve("fresh.dot")));
		assertEquals(Set.of("e", "f"), names(dotGraphs.findGraph("fresh")));
		assertEquals(2, dotGraphs.graphs.size());

		// known.dot is already in the directory, so copying it fails; later.dot is still copied
		Path again = dir.resolve("again");
		write(again, "known.dot", "digraph { g -> h }\n");
		write(again, "later.dot", "digraph { i -> j }\n");
		DotGraphs other = new DotGraphs();
		other.directory = loaded.toString();
		assertThrows(IOException.class, () -> other.updateDotFiles(again.toString(), f -> f.endsWith(".dot")));
		assertEquals(Set.of("i", "j"), names(other.findGraph("later")));
		// The failed copy leaves known unregistered in other, even though the file is in the
		// directory.
		assertNull(other.findGraph("known"));
	}

	@Test
	void saveGraphsWritesBackOnlyLoadedGraphs() throws IOException
	{
		Path file = write(dir, "saved.dot", "digraph { a -> b }\n");
		DotGraphs dotGraphs = new DotGraphs();
		MutableGraph graph = dotGraphs.loadGraph(file.toString());
		graph.add(guru.nidi.graphviz.model.Factory.mutNode("z"));

		// The stray graph was never loaded by this instance, so it is ignored and no file is
		// created for it; the loaded graph is rewritten with its added node z.
		dotGraphs.saveGraphs(Set.of(graph, guru.nidi.graphviz.model.Factory.mutGraph("stray")));

		assertEquals(Set.of("a", "b", "z"), names(new DotGraphs().loadGraph(file.toString())));
		assertEquals(1, dir.toFile().list().length);
	}

	@Test
	void mergedAndSavedFilesKeepTheirPathHeaderAndMergeByExactName() throws IOException
	{
		Path loaded = dir.resolve("loaded");
		Path bcalls = write(loaded, "bcalls.dot", "// Path: /libs/bcalls.jar\ndigraph { x -> y }\n");
		Path calls = write(loaded, "calls.dot", "// Path: /libs/calls.jar\ndigraph { a -> b }\n");
		write(dir.resolve("incoming"), "calls.dot", "digraph { c -> d }\n");
		DotGraphs dotGraphs = new DotGraphs();
		dotGraphs.graphs = new LinkedHashMap<>(); // bcalls.dot is found first
		MutableGraph bGraph = dotGraphs.loadGraph(bcalls.toString());
		dotGraphs.loadGraph(calls.toString());

		// The incoming calls.dot must merge into calls.dot by exact name, not into bcalls.dot,
		// which ends with the same text and is iterated first.
		dotGraphs.updateDotFiles(dir.resolve("incoming").toString(), f -> true);
		// Both the merged file and the saved one must keep their Path header, since applyLabels
		// below needs it to key and label both files.
		dotGraphs.saveGraphs(Set.of(bGraph));

		assertEquals(Set.of("x", "y"), names(new DotGraphs().loadGraph(bcalls.toString())));
		assertEquals(Set.of("a", "b", "c", "d"), names(new DotGraphs().loadGraph(calls.toString())));
		Map<GraphFile, Set<String>> index = DotIndexer.applyLabels(loaded.toString(), new DotGraphs(), Map.of("calls", "C", "bcalls", "B"));
		assertEquals(Set.of("C", "B"), index.keySet().stream().map(f -> f.label).collect(Collectors.toSet()));
	}

	@Test
	void functionNameVisitorCollectsTheCallersOfTheChild() throws IOException
	{
		Path source = write(dir, "Calls.java", String.join("\n",
				"class Calls {",
				"    void target() { }",
				"    void caller1() {",
				"        target();",
				"    }",
				"    void caller2() { other(); target(); }",
				"    void other() { }",
				"}"));
		JavaParentFunctionsGetter getter = new JavaParentFunctionsGetter();
		getter.childFunction = "target";
		getter.sourcePath = source.toString();

		// The visitor records every method whose body calls the child function target; other and
		// target itself are left out.
		Utils.parseJavaFile(source.toFile()).accept(new FunctionNameVisitor(getter));

		assertEquals(Set.of("caller1", "caller2"), Set.copyOf(getter.names));
	}
}
