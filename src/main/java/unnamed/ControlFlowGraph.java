package unnamed;

/**
 * A flow graph, walked from its entry node along its successors.
 */
public interface ControlFlowGraph extends BaseGraph {
}
