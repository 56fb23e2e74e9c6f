package unnamed;

/**
 * Checked failure of a module lookup: the module gives no call targets.
 */
public class ModuleLookupException extends Exception {
}
