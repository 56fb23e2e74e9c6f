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
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TypeInferenceTest {
    @TempDir
    Path dir;

    FileNode parse(String name, String... lines) throws IOException {
        Path file = Files.write(dir.resolve(name), String.join("\n", lines).concat("\n").getBytes());
        return SourceParser.create(Language.Python).parse(file.toString(), dir.toString(), new File("../python"));
    }

    /** Solves the files and every scope in them together, as a caller of ConstraintSolver2 does. */
    void solve(FileNode... files) {
        Set<CallGraphNode> scopes = new HashSet<>(Arrays.asList(files));
        for (FileNode file : files) {
            file.getDescendants().stream().filter(node -> node instanceof CallGraphNode && !(node instanceof Declaration))
                    .forEach(node -> scopes.add((CallGraphNode) node));
        }
        new ConstraintSolver2(dir.toString()).addConstraints(scopes);
    }

    static Set<String> dependencies(CallGraphNode scope) {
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

        assertEquals(Set.of("main"), dependencies(file));
        assertEquals(Set.of("__init__", "greet", "shout"), dependencies(file.findChild("main")));
        CallGraphNode greeter = file.findChild("Greeter");
        assertEquals(Set.of("helper"), dependencies(greeter.findChild("greet")));
    }

    @Test
    void callsResolveThroughImportsOfAnotherFile() throws IOException {
        FileNode geo = parse("geo.py", "def mul(a, b):", "    return a", "class Vec:", "    def __init__(self):", "        self.k = 1");
        FileNode app = parse("app.py", "import geo", "from geo import mul as times", "from geo import *",
                "def viamod():", "    geo.mul(1, 2)", "def viafrom():", "    times(3, 4)", "def viastar():", "    Vec()");
        solve(app, geo);

        assertEquals(Set.of("mul"), dependencies(app.findChild("viamod")));
        assertEquals(Set.of("mul"), dependencies(app.findChild("viafrom")));
        assertEquals(Set.of("__init__"), dependencies(app.findChild("viastar")));
    }

    @Test
    void classWithoutInitResolvesToNothing() throws IOException {
        FileNode file = parse("empty.py", "class Empty:", "    pass", "def shout(text):", "    return text",
                "def make():", "    Empty()", "    shout(1)");
        solve(file);
        assertEquals(Set.of("shout"), dependencies(file.findChild("make")));
    }

    @Test
    void constructorCallYieldsTheNewObject() throws IOException {
        FileNode file = parse("vec.py", "class Vec:", "    def __init__(self, dx, dy):", "        self.dx = dx",
                "    def length(self):", "        return self.dx", "def build():", "    v = Vec(3, 4)", "    v.length()");
        solve(file);
        assertEquals(Set.of("__init__", "length"), dependencies(file.findChild("build")));
    }

    @Test
    void mutualRecursionReachesFixpoint() throws IOException {
        FileNode file = parse("ping.py", "def ping(n):", "    return pong(n)", "def pong(n):", "    return ping(n)", "ping(1)");
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> solve(file));
        assertEquals(Set.of("pong"), dependencies(file.findChild("ping")));
        assertEquals(Set.of("ping"), dependencies(file.findChild("pong")));
    }

    @Test
    void solverReachesFixpointOnRecursionAndRefusesUnsupportedTargets() throws IOException {
        FileNode recursive = parse("loop.py", "def loop(n):", "    loop(n)", "    return loop", "loop(1)");
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> solve(recursive));
        assertEquals(Set.of("loop"), dependencies(recursive.findChild("loop")));

        FileNode subscript = parse("subscript.py", "def put(a):", "    a[0] = 1", "put([])");
        RuntimeException failure = assertThrows(RuntimeException.class, () -> solve(subscript));
        assertTrue(failure.getMessage().startsWith("Assignment lhs is of unsupported type"), failure.getMessage());
    }

    @Test
    void typeStatesMergeAndCompareByMappings() throws IOException {
        FileNode file = parse("state.py", "def f(a):", "    return a");
        CallGraphNode f = file.findChild("f");
        TypeState first = new TypeState();
        first.setTypes(f, "a", Set.of(file));
        TypeState copy = first.copy();
        assertEquals(first, copy);
        copy.addTypes(f, "a", Set.of(f));
        assertNotEquals(first, copy);
        assertEquals(Set.of(file), first.getTypes(f, "a"));

        first.mergeFrom(copy);
        assertEquals(Set.of(file, f), first.getTypes(f, "a"));
        assertEquals(first, copy);
    }

    @Test
    void surplusArgumentsGoIntoKeyedCollection() throws IOException {
        FileNode file = parse("args.py", "def shout(text):", "    return text", "shout('a', 'b')");
        FunctionNode shout = (FunctionNode) file.findChild("shout");
        MethodInvocation call = (MethodInvocation) file.getBody().get(1);
        Set<CallGraphNode> first = Set.of(file);
        Set<CallGraphNode> second = Set.of(shout);

        List<ArgumentBinding> bindings = new PythonTypeSystem(dir.toString()).buildArguments(shout, call, Arrays.asList(first, second));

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
