/*
 * Serializable line and column pair. Equality and hashCode both use the two fields, so positions
 * with the same numbers act as the same map key.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public final class Position implements Serializable
{
	int line;
	int column;

	@Override
	public final boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Position other = (Position) o;
		return Objects.equals(line, other.line) &&
				Objects.equals(column, other.column);
	}

	@Override
	public final int hashCode()
	{
		return Objects.hash(line, column);
	}

	@Override
	public final String toString()
	{
		return "Position{" +
				"line=" + line +
				", column=" + column +
				'}';
	}
}
