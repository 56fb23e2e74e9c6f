package unnamed;

import java.util.Collection;
import java.util.Collections;

/**
 * Package-private constructor keeps direct instances and subclasses inside this package.
 */
public class Literal extends AbstractAstNode
{
	Literal()
	{
	}

	@Override
	public Object accept(NodeVisitor visitor, Object arg)
	{
		return visitor.visit(this, arg);
	}

	@Override
	public Collection getSubNodes()
	{
		return Collections.emptySet();
	}
}
