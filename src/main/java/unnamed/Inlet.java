package unnamed;

public final class Inlet
{
	private AbstractNode owner;
	public Link2 link = null;

	/**
	 * Registers itself with its owner on creation; Link2 refuses a second link here.
	 */
	public Inlet(AbstractNode owner)
	{
		this.owner = owner;
		owner.boundedMethods.add(this);
	}
}
