package unnamed;

public class CombinedCheckPass implements Pass {
}
