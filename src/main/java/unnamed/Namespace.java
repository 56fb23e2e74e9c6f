/*
 * Enum with a single constant, DEFAULT.
 */
package unnamed;

/**
 * The name space a class key belongs to.
 */
public enum Namespace {
    DEFAULT
}
