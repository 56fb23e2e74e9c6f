/*
 * Immutable pair of a file name and an InputStream of that file's contents.
 */
package unnamed;

import java.io.InputStream;

/**
 * One bundled runtime file: the name it is extracted under and the stream of its contents.
 */
final class RuntimeResource {
    final String fileName;
    final InputStream stream;

    RuntimeResource(String fileName, InputStream stream) {
        this.fileName = fileName;
        this.stream = stream;
    }
}
