/*
 * Covers small helpers: LogLevels and InfoLog forwarding to an SLF4J Logger,
 * MdcPropagatingRunnable installing an MDC context on whatever thread runs it, Utils functions for
 * strings, indexes, numbers, collections and files, and Clock. The logger is a dynamic proxy that
 * records each call, so the test sees the method name and arguments without any logging backend.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.Logger;
import org.slf4j.MDC;

class UtilsTest {

    @Test
    void logLevelsReachTheLoggerAtTheirLevel() {
        List<String> calls = new ArrayList<>();
        // The proxy records the method name, the format string and the varargs array of each call
        // and returns null. Only that call shape fits it: a call without arguments, such as
        // isTraceEnabled, would throw here.
        Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class[] {Logger.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0] + " " + Arrays.toString((Object[]) args[1]));
                    return null;
                });
        LogLevels.silent.log(logger, "dropped {}", 0);
        LogLevels.trace.log(logger, "traced {}", 1);
        new InfoLog().log(logger, "informed {}", 2);
        // silent drops the message, trace uses Logger.trace and InfoLog uses info, each passing
        // the arguments on as one array.
        assertEquals(List.of("trace traced {} [1]", "info informed {} [2]"), calls);
    }

    @Test
    void contextIsInstalledOnTheRunningThreadAndClearedAfterwards() throws Exception {
        Map<String, String>[] seen = new Map[2];
        String[] during = new String[2];
        // Each task runs on its own new thread; the second throws, so the context must be removed
        // even when the wrapped task fails.
        Runnable[] tasks = {() -> during[0] = MDC.get("id"), () -> {
            during[1] = MDC.get("id");
            throw new IllegalStateException("task failed");
        }};
        for (int i = 0; i < tasks.length; i++) {
            int index = i;
            Runnable wrapped = new MdcPropagatingRunnable(tasks[i], Map.of("id", "7"));
            Thread thread = new Thread(() -> {
                try {
                    wrapped.run();
                } catch (IllegalStateException expected) {
                    // the second task throws; the context must still be cleared
                }
                // Read on the worker thread after run returns, so it shows what the wrapper left
                // behind on that thread.
                seen[index] = MDC.getCopyOfContextMap();
            });
            thread.start();
            thread.join();
        }
        // Both tasks saw id 7, although the map was handed to the wrapper on the test thread, not
        // set on the worker.
        assertArrayEquals(new String[] {"7", "7"}, during);
        for (Map<String, String> after : seen) {
            // SLF4J's MDC may report a cleared context as null or as an empty map, so either
            // counts as cleared.
            assertTrue(after == null || after.isEmpty(), String.valueOf(after));
        }
    }

    @Test
    void formattingAndNumberHelpers() {
        // format fills %s placeholders in order and leaves a spare %s as text when the arguments
        // run out; leftover arguments are appended in brackets, as in x [1, 2].
        assertEquals("a1b%s", Utils.format("a%sb%s", 1));
        assertEquals("x [1, 2]", Utils.format("x", 1, 2));
        // A position index may equal the size, so 3 of 3 passes and is returned, while 4 of 3
        // throws with the message badPositionIndex builds.
        assertEquals(3, Utils.checkPositionIndex(3, 3));
        IndexOutOfBoundsException outOfBounds = assertThrows(IndexOutOfBoundsException.class, () -> Utils.checkPositionIndex(4, 3));
        assertEquals(Utils.badPositionIndex(4, 3, "index"), outOfBounds.getMessage());
        assertEquals("index (4) must not be greater than size (3)", outOfBounds.getMessage());
        // -1 has all 32 bits set.
        assertEquals(32, Utils.bitCount(-1));
        assertEquals(12, Utils.computePageShift());
        // 3000000000 exceeds Integer.MAX_VALUE (2147483647), so it is clamped to that bound
        // instead of wrapping to a negative int.
        assertEquals(Integer.MAX_VALUE, Utils.saturatedCast(3000000000L));
        // Matching ignores case, and application wins when both words occur: APPLICATION with
        // extension gives application, extension alone gives library, and neither gives unknown.
        assertEquals(List.of("application", "library", "unknown"), List.of(Utils.classifyProjectType("An APPLICATION and extension"),
                Utils.classifyProjectType("an extension"), Utils.classifyProjectType("<project/>")));
    }

    @Test
    void iterablesThatAreNotCollectionsAreCopiedInOrder() {
        // The lambda is an Iterable but not a Collection, so the helpers must iterate it and keep
        // the order a, b, c.
        Iterable<String> letters = () -> List.of("a", "b", "c").iterator();
        assertEquals(List.of("a", "b", "c"), Utils.newArrayList(letters));
        assertEquals(List.of("a", "b", "c"), Utils.newLinkedList(letters));
    }

    @Test
    void fileHelpers(@TempDir Path dir) throws Exception {
        Path missing = dir.resolve("missing.txt");
        // A missing file raises LineReadException with the path in its message.
        LineReadException failure = assertThrows(LineReadException.class, () -> Utils.readAllLines(missing));
        assertTrue(failure.getMessage().contains(missing.toString()));

        // The file ends up holding exactly the bytes of the first stream, with no trailing newline
        // added, and readAllLines splits them at \n into two lines.
        File copy = Utils.copyToFile(dir.resolve("copy.txt").toFile(),
                new ByteArrayInputStream("first\nline".getBytes()), new ByteArrayInputStream("second".getBytes()));
        assertEquals(List.of("first", "line"), Utils.readAllLines(copy.toPath()));
        assertEquals("first\nline", Files.readString(copy.toPath()));

        // a stream that hands out one byte per read, though it reports more as available
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream("abc".getBytes())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        };
        // toByteArray must keep reading until end of stream instead of trusting one read, or it
        // would return only a.
        assertEquals("abc", new String(Utils.toByteArray(trickle)));
    }

    @Test
    void clockMovesWithTheSystemClock() throws Exception {
        // Clock values must lie between two System.currentTimeMillis readings and advance by at
        // least the 20 ms slept.
        long before = System.currentTimeMillis();
        long first = Clock.getInstance().getTime();
        Thread.sleep(20);
        long second = Clock.getInstance().getTime();
        assertTrue(before <= first && second - first >= 20 && second <= System.currentTimeMillis(), first + " " + second);
    }
}
