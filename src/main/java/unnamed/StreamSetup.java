package unnamed;

/**
 * How a launched process's streams are connected.
 */
abstract class StreamSetup {
    /**
     * Connects the streams of the started process.
     */
    abstract void start(Process process);

    /**
     * Waits until everything the process wrote has been passed on.
     */
    abstract void finish() throws InterruptedException;
}
