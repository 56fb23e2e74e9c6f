/*
 * Searches outward from the start node level by level, so the path it returns has the fewest edges
 * of all paths to an accepted node.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.function.Predicate;

/**
 * Breadth-first search along the call edges from a start node for the nearest node the goal
 * accepts.
 */
public class PathFinder {
    private final CallGraph graph;
    private final TraceNode start;
    private final Predicate<TraceNode> goal;

    public PathFinder(CallGraph graph, TraceNode start, Predicate<TraceNode> goal) {
        this.graph = graph;
        this.start = start;
        this.goal = goal;
    }

    /**
     * The nodes from the start to the first accepted node, both included, or null when no
     * reachable node is accepted.
     */
    public List<TraceNode> find() {
        // reachedFrom is both the visited set and the parent links; the start maps to null, which
        // ends the walk back along the path.
        Map<TraceNode, TraceNode> reachedFrom = new HashMap<>();
        Queue<TraceNode> queue = new ArrayDeque<>();
        reachedFrom.put(start, null);
        queue.add(start);
        while (!queue.isEmpty()) {
            TraceNode node = queue.remove();
            // The test runs when a node is taken from the queue, so an accepted start gives a
            // one-node path.
            if (goal.test(node)) {
                LinkedList<TraceNode> path = new LinkedList<>();
                // Example: edges S to A and A to G with G accepted leave S to null, A to S and G
                // to A; following these from G and adding each node at the front gives [S, A, G].
                for (TraceNode n = node; n != null; n = reachedFrom.get(n)) {
                    path.addFirst(n);
                }
                return path;
            }
            for (Iterator it = graph.successors(node); it.hasNext(); ) {
                TraceNode next = (TraceNode) it.next();
                // Nodes are marked when they are queued, so each is queued once and keeps its
                // first parent, which lies on a shortest route.
                if (!reachedFrom.containsKey(next)) {
                    reachedFrom.put(next, node);
                    queue.add(next);
                }
            }
        }
        return null;
    }
}
