/*
 * Runs a delegate with a given MDC context map installed on the thread that runs it.
 */
package unnamed;

import java.util.Map;

import org.slf4j.MDC;

public final class MdcPropagatingRunnable implements Runnable {

    private final Runnable delegate;
    private final Map<String, String> contextMap;

    public MdcPropagatingRunnable(Runnable delegate, Map<String, String> contextMap) {
        this.delegate = delegate;
        this.contextMap = contextMap;
    }

    @Override
    public final void run() {
        // set the context of the current thread
        MDC.setContextMap(contextMap);
        try {
            delegate.run();
        } finally {
            // Clears the MDC instead of restoring it, so any map the thread held before is lost.
            MDC.clear();
        }
    }
}
