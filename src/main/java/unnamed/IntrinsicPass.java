package unnamed;

public class IntrinsicPass implements Pass {
}
