/*
 * Tests the futures: immediate and failed futures are done at creation, and a FunctionFuture
 * applies its function once its input completes and passes on failures and cancellation. Blocked
 * getters wake when the input is set, and each listener reaches its executor exactly once. It also
 * checks how submit routes tasks through a proxied ListeningExecutorService. Both atomic helpers
 * must swap the value, waiter and listener heads only when the expected reference matches.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.Test;

class FuturesTest {

    @Test
    void immediateAndFailedFuturesAreDoneFromTheStart() throws Exception {
        ListenableFuture a = ImmediateFutures.immediateFuture("a");
        assertEquals("a", a.get());
        assertTrue(a.isDone());
        // A null result gives the shared NULL instance rather than a new future.
        assertSame(SuccessfulFuture.NULL, ImmediateFutures.immediateFuture(null));

        IllegalStateException cause = new IllegalStateException("boom");
        FailedFuture failed = new FailedFuture(cause);
        assertTrue(failed.isDone());
        // get on a failed future throws ExecutionException carrying the original cause unchanged.
        assertSame(cause, assertThrows(ExecutionException.class, failed::get).getCause());
    }

    @Test
    void getBlocksUntilTheInputIsSetThenWakesEveryWaiterAndRunsListenersOnce() throws Exception {
        SettableBaseFuture input = new SettableBaseFuture();
        FunctionFuture future = new FunctionFuture(input, value -> value + "!");
        List<Runnable> queued = new ArrayList<>();
        int[] runs = new int[2];
        // The listener's executor only queues the task, so the test can see when and how often the
        // listener is handed over.
        future.addListener(() -> runs[0]++, queued::add);
        // The input is still unset, so a timed get gives up after 20 ms.
        assertThrows(TimeoutException.class, () -> future.get(20, TimeUnit.MILLISECONDS));

        Object[] results = new Object[3];
        Thread plain = new Thread(() -> results[0] = Utils.getUninterruptibly(future));
        // This thread interrupts itself before waiting: getUninterruptibly must still wait for the
        // value and leave the interrupt flag set afterwards, which results[2] records.
        Thread interrupted = new Thread(() -> {
            Thread.currentThread().interrupt();
            results[1] = Utils.getUninterruptibly(future);
            results[2] = Thread.currentThread().isInterrupted();
        });
        plain.start();
        interrupted.start();
        // Both threads must be parked before the value is set, so that waking blocked waiters is
        // what gets tested.
        awaitParked(plain);
        awaitParked(interrupted);
        assertFalse(future.isDone());
        assertTrue(queued.isEmpty());

        Thread setter = new Thread(() -> input.setResult("x"));
        setter.start();
        setter.join();
        plain.join(5000);
        interrupted.join(5000);
        // Both waiters see the function applied to x, giving x!, and the interrupt flag survived
        // the wait.
        assertArrayEquals(new Object[] {"x!", "x!", true}, results);
        assertEquals("x!", future.get());

        // the listener went to its executor once, after completion
        assertEquals(1, queued.size());
        queued.get(0).run();
        assertEquals(1, runs[0]);
        Executor direct = Runnable::run;
        // A listener added after completion runs at once on its executor.
        future.addListener(() -> runs[1]++, direct);
        assertEquals(1, runs[1]);
        // A second setResult is refused and the result stays x!.
        assertFalse(input.setResult("y"));
        assertEquals("x!", future.get());
    }

    @Test
    void failuresAndCancellationReachTheFunctionFuture() throws Exception {
        IllegalStateException cause = new IllegalStateException("input");
        SettableBaseFuture failing = new SettableBaseFuture();
        FunctionFuture fromFailure = new FunctionFuture(failing, value -> value);
        failing.setException(cause);
        // A failure of the input reaches the dependent future as the same cause.
        assertSame(cause, assertThrows(ExecutionException.class, fromFailure::get).getCause());

        RuntimeException thrown = new RuntimeException("function");
        FunctionFuture throwing = new FunctionFuture(ImmediateFutures.immediateFuture(1), value -> {
            throw thrown;
        });
        // An exception thrown by the function becomes the ExecutionException cause.
        assertSame(thrown, assertThrows(ExecutionException.class, throwing::get).getCause());

        SettableBaseFuture input = new SettableBaseFuture();
        FunctionFuture cancelled = new FunctionFuture(input, value -> value);
        assertTrue(cancelled.cancel(true));
        assertTrue(cancelled.isCancelled() && cancelled.isDone());
        // Only the first cancel succeeds, and a result arriving later does not undo the
        // cancellation.
        assertFalse(cancelled.cancel(true));
        input.setResult("late");
        assertThrows(CancellationException.class, cancelled::get);

        SettableBaseFuture cancelledInput = new SettableBaseFuture();
        FunctionFuture follower = new FunctionFuture(cancelledInput, value -> value);
        cancelledInput.cancel(false);
        // Cancelling the input cancels the future built on it.
        assertTrue(follower.isCancelled());
    }

    @Test
    void submitHandsEachTaskToItsFactory() throws Exception {
        ListeningExecutorService service = (ListeningExecutorService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ListeningExecutorService.class}, (proxy, method, args) -> {
                    if (method.isDefault()) {
                        return InvocationHandler.invokeDefault(proxy, method, args);
                    }
                    if (args[0] instanceof Callable) {
                        return ImmediateFutures.immediateFuture(((Callable) args[0]).call());
                    }
                    ((Runnable) args[0]).run();
                    return ImmediateFutures.immediateFuture(args.length > 1 ? args[1] : null);
                });
        int[] runs = new int[1];
        Runnable task = () -> runs[0]++;
        assertNull(service.submit(task).get());
        assertEquals("r", service.submit(task, "r").get());
        // Both Runnable submissions ran the task.
        assertEquals(2, runs[0]);
        assertEquals("c", service.submit(() -> "c").get());
    }

    @Test
    void bothWaiterUpdatersSwapOnlyTheExpectedReference() {
        // The shared updater in use is the Unsafe-based one.
        assertTrue(BaseFuture.waiterUpdater instanceof UnsafeWaiterUpdater);
        for (AtomicHelper helper : new AtomicHelper[] {new UnsafeWaiterUpdater((byte) 0), new SafeWaiterUpdater((byte) 0)}) {
            SettableBaseFuture future = new SettableBaseFuture();
            // The first swap from null wins; the second, still expecting null, fails and v
            // remains.
            assertTrue(helper.casValue(future, null, "v"));
            assertFalse(helper.casValue(future, null, "w"));
            assertEquals("v", future.value);

            Waiter waiter = new Waiter();
            assertTrue(helper.casWaiterHead(future, null, waiter));
            assertFalse(helper.casWaiterHead(future, null, Waiter.SENTINEL));
            assertSame(waiter, future.waiters);
            // The waiter's thread and next are set directly, with no expected value.
            helper.setWaiterThread(waiter, Thread.currentThread());
            helper.setWaiterNext(waiter, Waiter.SENTINEL);
            assertSame(Thread.currentThread(), waiter.thread);
            assertSame(Waiter.SENTINEL, waiter.next);

            ListenerNode node = new ListenerNode(() -> { }, Runnable::run);
            assertTrue(helper.casListenerHead(future, null, node));
            assertFalse(helper.casListenerHead(future, null, ListenerNode.TOMBSTONE));
            assertSame(node, future.listeners);
        }
    }

    /**
     * Polls every 5 ms for up to 5 s until the thread is WAITING, then asserts that state, so a
     * thread that never parks fails the test.
     */
    private static void awaitParked(Thread thread) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (thread.getState() != Thread.State.WAITING && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        assertEquals(Thread.State.WAITING, thread.getState());
    }
}
