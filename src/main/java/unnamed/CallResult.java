/*
 * Result of an intercepted call, read one item at a time by ResultKey.
 */
package unnamed;

public interface CallResult {
    ResultItem get(ResultKey key);
}
