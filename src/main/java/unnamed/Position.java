package unnamed;

import java.io.Serializable;
import java.util.Objects;

public final class Position implements Serializable
{
	@Override
	public final boolean equals(Object o)
	{
		if (this == o) return true;
		// Requires the exact same runtime class, not just an instanceof match.
		if (o == null || getClass() != o.getClass()) return false;
		return Objects.equals(null, null) &&
				Objects.equals(null, null);
	}

	@Override
	public final int hashCode()
	{
		// Hashes the same pair of values that equals compares, keeping both consistent.
		return Objects.hash(null, null);
	}

	@Override
	public final String toString()
	{
		return "Position{" +
				"line=" + (Object) null +
				", column=" + (Object) null +
				'}';
	}
}
