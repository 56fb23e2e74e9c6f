package unnamed;

/**
 * Two passes run one inside the other: outer wraps inner.
 */
public class ChainedPass implements Pass {
    public final Pass outer;
    public final Pass inner;

    public ChainedPass(Pass outer, Pass inner) {
        this.outer = outer;
        this.inner = inner;
    }
}
