/*
 * Wraps one Frame, set at construction and never replaced, returned by frame().
 */
package unnamed;

/**
 * The call path being analysed; frame() is its innermost frame.
 */
public class Trace {
    private final Frame frame;

    public Trace(Frame frame) {
        this.frame = frame;
    }

    public Frame frame() {
        return frame;
    }
}
