/*
 * Adds getNumber to BaseGraph; OrderedGraphIterator uses that number as a BitSet index.
 */
package unnamed;

/**
 * A graph whose nodes carry distinct non-negative numbers, so walks can mark them in a bit set.
 */
public interface OrderedGraph extends BaseGraph {
    int getNumber(Object node);
}
