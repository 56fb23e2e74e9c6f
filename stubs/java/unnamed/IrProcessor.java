// Stand-in for the IR framework's processor: keeps IrGraph and CompiledCode holders; builds no IR.
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * firstCache keeps an IrGraph per method and context, secondCache a CompiledCode per IR and
 * context; compile does not use its cache argument. Utils.trimCachesUnderMemoryPressure
 * clears both.
 */
public class IrProcessor {
    public final Map firstCache = new HashMap();
    public final Map secondCache = new HashMap();
    public final Store contextStore = new Store(true);
    public final Store methodStore = new Store(false);

    public IrGraph compile(FieldInfo method, AnalysisContext context, CompilationCache cache) {
        Pair key = new Pair(method, context);
        IrGraph ir = (IrGraph) firstCache.get(key);
        if (ir == null) {
            ir = new IrGraph(method, context);
            firstCache.put(key, ir);
        }
        return ir;
    }

    public CompiledCode compile(IrGraph ir, AnalysisContext context) {
        Pair key = new Pair(ir, context);
        CompiledCode code = (CompiledCode) secondCache.get(key);
        if (code == null) {
            code = new CompiledCode(ir, context);
            secondCache.put(key, code);
        }
        return code;
    }

    /**
     * Method and context pairs: contextStore keeps the contexts of each method, methodStore the
     * methods of each context.
     */
    public static final class Store {
        private final boolean byMethod;
        final Map<Object, Set<Object>> entries = new HashMap<>();

        Store(boolean byMethod) {
            this.byMethod = byMethod;
        }

        public void store(FieldInfo method, AnalysisContext context) {
            entries.computeIfAbsent(byMethod ? method : context, k -> new LinkedHashSet<>()).add(byMethod ? context : method);
        }
    }
}
