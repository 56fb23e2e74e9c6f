/*
 * Source languages that SourceParser.create can build a parser for.
 */
package unnamed;

public enum Language {
    Python, CSharp
}
