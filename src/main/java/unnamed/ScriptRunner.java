package unnamed;

/**
 * Helper for executing Python scripts.
 */
public final class ScriptRunner extends ProcessRunner {
    /**
     * Command used to execute a script.
     */
    public String command = null;

    /**
     * Sets the prefix on every call, so a change to command applies to the next run.
     */
    public final String executeFormatted(String scriptPath, String args) {
        this.prefix = command;
        return execute(String.format("%s %s", scriptPath, args));
    }
}
