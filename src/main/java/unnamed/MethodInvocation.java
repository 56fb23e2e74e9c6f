/*
 * Tree node for a call, holding the target expression, the argument nodes and the keyword names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MethodInvocation extends AbstractAstNode
{
	AbstractNode target;
	List<AbstractNode> arguments = new ArrayList<>();
	/**
	 * The names of the keyword arguments, which are the last entries of arguments.
	 */
	List<String> keywords = new ArrayList<>();

	public static List createList()
	{
		return new ArrayList<>();
	}

	@Override
	public final Object accept(NodeVisitor visitor, Object arg)
	{
		return visitor.visit(this, arg);
	}

	@Override
	public final Collection getSubNodes()
	{
		// The children are the arguments in order followed by the target, so the target comes
		// last; a null target is still added.
		List subs = Utils.newArrayList(arguments);
		subs.add(target);
		return subs;
	}

	@Override
	public String toString()
	{
		return "MethodInvocation{" +
				"target=" + target +
				", arguments=" + arguments +
				'}';
	}
}
