/*
 * StreamSetup that connects a started process to the caller's streams with one thread per stream;
 * start launches the threads and finish waits for the output and error threads, so finish must
 * follow start.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Copies the process's output to out and its error output to err on their own threads, and feeds
 * in, when given, to its input.
 */
final class PumpStreams extends StreamSetup {
    final OutputStream out;
    final OutputStream err;
    final InputStream in;
    /**
     * Holds only the output and error threads; the input thread is never joined.
     */
    private final List<Thread> outputPumps = new ArrayList<>();

    PumpStreams(OutputStream out, OutputStream err, InputStream in) {
        this.out = out;
        this.err = err;
        this.in = in;
    }

    @Override
    void start(Process process) {
        outputPumps.add(pump(process.getInputStream(), out, false));
        outputPumps.add(pump(process.getErrorStream(), err, false));
        if (in != null) {
            pump(in, process.getOutputStream(), true);
        } else {
            // With no input, the process's input is closed at once, so a process reading it sees
            // end of input instead of waiting.
            IOUtils.closeQuietly(process.getOutputStream());
        }
    }

    @Override
    void finish() throws InterruptedException {
        for (Thread pump : outputPumps) {
            pump.join();
        }
    }

    private static Thread pump(InputStream from, OutputStream to, boolean closeTarget) {
        Thread thread = new Thread(() -> {
            try {
                IOUtils.copy(from, to);
                to.flush();
                // Only the process's input is closed, to signal end of input; out and err stay
                // open for whoever owns them.
                if (closeTarget) {
                    to.close();
                }
            } catch (IOException e) {
                // A failed copy is logged and ends that thread, so finish still returns once the
                // thread stops.
                ProcessLauncher.log.warn("Copying a process stream failed", e);
            }
        }, "process-stream-pump");
        // Daemon threads do not keep the JVM alive if a stream never ends.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
