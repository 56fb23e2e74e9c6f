/*
 * Collects static helpers used across the analysis. Argument, state and null checks throw
 * IllegalArgumentException, IllegalStateException, NullPointerException or AnalysisException, and
 * build their messages through format only when a check fails. There are also collection and
 * graph-view factories, a blocking future read, stream, file and Java parsing helpers, and a cache
 * trim that reads the two static weak references. Checked IOException and ExecutionException leave
 * toByteArray, copyToFile and getUninterruptibly unchecked through sneakyThrow. As a
 * CallInterceptor, an instance answers every empty result with one shared summary and intercepts
 * only callees flagged as intercepted.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * Held weakly so the cache and context can still be collected; trimCachesUnderMemoryPressure reads
 * both and skips any that is unset or already cleared.
 */
public class Utils implements CallInterceptor {
    /**
     * Its referent is cast to DependencyDatabase when trimming, so anything else stored here makes
     * the trim throw ClassCastException.
     */
    public static WeakReference weakCache;
    /**
     * Its referent is cast to IrCompiler when trimming, and the two caches of that compiler's
     * processor are then cleared.
     */
    public static WeakReference weakCompiler;

    /**
     * True when both are the same reference or both null; otherwise the result comes from
     * first.equals(second).
     */
    public static boolean equalsOrBothNull(Object first, Object second) {
        // For example, (null, null) gives true by the reference test, (null, "a") gives false
        // without calling equals, and ("a", null) asks "a".equals(null).
        return first == second || first != null && first.equals(second);
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The message becomes text through String.valueOf only on failure, so a null message reads
     * "null" and a costly toString is skipped while the condition holds.
     */
    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /**
     * format runs only when the check fails; checkStateFormat(false, "size %s", 3) throws with the
     * message "size 3".
     */
    public static void checkStateFormat(boolean condition, String template, Object arg) {
        if (!condition) {
            throw new IllegalStateException(format(template, new Object[]{arg}));
        }
    }

    /**
     * Returns the same reference, which lets addAllFrom check a value and use it in one
     * expression.
     */
    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            return value;
        }
    }

    /**
     * Like checkNotNull, but the message is converted with String.valueOf only when value is null.
     */
    public static Object checkNotNullWithMessage(Object value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        } else {
            return value;
        }
    }

    /**
     * Accepts 0 through length inclusive, so an index equal to length passes. For example, index 3
     * with length 3 is returned unchanged.
     */
    public static int checkPositionIndex(int index, final int length) {
        if (index >= 0 && index <= length) {
            return index;
        } else {
            // With length 3, index -1 gives "index (-1) must not be negative" and index 4 gives
            // "index (4) must not be greater than size (3)".
            throw new IndexOutOfBoundsException(badPositionIndex(index, length, "index"));
        }
    }

    /**
     * Index sign is checked before size, so a negative size is only reported for a non-negative
     * index.
     */
    public static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return format("%s (%s) must not be negative", new Object[]{desc, index});
        } else if (size < 0) {
            // Here the helper throws IllegalArgumentException itself, so checkPositionIndex never
            // builds its IndexOutOfBoundsException for a negative length with a non-negative
            // index.
            throw new IllegalArgumentException("negative size: " + size);
        } else {
            return format("%s (%s) must not be greater than size (%s)", new Object[]{desc, index, size});
        }
    }

    // Replaces each %s with the next argument; leftover arguments are appended in brackets.
    public static String format(String format, Object... args) {
        // A null template becomes the text "null", so the scan below never works on null.
        format = String.valueOf(format);
        int i;
        for (i = 0; i < args.length; ++i) {
            // Arguments are converted in place, so an array passed directly as args is overwritten
            // with strings.
            args[i] = safeToString(args[i]);
        }

        // Reserves about 16 characters per argument on top of the template.
        StringBuilder builder = new StringBuilder(format.length() + 16 * args.length);
        // i is reused: after converting the arguments it now marks how far the template has been
        // copied.
        i = 0;

        int j;
        int placeholder;
        // Stops when the arguments run out or no %s is left. i moves past the two-character
        // placeholder each round, so format("a%sb%s", 1) gives "a1b%s".
        for (j = 0; j < args.length; i = placeholder + 2) {
            placeholder = format.indexOf("%s", i);
            if (placeholder == -1) {
                break;
            }

            // Copies the text between the previous placeholder and this one, then the argument;
            // format("%s-%s", "a", "b") gives "a-b".
            builder.append(format, i, placeholder);
            builder.append(args[j++]);
        }

        // The rest of the template is copied verbatim, including any unmatched %s. Surplus
        // arguments follow in brackets: format("x", 1, 2) gives "x [1, 2]".
        builder.append(format, i, format.length());
        if (j < args.length) {
            builder.append(" [");
            builder.append(args[j++]);

            while (j < args.length) {
                builder.append(", ");
                builder.append(args[j++]);
            }

            builder.append(']');
        }

        return builder.toString();
    }

    /**
     * A toString that throws is logged and replaced by a marker naming the class, identity hash
     * and exception, so formatting itself never fails.
     */
    private static String safeToString(Object value) {
        try {
            return String.valueOf(value);
        } catch (Exception e) {
            // getClass and identityHashCode cannot be overridden, so building the marker runs no
            // code of the failing class. value is never null here, because String.valueOf turns
            // null into "null" without throwing.
            String id = value.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(value));
            Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for " + id, e);
            return "<" + id + " threw " + e.getClass().getName() + ">";
        }
    }

    /**
     * Returns value unchanged so it can be used inline, as newArrayList and concatLists do.
     */
    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        } else {
            return value;
        }
    }

    /**
     * Collections that reject the argument's type or null answer false instead of throwing; a null
     * collection still throws.
     */
    public static boolean safeContains(Collection collection, Object object) {
        // Checked before the try, so a null collection's NullPointerException is not caught and
        // turned into false.
        checkNotNull(collection);

        try {
            return collection.contains(object);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Returns whether collection changed. A null other fails the instanceof test and then throws
     * NullPointerException from checkNotNull.
     */
    private static boolean addAllFrom(Collection collection, Iterable other) {
        // Collections go through bulk addAll; other iterables are walked with their iterator.
        return other instanceof Collection ? collection.addAll((Collection) other) : IteratorHelper.addAll(collection, ((Iterable) checkNotNull(other)).iterator());
    }

    @SafeVarargs
    public static ArrayList newArrayList(Object... elements) {
        checkNotNull(elements);
        // An array length is never negative, so this check always passes; it only names the value
        // in a message.
        int capacity = checkNonNegative(elements.length, "arraySize");
        // Adds 5 plus 10 percent as headroom, computed in long so it cannot overflow. For 20
        // elements this gives 20 + 5 + 2 = 27.
        int initialCapacity = saturatedCast((long) capacity + 5L + capacity / 10);
        ArrayList list = new ArrayList(initialCapacity);
        Collections.addAll(list, elements);
        return list;
    }

    public static ArrayList newArrayList(Iterable elements) {
        checkNotNull(elements);
        // Collections are copied in one constructor call; other iterables are walked once with
        // their iterator.
        if (elements instanceof Collection) {
            return new ArrayList((Collection) elements);
        } else {
            Iterator iterator = elements.iterator();
            ArrayList list = new ArrayList();
            IteratorHelper.addAll(list, iterator);
            return list;
        }
    }

    /**
     * A null elements throws NullPointerException from addAllFrom's check; the list follows the
     * iterable's iteration order.
     */
    public static LinkedList newLinkedList(Iterable elements) {
        LinkedList list = new LinkedList();
        addAllFrom(list, elements);
        return list;
    }

    /**
     * Clamps to the int range instead of wrapping: 3000000000L becomes Integer.MAX_VALUE.
     */
    public static int saturatedCast(long value) {
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        } else {
            // The lower end clamps the same way: -3000000000L becomes Integer.MIN_VALUE.
            return value < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) value;
        }
    }

    /**
     * Keeps waiting after an interrupt and restores the thread's interrupt flag once a result or
     * failure arrives.
     */
    public static Object getUninterruptibly(Future future) {
        boolean interrupted = false;

        try {
            while (true) {
                try {
                    // CancellationException is unchecked and not caught here, so it reaches the
                    // caller unchanged; TransformingFuture catches it to cancel itself.
                    return future.get();
                } catch (InterruptedException e) {
                    // The interrupt is only recorded, and the loop calls get again.
                    interrupted = true;
                }
            }
        } catch (ExecutionException e) {
            // The ExecutionException itself is rethrown unchecked, not its cause.
            throw sneakyThrow(e);
        } finally {
            // This runs in finally, so the flag is restored whether get returned or threw.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }

        }
    }

    /**
     * Ignores trace and context; every call returns the same shared instance.
     */
    @Override
    public final EffectSummary emptyResult(Trace trace, final AnalysisContext context) {
        return EmptyEffectSummary.INSTANCE;
    }

    @Override
    public final CallResult intercept(Trace trace, AnalysisContext context, final FieldInfo callee, final ArgumentValue[] args) {
        // A null callee throws here instead of reaching the callable test.
        if (callee == null) {
            throw new IllegalArgumentException("callee is null");
        } else {
            // && evaluates left to right, so the cast to CallableInfo runs only after isCallable
            // returned true.
            if (callee.isCallable() && ((CallableInfo) callee).intercepted) {
                // The environment pairs the analysis context with the innermost frame of the
                // trace; every other callee gets null.
                InterceptEnvironment env = new InterceptEnvironment(context, trace.frame());
                return new InterceptedResult(env);
            } else {
                return null;
            }
        }
    }

    /**
     * Position of target among node's children, compared by reference. Throws AnalysisException
     * when target is not a child.
     */
    public static int indexOfElement(Hierarchy graph, HierarchyNode node, HierarchyNode target) {
        int nr = 0;

        Object child;
        // nr is advanced in the loop update, so it equals the position of the current child; with
        // children a, b, c and target c, the result is 2.
        for (Iterator iterator = IterationHelper.asIterable(graph.children(node)).iterator(); iterator.hasNext(); ++nr) {
            child = iterator.next();
            if (child == target) {
                return nr;
            }
        }

        // Reached only after every child was visited without a match.
        throw new AnalysisException();
    }

    /**
     * Null when the result has no TYPE entry. Only class references and argument values are
     * accepted; any other kind fails.
     */
    public static ClassInfo extractValue(CallResult c) {
        if (c == null) {
            throw new IllegalArgumentException("c is null");
        } else {
            // Only the TYPE entry is consulted; other entries of the result are ignored.
            ResultItem type = c.get(ResultKey.TYPE);
            if (type == null) {
                return null;
            } else if (type instanceof ClassReference) {
                return ((ClassReference) type).classInfo;
            } else if (type instanceof ArgumentValue) {
                return ((ArgumentValue) type).classInfo();
            } else {
                fail("Unexpected: " + type.getClass());
                // Unreachable because fail always throws; present only because the method must
                // return a value.
                return null;
            }
        }
    }

    /**
     * The map keeps insertion order. size is an initial capacity, not an expected entry count.
     */
    public static HashMap newLinkedHashMapWithCapacity(int size) {
        // Declared as HashMap, but the object is a LinkedHashMap, so iteration follows insertion
        // order; a negative size makes LinkedHashMap throw IllegalArgumentException.
        return new LinkedHashMap(size);
    }

    public static HashMap newLinkedHashMap(Map t) {
        if (t == null) {
            throw new IllegalArgumentException("null t");
        } else {
            // The copy starts in t's iteration order; later changes to either map do not affect
            // the other.
            return new LinkedHashMap(t);
        }
    }

    /**
     * The set keeps insertion order; size is an initial capacity.
     */
    public static HashSet newLinkedHashSetWithCapacity(int size) {
        // Declared as HashSet but built as a LinkedHashSet; a negative size throws
        // IllegalArgumentException.
        return new LinkedHashSet(size);
    }

    public static HashSet newLinkedHashSet(Collection s) {
        if (s == null) {
            throw new IllegalArgumentException("null s");
        } else {
            // Duplicates collapse and the first occurrence fixes each element's position, so [b,
            // a, b] gives b, a.
            return new LinkedHashSet(s);
        }
    }

    /**
     * Throws AnalysisException, unlike checkArgument, which throws IllegalArgumentException.
     */
    public static void checkArgumentWithMessage(boolean condition, String text) {
        if (!condition) {
            throw new AnalysisException(text);
        }
    }

    /**
     * Same exception type as checkArgumentWithMessage, but with no message.
     */
    public static void checkFlag(boolean value) {
        if (!value) {
            throw new AnalysisException();
        }
    }

    /**
     * Always throws.
     */
    public static void fail(String msg) {
        throw new AnalysisException(msg);
    }

    public static OrderedGraph unmodifiableView(final OrderedGraph graph) {
        // The same wrapper that asView chooses for ordered graphs.
        return new OrderedGraphView(graph);
    }

    public static BaseGraph asView(BaseGraph graph) {
        // Ordered graphs get an ordered view so their ordering survives.
        return graph instanceof OrderedGraph ? new OrderedGraphView((OrderedGraph) graph) : new GraphView(graph);
    }

    @SuppressWarnings("unchecked")
    public static Set collectFiltered(BaseGraph graph, Collection c) {
        if (c == null) {
            throw new IllegalArgumentException("C is null");
        } else {
            // A LinkedHashSet keeps the order in which the view iterator yields elements and holds
            // each element once.
            Set output = new LinkedHashSet();
            // The iterator comes from iteratorView, so an ordered graph is read through its
            // ordered iterator.
            Iterator it = iteratorView(graph, c.iterator());

            while (it.hasNext()) {
                Object element = it.next();
                output.add(element);
            }

            return output;
        }
    }

    /**
     * Ordered graphs get the ordered iterator; only ie is checked for null.
     */
    public static GraphIterator iteratorView(BaseGraph graph, Iterator ie) {
        if (ie == null) {
            throw new IllegalArgumentException("null ie");
        } else {
            return graph instanceof OrderedGraph ? new OrderedGraphIterator((OrderedGraph) graph, ie) : new GraphViewIterator(graph, ie);
        }
    }

    // Counts the one bits of the value.
    public static int bitCount(int i) {
        // Each 2-bit field now holds the count of its own bits.
        i -= i >>> 1 & 1431655765;
        // Sums neighbouring pairs into 4-bit counts.
        i = (i & 858993459) + (i >>> 2 & 858993459);
        // Sums into per-byte counts; each is at most 8, so the 4-bit mask cannot lose a carry.
        i = i + (i >>> 4) & 252645135;
        // These two folds add all byte counts into the low byte. The maximum of 32 fits in 8 bits,
        // so bitCount(-1) is 32.
        i += i >>> 8;
        i += i >>> 16;
        // The folds leave partial sums in the higher bytes, so only the low byte is kept;
        // bitCount(4096) is 1, which computePageShift checks.
        return i & 255;
    }

    /**
     * Reads only what available() reports and stops once it reports 0. IOException is rethrown
     * unchecked.
     */
    public static byte[] toByteArray(InputStream in) {
        try {
            if (in == null) {
                throw new IllegalArgumentException("in == null");
            } else {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                while (in.available() > 0) {
                    // The chunk is sized to what available() reports on each round, and count, not
                    // the buffer size, bounds the write.
                    byte[] buf = new byte[in.available()];
                    int count = in.read(buf);
                    buffer.write(buf, 0, count);
                }

                return buffer.toByteArray();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The target is created or truncated, and the first stream is closed after copying. An empty
     * stream list throws ArrayIndexOutOfBoundsException.
     */
    public static File copyToFile(File out, InputStream... in) {
        try {
            FileOutputStream fileOutput = new FileOutputStream(out);
            Throwable primary = null;

            try {
                // Copies in 1024-byte chunks.
                byte[] buf = new byte[1024];

                // only the first of the given streams is copied
                for (int index = 0; index <= 0; ++index) {
                    // try-with-resources closes in[0] even when a read or write fails.
                    try (InputStream input = in[0]) {
                        int count;
                        while ((count = input.read(buf)) != -1) {
                            fileOutput.write(buf, 0, count);
                        }
                    }
                }
            } catch (Throwable e) {
                // Remembered so the finally block knows whether a copy error is already on its way
                // out.
                primary = e;
                throw e;
            } finally {
                // A close failure is attached as suppressed to the copy error, so the copy error
                // is the one thrown.
                if (fileOutput != null) {
                    if (primary != null) {
                        try {
                            fileOutput.close();
                        } catch (Throwable closeError) {
                            primary.addSuppressed(closeError);
                        }
                    } else {
                        fileOutput.close();
                    }
                }

            }

            // The same File passed in is returned, so the call can feed straight into another.
            return out;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Returns the base-2 logarithm of the 4096-byte page size.
    public static int computePageShift() {
        // The single-bit check confirms a power of two before searching. The loop returns 12
        // because 1 << 12 is 4096.
        if (bitCount(4096) == 1) {
            int value = 1;

            // Doubles value from 1 until it equals 4096; the throw after the loop is reached only
            // if 31 doublings never hit it.
            for (int shift = 0; shift < 31; ++shift) {
                if (value == 4096) {
                    return shift;
                }

                value <<= 1;
            }

            throw new AnalysisException();
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returned as Object; getSoftReferent is the matching reader and accepts this or any other
     * SoftReference.
     */
    public static Object newSoftReference(Object o) {
        return new SoftReference(o);
    }

    /**
     * Null gives null and a cleared reference gives null; anything other than a SoftReference
     * throws.
     */
    public static Object getSoftReferent(Object reference) {
        if (reference == null) {
            return null;
        } else if (reference instanceof SoftReference) {
            return ((SoftReference) reference).get();
        } else {
            throw new IllegalArgumentException("not ( reference instanceof java.lang.ref.SoftReference ) ");
        }
    }

    // Drops cached analysis data once at least half of the heap is in use.
    public static void trimCachesUnderMemoryPressure() {
        // Measured against the heap allocated so far, not the maximum. With 512 MB allocated and
        // 200 MB free the fraction is about 0.61, so caches are trimmed.
        float fraction = 1.0F - (float) Runtime.getRuntime().freeMemory() / (float) Runtime.getRuntime().totalMemory();
        // Negated so that exactly 0.5 also trims; below one half nothing is touched.
        if (!(fraction < 0.5F)) {
            IrCompiler compiler = null;
            if (weakCompiler != null) {
                compiler = (IrCompiler) weakCompiler.get();
            }

            IrProcessor processor;
            if (compiler != null) {
                processor = compiler.processor;
                // Both caches of the compiler's processor are cleared before the database is
                // walked; the two references are handled independently, so either can be missing.
                processor.firstCache.clear();
                processor.secondCache.clear();
            }

            DependencyDatabase cache = null;
            if (weakCache != null) {
                cache = (DependencyDatabase) weakCache.get();
            }

            if (cache != null) {
                // Walks every class the database iterator returns.
                Iterator clsIt = cache.iterator();

                while (clsIt.hasNext()) {
                    ClassInfo cls = (ClassInfo) clsIt.next();
                    // Variable entries release their own caches; for every other class, each
                    // cached field value is dropped.
                    if (cls instanceof VariableInfo) {
                        ((VariableInfo) cls).releaseCaches();
                    } else {
                        Iterator fields = cls.fields().iterator();

                        while (fields.hasNext()) {
                            FieldInfo field = (FieldInfo) fields.next();
                            // Only the cached value is dropped; the field entry itself stays in
                            // the class.
                            if (field instanceof CachedFieldInfo) {
                                ((CachedFieldInfo) field).cachedValue = null;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Walks outward through enclosing scopes and returns the first whose variables contain value.
     * Scopes with no variable set are passed over; the result is null if none match.
     */
    public static CallGraphNode findScopeContaining(CallGraphNode scope, String value) {
        while (scope != null) {
            Set vars = scope.variables();
            // vars.contains uses the set's own equality on the name string; with inner variables
            // {x} and outer {y}, the value "y" returns the outer scope. A null starting scope
            // returns null at once.
            if (vars != null && vars.contains(value)) {
                return scope;
            }

            scope = scope.enclosing();
        }

        return null;
    }

    public static List concatLists(List first, List second) {
        // If the summed sizes overflow to a negative number, this throws IllegalArgumentException.
        int initialSize = checkNonNegative(first.size() + second.size(), "initialArraySize");
        // Sized to hold both lists exactly; with sizes 2 and 3 the capacity is 5, and first's
        // elements come before second's.
        List list = new ArrayList(initialSize);
        list.addAll(first);
        list.addAll(second);
        return list;
    }

    public static String canonicalPath(String path) {
        return canonicalPathOf(new File(path));
    }

    public static String canonicalPathOf(File file) {
        try {
            // getCanonicalPath makes the path absolute and resolves . and .. segments, and may
            // consult the file system to do so.
            return file.getCanonicalPath();
        } catch (IOException e) {
            // The original IOException is not attached as the cause.
            throw new RuntimeException("Couldn't get canonical path for: " + file.getPath());
        }
    }

    public static CompilationUnit parseJavaFile(File file) {
        // Decoded with the platform default charset and rejoined with the platform line separator.
        List lines = org.apache.commons.io.function.Uncheck.apply(org.apache.commons.io.FileUtils::readLines, file, Charset.defaultCharset());
        // Joining with the separator drops any trailing newline of the file. A read failure
        // surfaces unchecked through Uncheck.apply.
        String fileData = String.join(System.lineSeparator(), lines);
        // Parses the text as a whole compilation unit at the JLS3 AST level.
        ASTParser parser = ASTParser.newParser(AST.JLS3);
        parser.setBindingsRecovery(true);
        parser.setSource(fileData.toCharArray());
        parser.setKind(ASTParser.K_COMPILATION_UNIT);
        Hashtable options = JavaCore.getOptions();
        // Source level is set to 1.7 for this parse.
        options.put(JavaCore.COMPILER_SOURCE, JavaCore.VERSION_1_7);
        parser.setCompilerOptions(options);
        // createAST gets no progress monitor; the cast holds because setKind asked for a
        // compilation unit.
        return (CompilationUnit) parser.createAST(null);
    }

    /**
     * Any failure, including a missing file, becomes a LineReadException naming the path; the
     * cause is not attached.
     */
    public static List readAllLines(Path path) {
        List lines = new ArrayList();

        try {
            // The path is made canonical before opening, so a path that cannot be resolved fails
            // here and is reported like any read failure.
            FileReader fileReader = new FileReader(path.toFile().getCanonicalPath());
            Throwable readerError = null;

            try {
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                Throwable bufferError = null;

                try {
                    String line;
                    try {
                        // readLine drops the line terminators, so the list holds bare line text.
                        while ((line = bufferedReader.readLine()) != null) {
                            lines.add(line);
                        }
                    } catch (Throwable e) {
                        bufferError = e;
                        throw e;
                    }
                } finally {
                    // The buffered reader closes before the file reader. A close error is added as
                    // suppressed to the primary error, so the primary error is kept.
                    if (bufferedReader != null) {
                        if (bufferError != null) {
                            try {
                                bufferedReader.close();
                            } catch (Throwable closeError) {
                                bufferError.addSuppressed(closeError);
                            }
                        } else {
                            bufferedReader.close();
                        }
                    }

                }
            } catch (Throwable e) {
                readerError = e;
                throw e;
            } finally {
                if (fileReader != null) {
                    if (readerError != null) {
                        try {
                            fileReader.close();
                        } catch (Throwable closeError) {
                            readerError.addSuppressed(closeError);
                        }
                    } else {
                        fileReader.close();
                    }
                }

            }

            return lines;
        } catch (Exception e) {
            // Only Exception is caught: read, close and path errors all become LineReadException,
            // while an Error escapes unchanged.
            throw new LineReadException("Cannot read line in file " + path.toString());
        }
    }

    public static File ensureDirectory(String name) {
        // An existing path is returned as is, whether it names a directory or a file.
        File directory = new File(name);
        // mkdirs also creates missing parent directories.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        return directory;
    }

    /**
     * For example, "Type: Extension" gives "library", and text with neither word gives "unknown".
     */
    public static String classifyProjectType(String pomContent) {
        // Case-insensitive. "application" is tested first, so text containing both words counts as
        // an application. A null argument throws NullPointerException.
        return pomContent.toLowerCase().contains("application") ? "application" : (pomContent.toLowerCase().contains("extension") ? "library" : "unknown");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as unchecked at call sites, so no throws clause is needed. The return type
        // lets callers write "throw sneakyThrow(e)" to end a branch.
        throw (T) thrown;
    }
}
