/*
 * Pairs a path with a key derived from it and a label that is filled in later.
 */
package unnamed;

import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;

/**
 * A DOT file's `// Path:` header path, keyed by that path's file name without its extension (the
 * name DotGraphs.findGraph takes), with the label looked up for that key.
 */
public class GraphFile
{
	private final Path path;
	public final String key;
	public String label;

	public GraphFile(Path path)
	{
		this.path = path;
		// Example: /g/calls.dot gives the key calls; a null path, or one with no file name such as
		// a root, gives a null key.
		this.key = path == null || path.getFileName() == null ? null : FilenameUtils.getBaseName(path.getFileName().toString());
	}

	public Path getPath()
	{
		return path;
	}
}
