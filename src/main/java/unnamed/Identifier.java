/*
 * Leaf tree node holding a name; it has no children, and toString prints the name in quotes.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;

public class Identifier extends AbstractNode
{
	String name;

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

	@Override
	public String toString()
	{
		return "Identifier{" +
				"name='" + name + '\'' +
				'}';
	}
}
