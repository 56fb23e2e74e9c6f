/*
 * Connects an outlet to an inlet and records itself on both: in the inlet's single link field and
 * in the outlet's collection of links.
 */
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
		// Absent extras read as an empty set, while the field itself may stay null.
		return extras != null ? extras : Collections.emptySet();
	}

	/**
	 * Connecting fails if the inlet already holds a link; an outlet may feed any number of links.
	 */
	Link(Outlet outlet, Inlet inlet)
	{
		this.source = outlet;
		this.target = inlet;
		// Checked before either side is changed, so a refused link leaves both ends untouched.
		if (target.link != null) throw new RuntimeException("Destination  connected.");
		target.link = this;
		source.links.add(this);
	}
}
