/*
 * Abstract subtype of AbstractNode that adds no members of its own.
 */
package unnamed;

public abstract class AbstractAstNode extends AbstractNode {
}
