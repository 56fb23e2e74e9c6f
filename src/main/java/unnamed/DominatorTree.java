/*
 * create walks the graph from the root, numbering nodes in postorder and recording each node's
 * predecessors. It then recomputes every node's immediate dominator until a pass changes nothing,
 * and finally builds the tree from the result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The immediate dominators of the nodes reachable from a root, and the tree they form (an edge from
 * each node's immediate dominator to the node). Computed with the iterative algorithm of Cooper,
 * Harvey and Kennedy over the reverse postorder of a depth-first walk.
 */
public final class DominatorTree {
    private final AdjacencyGraph<Object> tree = new AdjacencyGraph<>();
    private final Map<Object, Object> idoms = new HashMap<>();

    private DominatorTree() {
    }

    public static DominatorTree create(ControlFlowGraph graph, Object root) {
        List<Object> postorder = new ArrayList<>();
        Map<Object, Integer> order = new HashMap<>();
        Map<Object, List<Object>> preds = new HashMap<>();
        // The code below takes the walk's last node to be the root and indexes nodes by their
        // position, so the walk must yield only nodes reachable from root, in postorder.
        for (Iterator it = new GraphViewIterator(graph, new EntryFilter(root)); it.hasNext(); ) {
            Object node = it.next();
            order.put(node, postorder.size());
            postorder.add(node);
            preds.putIfAbsent(node, new ArrayList<>());
            for (Iterator s = graph.getSuccessors(node); s.hasNext(); ) {
                // Predecessors come only from reached nodes, so edges from unreachable nodes never
                // count.
                preds.computeIfAbsent(s.next(), k -> new ArrayList<>()).add(node);
            }
        }

        DominatorTree result = new DominatorTree();
        Map<Object, Object> idoms = result.idoms;
        idoms.put(root, root);
        boolean changed = true;
        while (changed) {
            changed = false;
            for (int i = postorder.size() - 2; i >= 0; i--) {
                Object node = postorder.get(i);
                Object idom = null;
                for (Object p : preds.get(node)) {
                    // Predecessors with no dominator yet are skipped.
                    if (idoms.containsKey(p)) {
                        idom = idom == null ? p : intersect(p, idom, idoms, order);
                    }
                }
                if (!idom.equals(idoms.get(node))) {
                    idoms.put(node, idom);
                    changed = true;
                }
            }
        }

        for (int i = postorder.size() - 1; i >= 0; i--) {
            Object node = postorder.get(i);
            result.tree.addNode(node);
            if (i < postorder.size() - 1) {
                result.tree.addEdge(idoms.get(node), node);
            }
        }
        // Removed after the tree is built, so that the root reports no immediate dominator.
        idoms.remove(root);
        return result;
    }

    private static Object intersect(Object a, Object b, Map<Object, Object> idoms, Map<Object, Integer> order) {
        while (!a.equals(b)) {
            // Order numbers grow toward the root, so the finger with the smaller number climbs:
            // with the root at 4, a at 1 with idom 3, and b at 3, a climbs to 3 and the fingers
            // meet there.
            while (order.get(a) < order.get(b)) {
                a = idoms.get(a);
            }
            while (order.get(b) < order.get(a)) {
                b = idoms.get(b);
            }
        }
        return a;
    }

    /**
     * The tree, with an edge from every node's immediate dominator to the node.
     */
    public ControlFlowGraph getGraph() {
        return tree;
    }

    /**
     * Null for the root and for nodes not reachable from it.
     */
    public Object getImmediateDominator(Object node) {
        return idoms.get(node);
    }
}
