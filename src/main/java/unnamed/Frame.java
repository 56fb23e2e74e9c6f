/*
 * Class with no members of its own, used as a caller's frame.
 */
package unnamed;

public class Frame {
}
