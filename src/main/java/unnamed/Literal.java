package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Package-private constructor keeps direct instances and subclasses inside this package.
 */
public class Literal extends AbstractAstNode
{
	String module;
	List<String> names = new ArrayList<>();
	/**
	 * The file of the imported module under the project root, empty when it is not in the project.
	 */
	String path;

	Literal()
	{
	}

	@Override
	public Object accept(NodeVisitor visitor, Object arg)
	{
		return visitor.visit(this, arg);
	}

	@Override
	public Collection getSubNodes()
	{
		return Collections.emptySet();
	}
}
