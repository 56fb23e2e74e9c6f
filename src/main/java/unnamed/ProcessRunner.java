/*
 * Runs a command made of the prefix and a script string as an external process, waits for it to
 * finish, and returns its output decoded as UTF-8. Standard error goes into a separate buffer, and
 * its text is put into the message when the exit code is not zero. Every failure, including a
 * nonzero exit, is rethrown as a RuntimeException that names the command. Subclasses set prefix
 * before calling execute, as ScriptRunner does.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.apache.commons.io.output.NullOutputStream;
import org.apache.commons.io.output.TeeOutputStream;

/**
 * Helper for running an external process.
 */
public abstract class ProcessRunner {
    /**
     * The command prefix for executing processes.
     */
    protected String prefix = null;

    protected ProcessRunner() {
    }

    /**
     * Execute a formatted process, with the prefix placed before the script.
     * @return the process output.
     */
    protected final String execute(String script) {
        // A null prefix is formatted as the text null, so prefix must be set before this call.
        String command = String.format("%s %s", prefix, script);
        String contents = null;

        try {
            try (ByteArrayOutputStream errorOutput = new ByteArrayOutputStream()) {
                ProcessLauncher launcher = new ProcessLauncher();
                // Arguments are split at each single space, so no argument can contain a space,
                // and doubled spaces produce empty arguments.
                launcher.builder.command(ProcessLauncher.toCommand(Arrays.asList(command.split(" "))));
                ProcessLauncher.checkStreams(launcher.streams, true);
                launcher.readOutput = true;
                // Silent logging discards the Executing and Started messages logged below.
                launcher.logAction = LogLevels.silent;
                launcher = launcher.redirectError(errorOutput);
                launcher.listeners.beforeStart(launcher);
                if (launcher.builder.command().isEmpty()) {
                    throw new IllegalStateException("Command has not been set.");
                }
                ProcessLauncher.checkStreams(launcher.streams, launcher.readOutput);
                launcher.prepare();
                launcher.logAction.log(ProcessLauncher.log, "Executing " + launcher.describeCommand());
                Process process = launcher.startProcess();
                launcher.logAction.log(ProcessLauncher.log, "Started {}", process);
                ProcessConfig config = new ProcessConfig(new ArrayList<>(launcher.builder.command()),
                        launcher.builder.directory(), new LinkedHashMap<>(launcher.environment), null);

                // When the output is read, also copy it into a buffer.
                StreamSetup streams = launcher.streams;
                ByteArrayOutputStream output = null;
                // When output is read, the stdout pump writes into the buffer, and also copies
                // into any real original target.
                if (launcher.readOutput) {
                    PumpStreams pumps = (PumpStreams) launcher.streams;
                    output = new ByteArrayOutputStream();
                    OutputStream target = output;
                    OutputStream original;
                    // A NullOutputStream original is skipped, since copying into it would only
                    // discard the bytes.
                    if ((original = pumps.out) != null && !(original instanceof NullOutputStream)) {
                        target = new TeeOutputStream(original, target);
                    }
                    streams = new PumpStreams(target, pumps.err, pumps.in);
                }

                ProcessOutcome result = launcher.start(process, config, streams, output).waitFor();
                contents = result.output().asString("UTF-8");

                String errors = errorOutput.toString("UTF-8");

                if (result.exitValue != 0) {
                    // Thrown inside the try, so the catch below wraps it along with the command
                    // text.
                    throw new Exception(String.format("Process failed [exit code = %d].%n%s", result.exitValue, errors));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(String.format("Python executor failed for command %s", command), e);
        }

        return contents;
    }
}
