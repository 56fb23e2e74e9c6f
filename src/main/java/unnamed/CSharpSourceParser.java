/*
 * Parses a C# file by running an external dotnet project on the file path, reading its printed
 * output as JSON into a FileNode. Afterwards it marks each method named after its class as a
 * constructor.
 */
package unnamed;

import java.io.File;

public final class CSharpSourceParser extends SourceParser {
    @Override
    public final void postProcess(CallGraphNode root) {
        root.getDescendants()
                .forEach(child -> {
                    if (child instanceof ClassNode)
                        ((ClassNode) child).getAllDefinitions()
                                .forEach(definition -> {
                                    // getAllDefinitions also returns definitions of nested
                                    // classes, and those are compared against this outer class's
                                    // name, not their own.
                                    if (definition instanceof FunctionNode && ((FunctionNode) definition).getName().equals(((ClassNode) child).getName()))
                                        ((FunctionNode) definition).constructor = true;
                                });
                });
    }

    @Override
    public final FileNode parseFile(String filepath, String projectRoot, File workingDirectory) {
        final CommandRunner launchCommand = new CommandRunner(Utils.canonicalPath("../../dotNet/DotnetPrioritize/PrioritizeArParser"), filepath);
        String[] baseCommand = new String[]{"dotnet", "run"};
        // The command is "dotnet run" followed by the runner's arguments, so the array is sized to
        // hold both.
        String[] command = new String[baseCommand.length + launchCommand.arguments.length];
        System.arraycopy(baseCommand, 0, command, 0, baseCommand.length);
        System.arraycopy(launchCommand.arguments, 0, command, baseCommand.length, launchCommand.arguments.length);
        String result = launchCommand.run(command);
        return gson.fromJson(result, FileNode.class);
    }
}
