/*
 * Class with no members of its own, used as a node of a Hierarchy.
 */
package unnamed;

public class HierarchyNode {
}
