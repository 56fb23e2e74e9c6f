/*
 * Computes the dominance frontier of each node in a control flow graph, and separately writes a
 * classpath model text file. The constructor builds the DominatorTree for the given root and then
 * fills frontiers at once, so iterateFrontier can answer from the stored sets. writeClasspathModel
 * starts the text with two primordial lines, adds extension jars through appendExtensions, adds
 * one application entry through appendPath, writes the file and returns every path it recorded.
 */
package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

public final class DominanceFrontiers
{
	private final Map frontiers;
	private final ControlFlowGraph graph;
	private final Object root;
	public final DominatorTree dominators;

	@SneakyThrows
	public static Set writeClasspathModel(String path_compile_jar, String path_classes, String filePath, Set extensions)
	{
		var seen = new HashSet();
		StringBuilder file = new StringBuilder();
		file.append("Primordial,Java,stdlib,none\r\n");
		file.append("Primordial,Java,jarFile,primordial.jar.model\r\n");
		// Splits the compile classpath on the platform path separator, so on Unix "a.jar:b.jar"
		// gives two entries.
		var jars = path_compile_jar.split(File.pathSeparatorChar + "");

		appendExtensions(path_classes, extensions, file, jars, seen);

		if (Files.isRegularFile(Paths.get(path_classes)) && path_classes.endsWith(".jar"))
		{
			// The application entry is written with newLine false, so it is the last line of the
			// file and has no trailing CRLF.
			appendPath(file, "Application,Java,jarFile,", Paths.get(path_classes), seen, false);
			seen.add(Paths.get(path_classes));
		}
		else
		{
			appendPath(file, "Application,Java,binaryDir,", Paths.get(path_classes), seen, false);
			seen.add(Paths.get(path_classes));
		}

		try (var w = Files.newBufferedWriter(Paths.get(filePath)))
		{
			w.write(file.toString());
		}
		return seen;
	}

	public static void appendExtensions(String path_classes, Set extensions, StringBuilder file, String[] jars, Set seen)
	{
		for (String value : jars)
		{
			// Matches when the jar's file name appears anywhere in the set's string form; for
			// example "[x.jar]" contains "x.jar".
			if (extensions.toString().contains(new File(value).getName()))
			{
				if (Files.isRegularFile(Paths.get(value)))
				{
					var path = Paths.get(value);
					// Jars whose file name appears in path_classes are left out, so the
					// application jar is not listed as an extension too.
					if (!path_classes.contains(path.getFileName().toString()))
						appendPath(file, "Extension,Java,jarFile,", path, seen, true);
				}
			}
		}
	}

	private static void appendPath(StringBuilder file, String environment, Path path, Set seen, boolean newLine)
	{
		seen.add(path);
		// Each entry is the environment prefix followed by the path's string form, for example
		// "Extension,Java,jarFile,/lib/x.jar".
		file.append(environment + path);
		if (newLine)
			file.append("\r\n");
	}

	public DominanceFrontiers(ControlFlowGraph graph, Object root)
	{
		frontiers = new LinkedHashMap();
		this.root = root;
		this.graph = graph;
		dominators = DominatorTree.create(graph, root);
		computeFrontiers();
	}

	public final Iterator iterateFrontier(Object n)
	{
		Set dominanceFrontier = (Set) frontiers.get(n);
		// Only nodes that computeFrontiers reached have a set, so any other node raises
		// IllegalArgumentException.
		if (dominanceFrontier == null) throw new IllegalArgumentException("no dominance frontier for node " + n);
		return dominanceFrontier.iterator();
	}

	private void computeFrontiers()
	{

		ControlFlowGraph domTree = dominators.getGraph();
		// The frontier of each dominator-tree child is read through iterateFrontier further down,
		// so this iterator must yield children before their parent; otherwise that call throws.
		Iterator iterator = Utils.iteratorView(domTree, new EntryFilter(root));

		while (iterator.hasNext())
		{
			Object i = iterator.next();
			Set frontier = new LinkedHashSet();
			frontiers.put(i, frontier);
			for (Object successor : IterationHelper.asIterable(graph.getSuccessors(i)))
			{
				// A CFG successor goes into i's frontier when i is not its immediate dominator.
				Object thisDominator = dominators.getImmediateDominator(successor);
				if (thisDominator != i)
					frontier.add(successor);
			}

			for (Object dominatedNode : IterationHelper.asIterable(domTree.getSuccessors(i)))
			{
				Iterator dominanceFrontier = iterateFrontier(dominatedNode);
				Object y;
				while (dominanceFrontier.hasNext())
				{
					y = dominanceFrontier.next();
					Object thisDominator = dominators.getImmediateDominator(y);
					// Nodes in a dominated child's frontier also go into i's frontier unless i
					// immediately dominates them.
					if (thisDominator != i)
						frontier.add(y);
				}
			}
		}
	}
}
