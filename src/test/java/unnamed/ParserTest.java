/*
 * Exercises SourceParser for Python and C#: each test writes source into a JUnit temporary
 * directory, parses it into a FileNode tree and checks the tree's printed form, its lookups
 * (findChild, findConstructor) and the parent links of its nodes. It also checks how failures
 * surface, as EmptyPathException or as a ParserException with a SyntaxError somewhere in its cause
 * chain. It checks the parser's Gson setup as well, which reads and writes AbstractNode subclasses
 * through a node_type label. The write helper produces the files that parse reads, and both work
 * in the dir field JUnit fills for each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParseException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParserTest {
    /**
     * JUnit injects a temporary directory here before each test, and write resolves every file
     * name against it.
     */
    @TempDir
    Path dir;

    /**
     * Builds a new SourceParser for the language on every call and parses the file, giving its
     * parent directory as the second argument and a python folder relative to the JVM's working
     * directory as the third.
     */
    static FileNode parse(Language language, Path file) {
        return SourceParser.create(language).parse(file.toString(), file.getParent().toString(), new File("../python"));
    }

    Path write(String name, String... lines) throws IOException {
        // Joins the lines with \n and adds one final newline, so the lines a and b become
        // "a\nb\n"; Files.write returns the path, which callers pass straight to parse.
        return Files.write(dir.resolve(name), String.join("\n", lines).concat("\n").getBytes());
    }

    @Test
    void parsesPythonIntoTreeThatPrintsTheSource() throws IOException {
        Path path = write("greeter.py",
                "import os",
                "from util import *",
                "class Greeter:",
                "    def __init__(self):",
                "        self.name = 'hi'",
                "    def greet(self):",
                "        return self.name",
                "def main():",
                "    g = Greeter()",
                "    g.greet()",
                "    n, f, b, z = 1, 2.5, True, None",
                "    return [n, f]");
        FileNode file = parse(Language.Python, path);

        String text = file.toString();
        // Each expected line must be followed by the platform line separator, so whole lines of
        // toString output are matched, indentation included: four spaces per nesting level. The
        // single-quoted 'hi' must print with double quotes, import os as an assignment of
        // Import(os), and the star import as ImportAll(util).
        for (String line : new String[]{"File " + path, "    Class Greeter extends ()", "        function greet (self)",
                "            self.name = \"hi\"", "            return self.name", "        g = Greeter()", "        g.greet()",
                "    os = Import(os)[]", "    ImportAll(util)"}) {
            assertTrue(text.contains(line + System.lineSeparator()), line + " in\n" + text);
        }
        // No part of the printed tree may read null, including the tuple assignment of 1, 2.5,
        // True and None.
        assertFalse(text.contains("null"), text);
        ClassNode greeter = (ClassNode) file.findChild("Greeter");
        // __init__ is found as Greeter's constructor and reports isConstructor, while the ordinary
        // method greet does not.
        FunctionNode init = greeter.findConstructor();
        assertEquals("__init__", init.getName());
        assertTrue(init.isConstructor());
        assertFalse(((FunctionNode) greeter.findChild("greet")).isConstructor());
        CallGraphNode main = file.findChild("main");
        // Both identifiers named g, in the assignment and in the call, must have main itself as
        // their parent, not the statement that mentions them.
        file.getDescendants().stream().filter(node -> node instanceof Identifier && "g".equals(((Identifier) node).name))
                .forEach(node -> assertSame(main, node.getParent()));
        // Parse builds a new SourceParser here, yet the same FileNode instance comes back for a
        // path that reaches the file through sub/.., so parsed files outlive one parser and are
        // found again by their normalized path.
        assertSame(file, parse(Language.Python, dir.resolve("sub/../greeter.py")));
    }

    @Test
    void pythonParseFailuresAreReported() throws IOException {
        // An empty file path fails with its own EmptyPathException, not the general
        // ParserException.
        assertThrows(EmptyPathException.class, () -> SourceParser.create(Language.Python).parse("", "", new File("../python")));
        ParserException failure = assertThrows(ParserException.class, () -> parse(Language.Python, write("bad.py", "def f(:")));
        // The SyntaxError text may sit at any depth of the cause chain, so the messages of all
        // causes are joined and searched; the ParserException's own message is left out.
        String causes = "";
        for (Throwable cause = failure.getCause(); cause != null; cause = cause.getCause()) {
            causes += cause.getMessage();
        }
        assertTrue(causes.contains("SyntaxError"), causes);
    }

    @Test
    void labelledJsonReadsAndWritesNodes() {
        SourceParser parser = SourceParser.create(Language.Python);
        Identifier identifier = new Identifier();
        identifier.name = "x";
        // Writing with AbstractNode.class as the declared type makes the parser's Gson put the
        // node_type label first, here IDENTIFIER for an Identifier, and reading with that type
        // picks the subclass back from the label.
        String json = parser.gson.toJson(identifier, AbstractNode.class);
        assertTrue(json.startsWith("{\"node_type\":\"IDENTIFIER\""), json);
        assertEquals("x", ((Identifier) parser.gson.fromJson(json, AbstractNode.class)).name);
        // A label can choose its subclass together with another field: a LITERAL whose literalType
        // is BOOL is read as a BooleanLiteral.
        Declaration literal = (Declaration) parser.gson.fromJson("{\"node_type\":\"LITERAL\",\"literalType\":\"BOOL\",\"value\":\"True\"}", AbstractNode.class);
        assertTrue(literal instanceof BooleanLiteral);
        // JSON without a node_type fails with JsonParseException, and so does a label the parser
        // does not accept, such as LOOP; neither gives null or a default node.
        assertThrows(JsonParseException.class, () -> parser.gson.fromJson("{\"name\":\"x\"}", AbstractNode.class));
        assertThrows(JsonParseException.class, () -> parser.gson.fromJson("{\"node_type\":\"LOOP\"}", AbstractNode.class));
    }

    @Test
    void labelledJsonWritesNestedLabelledValues() {
        SourceParser parser = SourceParser.create(Language.Python);
        AssignmentNode assignment = new AssignmentNode();
        assignment.lhs = new Identifier();
        ((Identifier) assignment.lhs).name = "x";
        String json = parser.gson.toJson(assignment, AbstractNode.class);
        // Fields that hold nodes are written with their own label, so lhs carries IDENTIFIER
        // inside the ASSIGNMENT object.
        assertTrue(json.startsWith("{\"node_type\":\"ASSIGNMENT\"") && json.contains("\"lhs\":{\"node_type\":\"IDENTIFIER\""), json);
        // Reading the JSON back and writing it again must give the identical string, which checks
        // both directions and that field order is kept.
        assertEquals(json, parser.gson.toJson(parser.gson.fromJson(json, AbstractNode.class), AbstractNode.class));
    }

    @Test
    void cSharpParameterNamesMayBeContextualKeywords() throws IOException {
        // In C#, when is a contextual keyword and still a valid parameter name, so it must print
        // like the ordinary name litres; parameter types are dropped from the printed form.
        String text = parse(Language.CSharp, write("Pump.cs", "class Pump {", "    void Stamp(DateTime when) { }",
                "    void Fill(int litres) { }", "}")).describe();
        assertTrue(text.contains("function Stamp (when)") && text.contains("function Fill (litres)"), text);
    }

    @Test
    void parsesCSharpClassesMethodsAndConstructors() throws IOException {
        // Braces inside a comment and inside a string literal must not open or close a block, and
        // the expression-bodied Count must still count as a method; the namespace must not hide
        // the classes from findChild.
        Path path = write("Shop.cs",
                "using System;",
                "namespace Acme.Shop {",
                "    // a comment with { braces",
                "    public class Cart {",
                "        private int count;",
                "        public Cart(string owner, int size) { count = size; }",
                "        public void Add(Item item, int amount) { Console.WriteLine(\"}\"); }",
                "        public int Count() => count;",
                "    }",
                "    class Item {",
                "        public string Name(bool full) { return \"x\"; }",
                "    }",
                "}");
        FileNode file = parse(Language.CSharp, path);

        String text = file.describe();
        for (String line : new String[]{"Class Cart extends ()", "function Cart (owner, size)", "function Add (item, amount)",
                "function Count ()", "Class Item extends ()", "function Name (full)"}) {
            assertTrue(text.contains(line), line + " in\n" + text);
        }
        // A C# constructor is the method named like its class; Item declares none, and
        // findConstructor then gives null instead of a default.
        FunctionNode constructor = ((ClassNode) file.findChild("Cart")).findConstructor();
        assertEquals("Cart", constructor.getName());
        assertTrue(constructor.isConstructor());
        assertNull(((ClassNode) file.findChild("Item")).findConstructor());
        // Unlike the parsed files, parsers are not shared: create gives a new instance on every
        // call.
        assertNotSame(SourceParser.create(Language.CSharp), SourceParser.create(Language.CSharp));
        // A file that does not exist is reported as a ParserException.
        assertThrows(ParserException.class, () -> parse(Language.CSharp, dir.resolve("Missing.cs")));
    }
}
