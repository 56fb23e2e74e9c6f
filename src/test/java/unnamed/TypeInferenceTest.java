/*
 * Checks call-graph type inference on small Python programs: each test parses files into its
 * temporary directory, runs TypeInference or ConstraintSolver over every scope, and then reads
 * each scope's getDependencies as the set of call targets found for it. The expected sets show the
 * ways a call is resolved: through self, through variables that hold objects, through constructor
 * calls that reach __init__, through return values and keyword arguments, and through import,
 * from-import, alias and star import of another file. Lower-level tests check how TypeState copies
 * and merges and how surplus call arguments are bound.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TypeInferenceTest {
    @TempDir
    Path dir;

    FileNode parse(String name, String... lines) throws IOException {
        // Writes the lines with a trailing newline and parses them as Python with the temporary
        // directory as the second argument; that directory is later given to TypeInference and
        // PythonTypeSystem too.
        Path file = Files.write(dir.resolve(name), String.join("\n", lines).concat("\n").getBytes());
        return SourceParser.create(Language.Python).parse(file.toString(), dir.toString(), new File("../python"));
    }

    /** Solves the files and every scope in them together, as a caller of TypeInference does. */
    void solve(FileNode... files) {
        // The files are the top scopes, and every CallGraphNode below them that is not a
        // Declaration is added as a scope too; the HashSet gives no fixed order, which the order
        // test below checks separately.
        Set<CallGraphNode> scopes = new HashSet<>(Arrays.asList(files));
        for (FileNode file : files) {
            file.getDescendants().stream().filter(node -> node instanceof CallGraphNode && !(node instanceof Declaration))
                    .forEach(node -> scopes.add((CallGraphNode) node));
        }
        new TypeInference(dir.toString()).addConstraints(scopes);
    }

    static Set<String> dependencies(CallGraphNode scope) {
        // Targets are reduced to names, so two targets with one name, such as two __init__
        // methods, count once.
        return ((Set<CallGraphNode>) scope.getDependencies()).stream().map(CallGraphNode::getName).collect(Collectors.toSet());
    }

    @Test
    void resolvesCallTargetsOfEachScope() throws IOException {
        FileNode file = parse("program.py",
                "import os",
                "class Greeter:",
                "    def __init__(self):",
                "        self.name = \"hi\"",
                "    def greet(self):",
                "        return self.helper()",
                "    def helper(self):",
                "        return self.name",
                "def shout(text):",
                "    return text",
                "def main():",
                "    g = Greeter()",
                "    g.greet()",
                "    shout(\"x\")",
                "    nowhere()",
                "main()");
        solve(file);

        // The file scope's own top-level call main() is its only dependency; import os adds
        // nothing.
        assertEquals(Set.of("main"), dependencies(file));
        // g = Greeter() reaches __init__, g.greet() resolves through the type of g, shout is
        // called directly, and nowhere() has no definition and adds nothing.
        assertEquals(Set.of("__init__", "greet", "shout"), dependencies(file.findChild("main")));
        CallGraphNode greeter = file.findChild("Greeter");
        // self.helper() resolves through self, typed as the enclosing class, although greet's body
        // never names Greeter.
        assertEquals(Set.of("helper"), dependencies(greeter.findChild("greet")));
    }

    @Test
    void callsResolveThroughImportsOfAnotherFile() throws IOException {
        FileNode geo = parse("geo.py", "def mul(a, b):", "    return a", "class Vec:", "    def __init__(self):", "        self.k = 1");
        FileNode app = parse("app.py", "import geo", "from geo import mul as times", "from geo import *",
                "def viamod():", "    geo.mul(1, 2)", "def viafrom():", "    times(3, 4)", "def viastar():", "    Vec()");
        solve(app, geo);

        // geo.mul goes through the module, times through the alias and Vec() through the star
        // import; each target is the definition in geo under its own name, so the result is mul,
        // not times.
        assertEquals(Set.of("mul"), dependencies(app.findChild("viamod")));
        assertEquals(Set.of("mul"), dependencies(app.findChild("viafrom")));
        assertEquals(Set.of("__init__"), dependencies(app.findChild("viastar")));
    }

    @Test
    void resultsDoNotDependOnTheOrderOfTheScopes() throws IOException {
        FileNode geo = parse("geo.py", "class Vec:", "    def __init__(self, dx, dy):", "        self.dx = dx",
                "    def length(self):", "        return self.scaled(self.dx)", "    def scaled(self, k):", "        return mul(k, k)",
                "def mul(a, b):", "    return a", "def build(n):", "    v = Vec(n, 1)", "    v.length()", "    return v", "build(4)");
        FileNode app = parse("app.py", "import geo", "from geo import mul", "import json", "def report(n):", "    w = geo.Vec(n, n)",
                "    nowhere_defined(n)", "    return w", "def viamod(n):", "    return geo.mul(n, 2)", "def viafrom(n):",
                "    return mul(n, 3)", "def start():", "    report(5)", "    viamod(1)", "    viafrom(2)", "start()");
        CallGraphNode vec = geo.findChild("Vec");
        // An order in which the walk of a caller used to stop before it published its exit state.
        List<CallGraphNode> order = Arrays.asList(geo.findChild("mul"), geo.findChild("build"), vec.findChild("length"),
                app.findChild("viamod"), app.findChild("viafrom"), vec, app.findChild("start"), app.findChild("report"),
                vec.findChild("scaled"), geo, app, vec.findChild("__init__"));
        // The LinkedHashSet keeps the listed order, so the solver receives the type entries in
        // exactly this order rather than the HashSet order that solve would give.
        Set<TypeEntry> entries = order.stream().map(CallGraphNode::getTypeEntry).collect(Collectors.toCollection(LinkedHashSet::new));
        new ConstraintSolver().solve(entries, new PythonTypeSystem(dir.toString()));

        // The results must match a solve in any other order: geo.Vec(n, n) reaches Vec's __init__,
        // and nowhere_defined adds nothing.
        assertEquals(Set.of("__init__"), dependencies(app.findChild("report")));
        assertEquals(Set.of("mul"), dependencies(app.findChild("viamod")));
        assertEquals(Set.of("mul"), dependencies(app.findChild("viafrom")));
        assertEquals(Set.of("report", "viamod", "viafrom"), dependencies(app.findChild("start")));
        // The app file depends on the geo file through its imports, named by geo.getName(), plus
        // its call start(); import json adds nothing.
        assertEquals(Set.of(geo.getName(), "start"), dependencies(app));
        // Vec(n, 1) reaches __init__, and v.length() then resolves through the type of v.
        assertEquals(Set.of("__init__", "length"), dependencies(geo.findChild("build")));
        assertEquals(Set.of("scaled"), dependencies(vec.findChild("length")));
        assertEquals(Set.of("mul"), dependencies(vec.findChild("scaled")));
        assertEquals(Set.of("build"), dependencies(geo));
    }

    @Test
    void callYieldsWhatTheFunctionReturns() throws IOException {
        FileNode file = parse("box.py", "class Box:", "    def __init__(self, x):", "        self.x = x", "    def peek(self):",
                "        return self.x", "def make(x):", "    return Box(x)", "def pick(a, b):", "    return a", "def ident(b):",
                "    return b", "def use():", "    b = make(1)", "    b.peek()", "def use2():", "    c = ident(Box(2))", "    c.peek()",
                "def use3():", "    p = pick(Box(3), 7)", "    p.peek()", "use()", "use2()", "use3()");
        solve(file);

        // make returns Box(x), so b holds a Box and b.peek() resolves; __init__ is listed under
        // make, not under use.
        assertEquals(Set.of("make", "peek"), dependencies(file.findChild("use")));
        // ident returns its argument, so the Box built inside use2 flows back out into c.
        assertEquals(Set.of("__init__", "ident", "peek"), dependencies(file.findChild("use2")));
        // pick returns its first argument, so p is a Box; the 7 passed as b plays no part.
        assertEquals(Set.of("__init__", "pick", "peek"), dependencies(file.findChild("use3")));
        assertEquals(Set.of("__init__"), dependencies(file.findChild("make")));
        assertEquals(Set.of("use", "use2", "use3"), dependencies(file));
    }

    @Test
    void keywordArgumentsBindByName() throws IOException {
        FileNode file = parse("kw.py", "class Box:", "    def __init__(self):", "        self.v = 1", "    def peek(self):",
                "        return self.v", "def pick(a, b):", "    return b", "def use():", "    pick(b=Box(), a=1).peek()", "use()");
        solve(file);
        // b=Box() binds to parameter b by name although it comes first, and pick returns b, so the
        // call result is a Box and .peek() resolves.
        assertEquals(Set.of("pick", "__init__", "peek"), dependencies(file.findChild("use")));
    }

    @Test
    void classWithoutInitResolvesToNothing() throws IOException {
        FileNode file = parse("empty.py", "class Empty:", "    pass", "def shout(text):", "    return text",
                "def make():", "    Empty()", "    shout(1)");
        solve(file);
        // Calling a class with no __init__ yields no dependency and no failure, and the later call
        // shout(1) still resolves.
        assertEquals(Set.of("shout"), dependencies(file.findChild("make")));
    }

    @Test
    void constructorCallYieldsTheNewObject() throws IOException {
        FileNode file = parse("vec.py", "class Vec:", "    def __init__(self, dx, dy):", "        self.dx = dx",
                "    def length(self):", "        return self.dx", "def build():", "    v = Vec(3, 4)", "    v.length()");
        solve(file);
        // Vec(3, 4) yields the new Vec object, not what __init__ returns, so v.length() resolves.
        assertEquals(Set.of("__init__", "length"), dependencies(file.findChild("build")));
    }

    @Test
    void mutualRecursionReachesFixpoint() throws IOException {
        FileNode file = parse("ping.py", "def ping(n):", "    return pong(n)", "def pong(n):", "    return ping(n)", "ping(1)");
        // ping and pong call each other, so the solving must still stop once nothing changes; the
        // timeout turns an endless loop into a failure.
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> solve(file));
        assertEquals(Set.of("pong"), dependencies(file.findChild("ping")));
        assertEquals(Set.of("ping"), dependencies(file.findChild("pong")));
    }

    @Test
    void solverReachesFixpointOnRecursionAndRefusesUnsupportedTargets() throws IOException {
        // loop calls itself and also returns itself as a value; its own name is its only
        // dependency.
        FileNode recursive = parse("loop.py", "def loop(n):", "    loop(n)", "    return loop", "loop(1)");
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> solve(recursive));
        assertEquals(Set.of("loop"), dependencies(recursive.findChild("loop")));

        FileNode subscript = parse("subscript.py", "def put(a):", "    a[0] = 1", "put([])");
        // The assignment target a[0] is a subscript, which the solver refuses with a
        // RuntimeException instead of skipping it.
        RuntimeException failure = assertThrows(RuntimeException.class, () -> solve(subscript));
        assertTrue(failure.getMessage().startsWith("Assignment lhs is of unsupported type"), failure.getMessage());
    }

    @Test
    void typeStatesMergeAndCompareByMappings() throws IOException {
        FileNode file = parse("state.py", "def f(a):", "    return a");
        CallGraphNode f = file.findChild("f");
        TypeState first = new TypeState();
        // Types are stored per scope and variable name; copy must be independent, since adding f
        // to the copy leaves first's set for a unchanged.
        first.setTypes(f, "a", Set.of(file));
        TypeState copy = first.copy();
        assertEquals(first, copy);
        copy.addTypes(f, "a", Set.of(f));
        assertNotEquals(first, copy);
        assertEquals(Set.of(file), first.getTypes(f, "a"));

        // mergeFrom unions the sets mapping by mapping, giving {file, f} for a, after which first
        // and copy hold the same mappings and compare equal.
        first.mergeFrom(copy);
        assertEquals(Set.of(file, f), first.getTypes(f, "a"));
        assertEquals(first, copy);
    }

    @Test
    void surplusArgumentsGoIntoKeyedCollection() throws IOException {
        // shout declares one parameter but is called with two arguments, 'a' and 'b'.
        FileNode file = parse("args.py", "def shout(text):", "    return text", "shout('a', 'b')");
        FunctionNode shout = (FunctionNode) file.findChild("shout");
        MethodInvocation call = (MethodInvocation) file.getBody().get(1);
        Set<CallGraphNode> first = Set.of(file);
        Set<CallGraphNode> second = Set.of(shout);

        // buildArguments takes the call node and one type set per argument, in argument order.
        List<ArgumentBinding> bindings = new PythonTypeSystem(dir.toString()).buildArguments(shout, call, Arrays.asList(first, second));

        // Three bindings result: text takes the first argument's types, an unnamed binding holds
        // the surplus collection, and a binding named items ties that collection node to the
        // second argument's types. Worked: 'a' binds to text, and 'b' goes into the collection
        // under items.
        assertEquals(3, bindings.size());
        assertEquals(Arrays.asList("text", null, "items"), bindings.stream().map(b -> b.argName).collect(Collectors.toList()));
        assertEquals(first, bindings.get(0).types);
        CallGraphNode collection = (CallGraphNode) bindings.get(1).types.iterator().next();
        assertTrue(collection instanceof KeyedNode);
        assertEquals("WSCollection", collection.getName());
        assertEquals(collection, bindings.get(2).node);
        assertEquals(second, bindings.get(2).types);
    }
}
