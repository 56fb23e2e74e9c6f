/*
 * Singleton Python parser. It runs a platform-specific script from the working directory with the
 * file and project root, decodes the JSON result into a FileNode, and marks each __init__ method
 * of a class as a constructor.
 */
package unnamed;

import java.io.File;

public final class PythonSourceParser extends SourceParser {
    static PythonSourceParser instance = new PythonSourceParser();

    private PythonSourceParser() {
    }

    @Override
    protected final FileNode parseFile(String filepath, String projectRoot, File workingDirectory) {
        // The script path is resolved once, on the first parse, and reused for later calls even
        // when they pass a different working directory.
        if (launchCommand.command == null) {
            launchCommand.command = Utils.canonicalPath(System.getProperty("os.name").toLowerCase().contains("win")
                    ? workingDirectory + File.separator + "run.bat" : workingDirectory + File.separator + "run.sh");
        }
        String result = launchCommand.executeFormatted(filepath, projectRoot);
        return gson.fromJson(result, FileNode.class);
    }

    @Override
    protected final void postProcess(CallGraphNode file) {
        file.getDescendants().forEach(child -> {
            if (child instanceof FunctionNode
                    && child.getParent() instanceof ClassNode
                    && ((FunctionNode) child).getName().equals("__init__"))
                ((FunctionNode) child).constructor = true;
        });
    }

}
