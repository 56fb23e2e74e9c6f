/*
 * Enum with the single key TYPE, the only one InterceptedResult answers.
 */
package unnamed;

public enum ResultKey {
    TYPE
}
