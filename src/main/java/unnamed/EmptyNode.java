package unnamed;

/**
 * Package-private final class that declares no members.
 */
final class EmptyNode {
}
