package unnamed;

public class TerminalPass implements Pass {
}
