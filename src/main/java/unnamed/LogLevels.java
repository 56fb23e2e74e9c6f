/*
 * Shared logging actions: silent discards messages, and trace logs them at trace level.
 */
package unnamed;

public final class LogLevels {
    public static final LogAction silent = new NoOpLog();
    public static final LogAction trace;

    static {
        trace = new TraceLog();
    }
}
