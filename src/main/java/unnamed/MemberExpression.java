package unnamed;

import java.util.Collection;
import java.util.Collections;

public class MemberExpression extends AbstractNode
{
	@Override
	public final Object accept(NodeVisitor visitor, Object arg)
	{
		return visitor.visit(this, arg);
	}

	@Override
	public final Collection getSubNodes()
	{
		// Always yields exactly one element, which is null, so traversals must tolerate null
		// entries.
		return Collections.singleton(null);
	}

	@Override
	public String toString()
	{
		return "MemberExpression{" +
				"object=" + (Object) null +
				", member='" + (String) null + '\'' +
				'}';
	}
}
