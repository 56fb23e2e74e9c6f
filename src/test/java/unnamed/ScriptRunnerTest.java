/*
 * Runs real sh child processes to check two runners. ScriptRunner passes a script and its
 * arguments to a configured command, then returns stdout or throws with the exit code and stderr.
 * CommandRunner must keep draining the child's output while the child floods stderr.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptRunnerTest {

    @Test
    void runsTheScriptAndReturnsItsOutputOrFailsWithItsErrors(@TempDir Path dir) throws Exception {
        Path script = Files.writeString(dir.resolve("script.sh"),
                "echo \"out $1 é\"\necho noise >&2\nif [ \"$1\" = bad ]; then echo broken >&2; exit 3; fi\n");
        ScriptRunner runner = new ScriptRunner();
        runner.command = "sh";
        // The result keeps the final newline and the UTF-8 é intact, and leaves out the noise line
        // written to stderr.
        assertEquals("out good é\n", runner.executeFormatted(script.toString(), "good"));

        RuntimeException failure = assertThrows(RuntimeException.class, () -> runner.executeFormatted(script.toString(), "bad"));
        // The outer message names the full command line; the cause holds the exit code and all of
        // stderr in order, noise first, then broken.
        assertTrue(failure.getMessage().contains("sh " + script + " bad"), failure.getMessage());
        assertTrue(failure.getCause().getMessage().contains("exit code = 3"), failure.getCause().getMessage());
        assertTrue(failure.getCause().getMessage().contains("noise\nbroken"), failure.getCause().getMessage());
    }

    @Test
    void commandRunnerReturnsStdoutWhileTheChildWritesMuchToStderr(@TempDir Path dir) {
        CommandRunner runner = new CommandRunner(dir.toString());
        // The 200000 bytes on stderr exceed what a typical pipe buffer holds, so an undrained
        // stderr would block the child; the timeout turns that into a failure.
        String out = assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> runner.run(new String[] {"sh", "-c", "echo a; head -c 200000 /dev/zero >&2; echo b"}));
        // The echo newlines are gone, so run returns the stdout lines joined without separators.
        assertEquals("ab", out);
    }
}
