// Stand-in for the IR framework's pass chain: holds two passes, outer wrapping inner.
package unnamed;

public class ChainedPass implements Pass {
    public final Pass outer;
    public final Pass inner;

    public ChainedPass(Pass outer, Pass inner) {
        this.outer = outer;
        this.inner = inner;
    }
}
