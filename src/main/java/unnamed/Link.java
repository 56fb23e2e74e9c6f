package unnamed;

import java.util.Collections;
import java.util.Set;

public final class Link
{
	private Outlet source;
	private Inlet target;
	public Set<CallGraphNode> extras;

	public final Set<CallGraphNode> getExtras()
	{
		return extras != null ? extras : Collections.emptySet();
	}

	/**
	 * Connecting fails if the inlet already holds a link; an outlet may feed any number of links.
	 */
	Link(Outlet outlet, Inlet inlet)
	{
		this.source = outlet;
		this.target = inlet;
		var link = this;
		if (target.link != null) throw new RuntimeException("Destination  connected.");
		target.link = link;
		link.source.links.add(link);
	}
}
