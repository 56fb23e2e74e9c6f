/*
 * Builds an index from each DOT file under a folder to the set of its node names, cleaned with
 * sanitize and stripArguments. Each file is keyed by a GraphFile made from the file's "// Path:"
 * header. applyLabels then sets each key's label from a map. Files that fail to load or read, or
 * whose GraphFile path is null, are left out.
 */
package unnamed;

import guru.nidi.graphviz.model.MutableGraph;
import guru.nidi.graphviz.model.MutableNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Stream;

import lombok.SneakyThrows;

public final class DotIndexer
{
	@SneakyThrows
	private static Map buildGraphIndex(String directory, DotGraphs dotGraph)
	{
		Map graphNodes = new HashMap();
		try (Stream<Path> dotFiles = Files.walk(Paths.get(directory)))
		{
			dotFiles
					.filter(Files::isRegularFile)
					.forEach(pathFile ->
					{
						var nodes = new HashSet();
						Path pathHeader;
						MutableGraph mutableGraph;
						try
						{
							mutableGraph = dotGraph.loadGraph(pathFile.toString());
							pathHeader = DotGraphs.readPathHeader(pathFile.toString());
						}
						catch (Exception e)
						{
							// A load or header error prints a marker line and skips only this
							// file.
							System.out.println("--- ERROR ----");
							return;
						}

						for (MutableNode node : mutableGraph.nodes())
						{
							String name = DotGraphs.stripArguments(DotGraphs.sanitize(node.name().value()));
							nodes.add(name);

						}
						GraphFile graphFile;
						if ((graphFile = new GraphFile(pathHeader)).getPath() == null) return;

						graphNodes.put(graphFile, nodes);
					});
		}
		return graphNodes;
	}

	public static Map applyLabels(String path, DotGraphs dotGraphs, Map labels)
	{
		// Building the index also loads every file into the cache of dotGraphs.
		Map graphNodes = buildGraphIndex(path, dotGraphs);
		// Each key's label is looked up in labels by its key; keys missing there get a null label.
		for (Object file : graphNodes.keySet())
			((GraphFile) file).label = (String) labels.get(((GraphFile) file).key);
		return graphNodes;
	}
}
