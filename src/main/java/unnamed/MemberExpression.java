/*
 * Tree node for accessing a named member of an object expression; object is its only child, and
 * member is a plain string.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;

public class MemberExpression extends AbstractNode
{
	AbstractNode object;
	String member;

	@Override
	public final Object accept(NodeVisitor visitor, Object arg)
	{
		return visitor.visit(this, arg);
	}

	@Override
	public final Collection getSubNodes()
	{
		return Collections.singleton(object);
	}

	@Override
	public String toString()
	{
		return "MemberExpression{" +
				"object=" + object +
				", member='" + member + '\'' +
				'}';
	}
}
