/*
 * Value built by ProcessLauncher.Started after a process ends; the output can only be reached
 * through output(), which refuses when nothing was collected.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Exit value and, when it was read, the output of a finished process.
 */
public final class ProcessOutcome {
    final int exitValue;
    private final byte[] output;

    ProcessOutcome(int exitValue, byte[] output) {
        this.exitValue = exitValue;
        this.output = output;
    }

    Output output() {
        if (output == null) {
            throw new IllegalStateException("Process output was not read");
        }
        return new Output(output);
    }

    static final class Output {
        private final byte[] bytes;

        Output(byte[] bytes) {
            this.bytes = bytes;
        }

        String asString(String charset) throws UnsupportedEncodingException {
            // The charset is looked up by name, and an unknown name throws
            // UnsupportedEncodingException.
            return new String(bytes, charset);
        }
    }
}
