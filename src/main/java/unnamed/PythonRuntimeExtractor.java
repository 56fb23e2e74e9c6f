/*
 * Finds the Python runtime files bundled as classpath resources and holds the files they were
 * extracted to. The shared instance is built by PythonRuntimeHolder, which does the extraction.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PythonRuntimeExtractor {
    private static final String[] runtimeResourcePaths = new String[]{"python_core/runtime.py"};

    /**
     * Reading this field first initializes PythonRuntimeHolder, whose constructor writes the
     * runtime files to disk.
     */
    public static PythonRuntimeExtractor instance = PythonRuntimeHolder.INSTANCE.runtime;

    public List<File> extractedFiles = new ArrayList<>();

    final Set<RuntimeResource> listRuntimeFiles() {
        Set<RuntimeResource> result = new HashSet<>();
        try {
            int index = 0;
            int count = runtimeResourcePaths.length;

            while (index < count) {
                String path = runtimeResourcePaths[index];
                // Keeps the second path segment as the output name, e.g. "python_core/runtime.py"
                // gives "runtime.py".
                String fileName = path.split("/")[1];
                URL url = this.getClass().getClassLoader().getResource(path);
                RuntimeResource res;
                // Jar resources are opened through a JarURLConnection and others through the URL's
                // own stream; the caller must close each returned stream.
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection uc = (JarURLConnection) url.openConnection();
                    res = new RuntimeResource(fileName, uc.getInputStream());
                } else {
                    res = new RuntimeResource(fileName, url.openStream());
                }

                result.add(res);
                ++index;
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot walk under python-core library", e);
        }
        return result;
    }

    /**
     * Wraps the checked IOException in an unchecked one.
     */
    static Path createTempDirectory(String name) {
        try {
            return Files.createTempDirectory(name);
        } catch (IOException e) {
            throw new RuntimeException("Cannot create temp directory", e);
        }
    }
}
