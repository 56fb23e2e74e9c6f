/*
 * LogAction that logs at info level, passing the format and arguments on to SLF4J.
 */
package unnamed;

import org.slf4j.Logger;

final class InfoLog implements LogAction {
    @Override
    public final void log(Logger log, String format, Object... args) {
        log.info(format, args);
    }
}
