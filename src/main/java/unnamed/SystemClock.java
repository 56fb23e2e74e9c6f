/*
 * Reports the current time as milliseconds since the epoch, via System.currentTimeMillis.
 */
package unnamed;

/**
 * The system's wall-clock time.
 */
final class SystemClock extends Clock
{
	@Override
	public long getTime()
	{
		return System.currentTimeMillis();
	}
}
