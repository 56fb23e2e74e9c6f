/*
 * Reads the property on every call, so a change to it takes effect at once, and matches the
 * option's toString exactly with no trimming: for example, the value "a, b" disables "a" and " b"
 * but not "b".
 */
package unnamed;

import java.util.Arrays;

/**
 * Analysis options that a run switches off, named in the system property analysis.disabled
 * (comma-separated). A null option names none and is never disabled.
 */
public final class AnalysisOptions {
    private AnalysisOptions() {
    }

    public static boolean isDisabled(Object option) {
        return option != null && Arrays.asList(System.getProperty("analysis.disabled", "").split(",")).contains(option.toString());
    }
}
