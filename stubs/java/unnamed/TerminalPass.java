// IR framework stand-in: holds nothing.
package unnamed;

public class TerminalPass implements Pass {
}
