/*
 * Tree node with one child, value, which getSubNodes returns as its only entry; accept calls the
 * visitor's overload for this type.
 */
package unnamed;

import java.util.Collection;

public class ArrayAccess extends AbstractNode
{
	AbstractNode value;

	@Override
	public final Object accept(NodeVisitor visitor, Object arg)
	{
		return visitor.visit(this, arg);
	}

	@Override
	public final Collection getSubNodes()
	{
		return Utils.newArrayList(new AbstractNode[]{value});
	}
}
