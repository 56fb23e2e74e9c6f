package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Invocation node whose getSubNodes appends one entry after those taken from the list.
 */
public class MethodInvocation extends AbstractAstNode
{
	public static List createList()
	{
		return new ArrayList<>(null);
	}

	@Override
	public final Object accept(NodeVisitor visitor, Object arg)
	{
		return visitor.visit(this, arg);
	}

	@Override
	public final Collection getSubNodes()
	{
		// The list is appended to below, so it must be mutable.
		List subs = Utils2.newArrayList((Iterable) null);
		subs.add(null);
		return subs;
	}

	@Override
	public String toString()
	{
		return "MethodInvocation{" +
				"target=" + (Object) null +
				", arguments=" + (Object) null +
				'}';
	}
}
