/*
 * Starts an external process with ProcessBuilder in the directory given at construction, reads its
 * standard output line by line and returns it once the stream ends.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

/**
 * Runs a command in a fixed directory and returns its standard output as one string.
 */
public final class CommandRunner {
    private String workingDirectory;
    String[] arguments;

    public CommandRunner(String workingDirectory, String... arguments) {
        this.workingDirectory = workingDirectory;
        this.arguments = arguments;
    }

    /**
     * Output lines are joined with no separator; for example, "a\nb" returns "ab". Stdout is read
     * to the end before waiting; stderr is discarded. The 60-second wait's result is not checked.
     */
    final String run(String[] command) {
        // Discarding stderr means the process cannot stall on a full error pipe while only stdout
        // is drained.
        ProcessBuilder builder = new ProcessBuilder(command).directory(new File(workingDirectory)).redirectError(ProcessBuilder.Redirect.DISCARD);
        String line;
        StringBuilder result = new StringBuilder();
        try {
            Process process = builder.start();
            // Decodes using the platform default charset.
            var reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            line = reader.readLine();
            while (line != null) {
                result.append(line);
                line = reader.readLine();
            }
            reader.close();
            process.waitFor(60, TimeUnit.SECONDS);
        } catch (InterruptedException | IOException e) {
            // Start, read and interrupt failures all surface as one unchecked exception carrying
            // the original cause.
            throw new RuntimeException("Failed executing process", e);
        }
        return result.toString();
    }
}
