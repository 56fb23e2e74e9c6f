/*
 * Enum singleton whose constructor runs once, on first use. It creates a temporary directory and
 * copies each bundled runtime resource into it under its file name. Each written file is then
 * recorded on the runtime's extractedFiles list.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

enum PythonRuntimeHolder {
    INSTANCE;

    PythonRuntimeExtractor runtime = new PythonRuntimeExtractor();

    PythonRuntimeHolder() {

        Path tempDirectory = PythonRuntimeExtractor.createTempDirectory("python_core_lib");
        for (RuntimeResource resource : runtime.listRuntimeFiles()) {
            String fileName = resource.fileName;
            var outputFile = Paths.get(tempDirectory.toString(), fileName).toFile();
            InputStream stream = resource.stream;
            Path target = outputFile.toPath();
            // try-with-resources closes each stream after copying; Files.copy without options
            // fails if the target file already exists.
            try (stream) {
                Files.copy(stream, target);
            } catch (IOException e) {
                throw new RuntimeException("Cannot copy file from " + stream.toString() + " to " + target.toString(), e);
            }
            runtime.extractedFiles.add(outputFile);
        }
    }


}
