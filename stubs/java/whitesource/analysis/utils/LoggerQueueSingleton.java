// Stand-in for the maker's logging queue (outside code, not served anywhere): it logs what it is
// given through SLF4J under the caller's class.
package whitesource.analysis.utils;

import org.slf4j.LoggerFactory;

public final class LoggerQueueSingleton {
    private static final LoggerQueueSingleton INSTANCE = new LoggerQueueSingleton();

    public static LoggerQueueSingleton getInstance() {
        return INSTANCE;
    }

    public void safeLogInfo(String message, Class source) {
        LoggerFactory.getLogger(source).info(message);
    }

    public void infoWithDebug(String message, Class source) {
        LoggerFactory.getLogger(source).info(message);
        LoggerFactory.getLogger(source).debug(message);
    }
}
