/*
 * Walks a graph depth first and returns its nodes in post-order, keeping progress on two parallel
 * stacks so that no recursion is needed.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Depth-first walk from the given start nodes that yields each reachable node once, when it is
 * finished: every node comes after all the nodes first reached through it, so children come before
 * their parents. Start nodes already reached are skipped.
 */
public class GraphViewIterator implements GraphIterator {
    private final BaseGraph graph;
    private final Iterator starts;
    private final Set visited = new HashSet();
    /**
     * Holds the nodes that were entered but are not yet finished; the top of this stack and the
     * top of pending always belong to the same node.
     */
    private final Deque<Object> path = new ArrayDeque<>();
    private final Deque<Iterator> pending = new ArrayDeque<>();
    /**
     * next and ready cache a found node, so repeated hasNext calls do not advance the walk.
     */
    private Object next;
    private boolean ready;

    public GraphViewIterator(BaseGraph graph, Iterator starts) {
        this.graph = graph;
        this.starts = starts;
    }

    /**
     * True when the node was not visited before; it is then marked.
     */
    protected boolean visit(Object node) {
        return visited.add(node);
    }

    @Override
    public boolean hasNext() {
        // Example with edges A to B and A to C, starting at A: A and B are entered, B's empty
        // iterator finishes B first, then C is entered and finished, then A, giving B, C, A.
        while (!ready) {
            if (pending.isEmpty()) {
                if (!starts.hasNext()) {
                    return false;
                }
                enter(starts.next());
            } else if (pending.peek().hasNext()) {
                enter(pending.peek().next());
            } else {
                pending.pop();
                next = path.pop();
                ready = true;
            }
        }
        return true;
    }

    private void enter(Object node) {
        // A node already visited, including one on the current path through a cycle, is not
        // entered again, so the walk always ends.
        if (visit(node)) {
            path.push(node);
            pending.push(graph.getSuccessors(node));
        }
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        ready = false;
        return next;
    }
}
