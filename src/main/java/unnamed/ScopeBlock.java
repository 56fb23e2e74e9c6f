/*
 * Leaf node with no children whose constructor sets the inherited parent field to the given call
 * graph node.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;

public final class ScopeBlock extends AbstractNode
{
	public ScopeBlock(CallGraphNode parent)
	{
		this.parent = parent;
	}

	@Override
	public final Object accept(NodeVisitor visitor, Object arg)
	{
		return visitor.visit(this, arg);
	}

	@Override
	public final Collection getSubNodes()
	{
		return Collections.emptyList();
	}
}
