package unnamed;

public final class Inlet
{
	private AbstractNode owner;
	public Link link = null;

	/**
	 * Registers itself with its owner on creation; Link refuses a second link here.
	 */
	public Inlet(AbstractNode owner)
	{
		this.owner = owner;
		owner.boundedMethods.add(this);
	}
}
