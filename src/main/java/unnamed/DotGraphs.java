/*
 * Loads Graphviz DOT files into MutableGraph objects keyed by their path string, and writes them
 * back. loadGraph parses a file only the first time it sees its path. For each file it records the
 * nodes by name and, for each edge target name, the nodes that link to it. updateDotFiles either
 * merges files from a folder into loaded graphs that have the same file name, or copies them into
 * directory and loads them. writeGraph keeps the file's "// Path:" header line, which
 * readPathHeader reads.
 */
package unnamed;

import guru.nidi.graphviz.model.Link;
import guru.nidi.graphviz.model.MutableGraph;
import guru.nidi.graphviz.model.MutableNode;
import guru.nidi.graphviz.model.PortNode;
import guru.nidi.graphviz.parse.Parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;

import whitesource.analysis.utils.LoggerQueueSingleton;

public class DotGraphs
{
	private Map<String, String> sourceNames = new HashMap<>();
	/**
	 * For each loaded file path, maps each edge target name, without arguments, to the nodes that
	 * have an edge to it.
	 */
	Map<String, Map<String, Set<MutableNode>>> incomingEdgesByFile = new HashMap<>();

	/**
	 * Rebuilt for each newly loaded file, so it holds only the latest file's index; the earlier
	 * maps stay in the per-file maps.
	 */
	private Map<String, Set<MutableNode>> incomingEdges = new HashMap<>();
	private Map<String, MutableNode> nodesByName = new HashMap<>();
	private Map<String, Map<String, MutableNode>> nodesByFile = new HashMap<>();

	public Map<String, MutableGraph> graphs = new HashMap<>();
	/**
	 * Folder that updateDotFiles copies new files into; if it is null, the target becomes "null"
	 * plus the separator and the file name.
	 */
	public String directory;

	public DotGraphs() {
		this.graphs = new HashMap<>();
		this.sourceNames = new HashMap<>();
	}

	public static String sanitize(String text)
	{
		// Removes semicolons, colons, line breaks and double quotes, so "a:b;" becomes "ab".
		return text.replaceAll(";", "").replaceAll(":", "").replaceAll("\n", "").replaceAll("\r", "").replaceAll("\"", "");
	}

	public static String stripArguments(String targetName)
	{
		// Keeps the text before the first parenthesis, so "foo(int)" becomes "foo"; a name without
		// a parenthesis is returned unchanged.
		if (targetName.contains("("))
			targetName = targetName.substring(0, targetName.indexOf("("));
		return targetName;
	}

	public static String extractArguments(String nodeName)
	{
		if (nodeName.contains("("))
			nodeName = nodeName.substring(nodeName.indexOf("(") + 1, nodeName.length() - 1);
		return nodeName;
	}

	public final MutableGraph findGraph(String key)
	{
		// Matches on the file name only, so key "Main" finds "/x/Main.dot"; it returns the first
		// match in map order, or null when none match.
		return graphs.entrySet().stream().filter(x -> new File(x.getKey()).getName()
				.equals(key + ".dot")).map(Map.Entry::getValue).findFirst().orElse(null);
	}

	private static MutableGraph readGraph(String dotFile) throws IOException
	{
		File f = new File(dotFile);
		try (InputStream fileInputStream = new FileInputStream(f))
		{
			return Parser.read(fileInputStream);
		}
	}

	public final MutableGraph loadGraph(String dotFile) throws IOException
	{
		// The cache is keyed by the exact path string, so the same file reached through two
		// different strings is parsed twice.
		if (!graphs.containsKey(dotFile))
		{
			MutableGraph graph = readGraph(dotFile);
			graphs.put(dotFile, graph);
			// Fresh maps stop this load from changing the maps already saved for earlier files.
			incomingEdges = new HashMap<>();
			nodesByName = new HashMap<>();
			var nodes = graph.nodes();

			for (MutableNode node : nodes)
				nodesByName.put(node.name().value(), node);

			for (MutableNode node : nodes)
			{
				for (Link edge : node.links())
				{
					String target = ((PortNode) edge.to()).name().value();
					if (target.contains("("))
						target = target.substring(0, target.indexOf("(")).replaceAll("\\s+", "");
					if (!incomingEdges.containsKey(target))
					{
						incomingEdges.put(target, new HashSet<>());
					}
					incomingEdges.get(target).add(node);
				}
			}
			incomingEdgesByFile.put(dotFile, incomingEdges);
			nodesByFile.put(dotFile, nodesByName);
		}

		return graphs.get(dotFile);
	}

