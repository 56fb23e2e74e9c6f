package unnamed;

final class NodeFormatter {
}
