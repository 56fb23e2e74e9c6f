/*
 * Command-line entry point that parses one Python file with SourceParser and prints the resulting
 * FileNode's description to standard output.
 */
package unnamed;

import java.io.File;

/**
 * Parses the Python file named on the command line and prints its call-graph tree. It runs in
 * stubs/analysis/bin, where ../python/run.sh is the parser process (see README).
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        // The absolute path makes getParent give the file's directory, which is passed to parse;
        // args[0] must be given.
        File file = new File(args[0]).getAbsoluteFile();
        FileNode tree = SourceParser.create(Language.Python).parse(file.getPath(), file.getParent(), new File("../python"));
        System.out.print(tree.describe());
    }
}
