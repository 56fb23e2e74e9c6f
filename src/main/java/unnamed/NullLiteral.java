/*
 * Literal subtype for null; it has no children, and accept calls the visitor's NullLiteral
 * overload.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;

public class NullLiteral extends Literal
{
	NullLiteral()
	{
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
