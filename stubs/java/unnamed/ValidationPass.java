// IR framework stand-in: holds nothing.
package unnamed;

public class ValidationPass implements Pass {
}
