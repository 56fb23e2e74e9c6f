/*
 * Abstract class with no members of its own that implements Adapter.
 */
package unnamed;

public abstract class JavaType implements Adapter {
}
