package unnamed;

public class ValidationPass implements Pass {
}
