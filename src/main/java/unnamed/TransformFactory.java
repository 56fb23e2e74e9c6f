/*
 * Runs the visitor once per node to get a consumer; the returned transform copies the input state
 * and applies that consumer to the copy only.
 */
package unnamed;

import java.util.Set;
import java.util.function.Consumer;

public class TransformFactory {
    static ScopeInfo create(AbstractNode node, Set set) {
        Consumer consumer = (Consumer) node.accept(new TypeSetVisitor(set), null);
        return state -> {
            TypeState input = (TypeState) state;
            TypeState result = input.copy();
            consumer.accept(result);
            return result;
        };
    }
}
