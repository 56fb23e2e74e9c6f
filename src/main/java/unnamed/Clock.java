/*
 * Abstract time source whose one shared instance is a SystemClock.
 */
package unnamed;

public abstract class Clock
{
	private static final Clock instance = new SystemClock();

	public abstract long getTime();

	protected Clock()
	{
	}

	public static Clock getInstance()
	{
		return instance;
	}
}
