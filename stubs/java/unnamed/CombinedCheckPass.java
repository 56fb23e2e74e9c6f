// IR framework stand-in: holds nothing.
package unnamed;

public class CombinedCheckPass implements Pass {
}
