/*
 * Logging action that passes the format and the arguments to trace level.
 */
package unnamed;

import org.slf4j.Logger;

final class TraceLog implements LogAction {
    @Override
    public final void log(Logger log, String format, Object... args) {
        log.trace(format, args);
    }
}