	public static String nodeName(MutableNode node) {
		return node.name().value();
	}

	public static String targetName(Link link) {
		return ((PortNode) link.to()).name().value();
	}

	@SneakyThrows
	public static Path readPathHeader(String dotFilePath) {
		Path path = null;
		try (var fr = new FileReader(dotFilePath)) {
			try (var br = new BufferedReader(fr)) {

				String line;
				while ((line = br.readLine()) != null) {
					// Every matching line overwrites path, so the last header wins, and the result
					// is null when there is none.
					if (line.trim().startsWith("// Path:")) {
						path = Paths.get(line.trim().replace("// Path:", "").trim());
					}
				}
			}
		}

		return path;
	}

	private static void writeGraph(String key, MutableGraph graph) throws IOException {
		// The file's "// Path:" header is written back first, as DotIndexer skips files without it.
		Path header = readPathHeader(key);
		// The whole file is replaced in UTF-8, and a header is written only when the old file had
		// one.
		FileUtils.writeStringToFile(new File(key), (header == null ? "" : "// Path: " + header + "\n") + graph.toString(), StandardCharsets.UTF_8.name());
	}

	@SneakyThrows
	public final void updateDotFiles(String javaFilesDirectory, Predicate<? super String> fileFilter) {
		// A lambda cannot assign a local variable, so failures are recorded here; each file error
		// is logged, the walk goes on, and one IOException is thrown at the end.
		var didThrow = new AtomicBoolean(false);
		try (var dotFiles = Files.walk(Paths.get(javaFilesDirectory))) {
			dotFiles
					.filter(Files::isRegularFile)
					.map(Path::toString)
					.filter(fileFilter)
					.forEach(file -> {
						try {
							String nameFile = new File(file).getName();
							/* check whether a loaded graph already has the same file name */
							if (graphs.keySet().stream().map(x -> new File(x).getName()).anyMatch(x -> x.equals(nameFile))) {
								/* if one exists, the file is merged into that graph */
								// With several keys of this file name, the first one found is
								// used.
								String dotFile = graphs.keySet().stream().filter(x -> new File(x).getName().equals(nameFile)).findFirst().orElse(null);
								var graphDots = graphs.get(dotFile);
								/* get graph from path */
								MutableGraph graphFromFile = readGraph(file);
								/* add the root nodes to the existing graph */
								graphFromFile.rootNodes().forEach(graphDots::add);
								writeGraph(dotFile, graphDots);
							} else {
								/* create new dot file and add it to graphs and folder with dot files */
								var target = this.directory + File.separator + nameFile;
								// Files.copy fails with an IOException when the target already
								// exists; that failure is logged and flagged like the others.
								Files.copy(Paths.get(file), Paths.get(target));
								loadGraph(target);

							}
						} catch (IOException e) {
							LoggerQueueSingleton.getInstance().safeLogInfo("Update dots from files error: " + e.getClass() + " cause: " + e.getCause() + " message: " + e.getMessage(), DotGraphs.class);
							didThrow.set(true);
						}
					});
		}
		if (didThrow.get())
			throw new IOException();
	}

	public final void saveGraphs(Set<MutableGraph> graphsToSave) throws IOException
	{
		for (MutableGraph graph : graphsToSave)
		{
			// The key is found by graph equality; graphs not held in graphs are skipped without an
			// error.
			String name = graphs.entrySet().stream().filter(x -> x.getValue().equals(graph))
					.map(Map.Entry::getKey).findFirst().orElse(null);

			if (name != null) writeGraph(name, graph);
		}
	}
}
