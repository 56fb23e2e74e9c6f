/*
 * Abstract future layer over FutureState; its package-private constructor limits subclassing to
 * this package.
 */
package unnamed;

public abstract class AbstractFutureValue extends FutureState {
   AbstractFutureValue() {
   }
}
