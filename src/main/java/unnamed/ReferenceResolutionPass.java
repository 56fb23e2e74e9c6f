/*
 * Applies ReferenceResolver to the file node and to each of its descendants that is a call graph
 * node.
 */
package unnamed;

import java.util.stream.Stream;

final class ReferenceResolutionPass {

    private ReferenceResolver referenceResolver = new ReferenceResolver();

    final void resolve(FileNode file) {
        Stream.concat(Stream.of(file), file.getDescendants().stream())
                .filter(i -> i instanceof CallGraphNode)
                .forEach(item -> item.visit(referenceResolver, null));
    }
}
