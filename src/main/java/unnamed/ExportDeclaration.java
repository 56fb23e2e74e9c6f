/*
 * A Declaration subtype that adds no members of its own.
 */
package unnamed;

public class ExportDeclaration extends Declaration
{
}
