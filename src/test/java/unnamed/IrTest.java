/*
 * Tests the IR side: which passes the pipeline nests for each option set, caching of compiled
 * graphs by method and context, and dropping of caches under memory pressure. It also covers
 * building a type context from a constant class operand, interception of flagged callables, value
 * extraction, the symbol numberer and value descriptions.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class IrTest {
    private static final ClassInfo CLS = new ClassInfo("com.acme.Main", "Main.java", Collections.emptyList());
    /**
     * A field of CHECKED_TYPE_1, for which a class operand yields a type context; a field of type
     * int gives null instead.
     */
    private static final FieldInfo CLASS_FIELD = new FieldInfo("type", TypeCheckPass.CHECKED_TYPE_1);

    /**
     * Chained passes unfold outer before inner, so the list reads in nesting order; leaf names
     * lose Pass, so TypeCheckPass becomes TypeCheck.
     */
    private static void flatten(Pass pass, List<String> out) {
        if (pass instanceof ChainedPass) {
            flatten(((ChainedPass) pass).outer, out);
            flatten(((ChainedPass) pass).inner, out);
        } else {
            out.add(pass.getClass().getSimpleName().replace("Pass", ""));
        }
    }

    private static List<String> pipeline(int cacheSize, boolean skipIntrinsics, boolean skipChecks) {
        List<String> out = new ArrayList<>();
        flatten(IrCompiler.buildPipeline(null, new CompilerOptions(cacheSize, skipIntrinsics, skipChecks), null), out);
        return out;
    }

    @Test
    void pipelineNestsEnabledPassesInOrder() {
        // With cache size 8 and nothing skipped every pass appears, ending with Terminal.
        assertEquals(Arrays.asList("CombinedCheck", "Validation", "TypeCheck", "Intrinsic", "IntrinsicLowering",
                "Dependency", "Caching", "Terminal"), pipeline(8, false, false));
        // A cache size of 0 leaves out Caching.
        assertFalse(pipeline(0, false, false).contains("Caching"));
        // Skipping checks removes CombinedCheck, Validation and TypeCheck.
        assertEquals(Arrays.asList("Intrinsic", "IntrinsicLowering", "Dependency", "Caching", "Terminal"), pipeline(8, false, true));
        // Skipping intrinsics removes Intrinsic, IntrinsicLowering and Dependency.
        assertEquals(Arrays.asList("Validation", "TypeCheck", "Caching", "Terminal"), pipeline(8, true, false));
        assertThrows(IllegalArgumentException.class, () -> IrCompiler.buildPipeline(null, null, null));
    }

    @Test
    void compilesOncePerMethodAndContext() {
        IrCompiler compiler = new IrCompiler(new IrBuilder(), new CompilationCache(), new IrProcessor());
        FieldInfo method = new FieldInfo("run", "void");
        AnalysisContext context = new JavaTypeContext(new ClassJavaType(CLS));
        IrGraph ir = compiler.compileMethodWith(method, context);
        // A different but equal context hits the same cached graph.
        assertSame(ir, compiler.compileMethodWith(method, new JavaTypeContext(new ClassJavaType(CLS))));
        // Compiling without a context is cached separately, and so is another method with the same
        // context.
        assertNotSame(ir, compiler.compileMethod(method));
        assertNotSame(ir, compiler.compileMethodWith(new FieldInfo("stop", "void"), context));
        assertNotNull(compiler.generateCode(ir));
        assertThrows(IllegalArgumentException.class, () -> compiler.compileMethodWith(null, context));
        assertThrows(IllegalArgumentException.class, () -> compiler.generateCode(null));

        // Storing records the pair both ways: method to its contexts and context to its methods.
        compiler.storeContext(method, context);
        assertTrue(compiler.processor.contextStore.entries.get(method).contains(context));
        assertTrue(compiler.processor.methodStore.entries.get(context).contains(method));
    }

    @Test
    void memoryPressureDropsCompilerAndDatabaseCaches() {
        IrCompiler compiler = new IrCompiler(new IrBuilder(), new CompilationCache(), new IrProcessor());
        FieldInfo method = new FieldInfo("run", "void");
        IrGraph ir = compiler.compileMethod(method);
        CachedFieldInfo cached = new CachedFieldInfo("size", "int", 42);
        DependencyDatabase database = new DependencyDatabase(Collections.singletonList(
                new ClassInfo("com.acme.Box", "Box.java", Collections.singletonList(cached))));
        List<byte[]> hold = new ArrayList<>();
        Runtime rt = Runtime.getRuntime();
        // Allocates 1 MiB blocks until the used share, 1 minus free over total, reaches 60%; with
        // 100 MB total and 50 MB free the share is 0.5, so allocation goes on.
        while (1.0F - (float) rt.freeMemory() / (float) rt.totalMemory() < 0.6F) {
            hold.add(new byte[1 << 20]);
        }
        Utils.trimCachesUnderMemoryPressure();
        // The fence keeps the blocks alive until the trim has run, so the trim sees the pressure;
        // only then are they released.
        Reference.reachabilityFence(hold);
        hold.clear();
        // The trim cleared the cached field value and the compiled graph, so compiling again gives
        // a new graph.
        assertNull(cached.cachedValue);
        assertNotSame(ir, compiler.compileMethod(method));
        Reference.reachabilityFence(database);
    }

    @Test
    void typeContextForConstantClassOperand() {
        TypeContextFactory factory = new TypeContextFactory();
        AnalysisContext context = factory.createContext(null, null, CLASS_FIELD, new Operand[] {new ClassOperand(CLS)});
        // The context type is ClassJavaType of CLS; the first adapter kind gives a ClassAdapter
        // over CLS and the second gives nothing.
        assertEquals(new ClassJavaType(CLS), context.getAdapter(AdapterKind.CONTEXT_KIND));
        assertSame(CLS, ((ClassAdapter) context.getAdapter(AdapterKind.ADAPTER_KINDS[0])).classInfo);
        assertNull(context.getAdapter(AdapterKind.ADAPTER_KINDS[1]));
        assertEquals(new JavaTypeContext(new ClassJavaType(CLS)), context);

        // No context for a field of another type, a non-class operand, or operands that are empty
        // or null.
        assertNull(factory.createContext(null, null, new FieldInfo("n", "int"), new Operand[] {new ClassOperand(CLS)}));
        assertNull(factory.createContext(null, null, CLASS_FIELD, new Operand[] {new ConstantOperand("com.acme.Main")}));
        assertNull(factory.createContext(null, null, CLASS_FIELD, new Operand[0]));
        assertNull(factory.createContext(null, null, CLASS_FIELD, null));

        // CHECKED_TYPE_4 resolves to the set {0}; other types give the shared empty set.
        assertEquals(ValueSets.of(0), factory.resolveValue(null, new TypedValue(TypeCheckPass.CHECKED_TYPE_4)));
        assertSame(EmptyValueSet.INSTANCE, factory.resolveValue(null, new TypedValue("int")));
    }

    @Test
    void interceptsMarkedCallablesOnly() {
        Utils interceptor = new Utils();
        Trace trace = new Trace(new Frame());
        AnalysisContext context = new JavaTypeContext(new ClassJavaType(CLS));
        // The callable flagged true is intercepted, and its result carries the class from the
        // context.
        CallResult result = interceptor.intercept(trace, context, new CallableInfo("forName", "java.lang.Class", true), new ArgumentValue[0]);
        assertSame(CLS, Utils.extractValue(result));
        assertSame(EmptyEffectSummary.INSTANCE, interceptor.emptyResult(trace, context));

        assertThrows(IllegalArgumentException.class, () -> interceptor.intercept(trace, context, null, null));
        // Unflagged callables and plain fields are not intercepted and give null; a null callable
        // throws.
        assertNull(interceptor.intercept(trace, context, new CallableInfo("run", "void", false), null));
        assertNull(interceptor.intercept(trace, context, CLASS_FIELD, null));
    }

    @Test
    void extractValueReadsTypeEntry() {
        // An ArgumentValue yields its value, a missing entry yields null, and any other result
        // item is an error.
        assertSame(CLS, Utils.extractValue(key -> new ArgumentValue(CLS)));
        assertNull(Utils.extractValue(key -> null));
        assertThrows(AnalysisException.class, () -> Utils.extractValue(key -> new ResultItem() { }));
    }

    @Test
    void numbererStepsIdsByTwoAndWrapsLookups() {
        AbstractSymbolNumberer numberer = new AbstractSymbolNumberer() { };
        SymbolKey first = KeyFactory.create(Namespace.DEFAULT, "a");
        // Ids start at 102 and rise by 2 for each new key; a key seen before keeps its id.
        assertEquals(102, numberer.idFor(first));
        assertEquals(104, numberer.idFor(KeyFactory.create(Namespace.DEFAULT, "b")));
        assertEquals(102, numberer.idFor(first));

        DependencyDatabase database = new DependencyDatabase(Collections.singletonList(CLS));
        // The key is built from the normalized class name, so the lookup finds CLS.
        SymbolKey known = KeyFactory.create(Namespace.DEFAULT, StringNormalizer.normalize("com.acme.Main"));
        assertSame(CLS, ((ClassOperand) AbstractSymbolNumberer.wrapLookup(database, known)).value);
        AnalysisException e = assertThrows(AnalysisException.class, () -> AbstractSymbolNumberer.wrapLookup(database, first));
        // A missing key fails with the key's text as the message.
        assertEquals(first.toString(), e.getMessage());
    }

    @Test
    void levelsAndValueDescriptions() {
        assertEquals(AnalysisLevel.DeepAnalysis, AnalysisLevel.fromLevel(2));
        // Level 2 is DeepAnalysis; level 4 is out of range.
        assertThrows(AnalysisException.class, () -> AnalysisLevel.fromLevel(4));
        Operand operand = new ConstantOperand(7);
        // describe prints the runtime class, plus the operand and, for a slot, its index.
        assertEquals("class unnamed.UnitValue", UnitValue.getInstance().describe());
        assertEquals("class unnamed.SlotValue : " + operand + " 3", SlotValue.of(operand, 3).describe());
        assertEquals("class unnamed.WrappedValue : " + operand, WrappedValue.of(operand).describe());
    }
}
