package unnamed;

public class IrBuilder {
}
