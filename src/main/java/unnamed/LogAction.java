/*
 * Logging step given a logger, a format and arguments; implementations pick the level.
 */
package unnamed;

import org.slf4j.Logger;

public interface LogAction {
    void log(Logger log, String fmt, Object... args);
}
