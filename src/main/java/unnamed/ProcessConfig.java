package unnamed;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Attributes of a started process.
 */
public final class ProcessConfig {
    final List command;
    final File directory;
    final Map environment;
    final Set extra;

    /**
     * Create a new process configuration.
     *
     * @param command     the command executable and arguments
     * @param directory   the working directory of the process
     * @param environment the environment variables of the process
     */
    public ProcessConfig(List command, File directory, Map environment, Set extra) {
        // The list and map are kept by reference; ProcessRunner passes fresh copies.
        this.command = command;
        this.directory = directory;
        this.environment = environment;
        // The extra argument is not stored; this field is always null.
        this.extra = null;
    }
}
