/*
 * Logging action that ignores the logger, the format and the arguments entirely.
 */
package unnamed;

import org.slf4j.Logger;

final class NoOpLog implements LogAction {
    @Override
    public final void log(Logger log, String format, Object... args) {
    }
}
