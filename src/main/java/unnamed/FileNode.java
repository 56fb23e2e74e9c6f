/*
 * Call graph node for a file that keeps a list of imported files and reports their definitions
 * alongside its own.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FileNode extends CallGraphNode {
    private List<FileNode> importedFiles = new ArrayList<>();

    @Override
    public final Object visit(NodeVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public final void addImport(FileNode importedFile) {
        importedFiles.add(importedFile);
        // Then recursively adds each file reported by the imported file's getImportedFiles, so
        // transitive imports land in this list; repeated files are not filtered out.
        importedFile.getImportedFiles().forEach(this::addImport);
    }

    @Override
    public List getAllDefinitions() {
        List result = super.getAllDefinitions();
        importedFiles.forEach(file -> result.addAll(file.getAllDefinitions()));
        return result;
    }
}
