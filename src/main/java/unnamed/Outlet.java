/*
 * Output end of a node that registers itself in its owner's bounds and may hold many links.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class Outlet
{
	private AbstractNode owner;
	public Set links = new HashSet<>();

	public Outlet(AbstractNode owner)
	{
		this.owner = owner;
		owner.bounds.add(this);
	}
}
