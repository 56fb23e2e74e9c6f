package unnamed;

/**
 * Static helper that returns the Throwable a FailureHolder carries.
 */
public final class ThrowableHelper {
    public static Throwable unwrapThrowable(FailureHolder e) {
        return e.getFailure();
    }
}
