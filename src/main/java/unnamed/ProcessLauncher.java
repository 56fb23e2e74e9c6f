/*
 * Holds the mutable settings of one external process and the steps that run it: environment
 * variables, stream handling, log action and before-start hooks. The expected order is prepare to
 * copy the environment into the ProcessBuilder, then startProcess, then start to connect the
 * streams, then waitFor on the returned Started to get a ProcessOutcome. Started is an inner
 * class, so its logging uses the launcher's current logAction.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.io.output.NullOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings for one external process, which ProcessRunner fills in, starts and waits for.
 */
final class ProcessLauncher {
    static final Logger log = LoggerFactory.getLogger(ProcessLauncher.class);

    final ProcessBuilder builder = new ProcessBuilder();
    /**
     * Output and error output are discarded until redirected.
     */
    StreamSetup streams = new PumpStreams(NullOutputStream.INSTANCE, NullOutputStream.INSTANCE, null);
    /**
     * Whether the output is also collected into the outcome.
     */
    boolean readOutput;
    /**
     * Exit lines are logged through this action, at trace level unless it is replaced.
     */
    LogAction logAction = LogLevels.trace;
    final Listeners listeners = new Listeners();
    /**
     * Variables added to the environment the process inherits.
     */
    final Map<String, String> environment = new LinkedHashMap<>();

    /**
     * A modifiable copy of the command and its arguments, every token kept.
     */
    static List<String> toCommand(List<String> command) {
        // The copy lets the caller change the list without changing the original.
        return new ArrayList<>(command);
    }

    /**
     * Output can only be read through pumped streams.
     */
    static void checkStreams(StreamSetup streams, boolean readOutput) {
        // Only reading the output through a setup that is not pumped is refused; any setup is
        // accepted when the output is not read.
        if (readOutput && !(streams instanceof PumpStreams)) {
            throw new IllegalStateException("Only PumpStreams can read the output, not " + streams);
        }
    }

    /**
     * Sends the error output to the given stream, keeping the other streams.
     */
    ProcessLauncher redirectError(OutputStream err) {
        // This cast throws ClassCastException when streams has been set to a setup that is not a
        // PumpStreams.
        PumpStreams pumps = (PumpStreams) streams;
        streams = new PumpStreams(pumps.out, err, pumps.in);
        // Error output must stay apart from the output, or the new err stream would receive
        // nothing.
        builder.redirectErrorStream(false);
        return this;
    }

    void prepare() {
        // Must run before startProcess, since variables added later do not reach a process that
        // has already started; entries replace inherited variables of the same name.
        builder.environment().putAll(environment);
    }

    String describeCommand() {
        // Example: the command [python, run.sh] with directory /tmp gives [python, run.sh] in
        // /tmp; without a directory only the list is printed.
        return builder.command() + (builder.directory() == null ? "" : " in " + builder.directory());
    }

    Process startProcess() throws IOException {
        return builder.start();
    }

    /**
     * Connects the streams of the started process; output, when not null, receives its output.
     */
    Started start(Process process, ProcessConfig config, StreamSetup streams, ByteArrayOutputStream output) {
        // Streams are connected before anyone waits, because a process can block once its unread
        // output pipe fills.
        streams.start(process);
        return new Started(process, config, streams, output);
    }

    /**
     * Hooks run with the launcher before its process starts.
     */
    static final class Listeners extends ArrayList<Consumer<ProcessLauncher>> {
        void beforeStart(ProcessLauncher launcher) {
            // Hooks run in list order; one that throws stops the rest, and its exception reaches
            // the caller.
            for (Consumer<ProcessLauncher> listener : this) {
                listener.accept(launcher);
            }
        }
    }

    /**
     * A running process together with the streams that serve it.
     */
    final class Started {
        private final Process process;
        private final ProcessConfig config;
        private final StreamSetup streams;
        private final ByteArrayOutputStream output;

        Started(Process process, ProcessConfig config, StreamSetup streams, ByteArrayOutputStream output) {
            this.process = process;
            this.config = config;
            this.streams = streams;
            this.output = output;
        }

        /**
         * Waits for the process to exit and its streams to be drained.
         */
        ProcessOutcome waitFor() throws InterruptedException {
            int exitValue = process.waitFor();
            // The pumps are joined after exit so the collected output is complete before it is
            // copied.
            streams.finish();
            logAction.log(log, "{} exited with {}", config.command, exitValue);
            // With no collector the outcome holds null output, and ProcessOutcome.output() then
            // throws.
            return new ProcessOutcome(exitValue, output == null ? null : output.toByteArray());
        }
    }
}
