/*
 * Adds nothing to Declaration; all of its behaviour comes from Declaration.
 */
package unnamed;

public class PlaceholderNode extends Declaration {
    
}
