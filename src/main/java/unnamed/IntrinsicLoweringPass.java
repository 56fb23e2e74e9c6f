package unnamed;

public class IntrinsicLoweringPass implements Pass {
}
