# Stand-in for the maker's C# parser project (PrioritizeArParser, run by `dotnet run <file>`): a small
# tokenizer and brace-matching parser that prints the file's classes (nested ones inside their class)
# with their methods and constructors (METHOD with parameter names) as one line of JSON.
import bisect, json, re, sys

CONTEXTUAL = set("async await partial record nameof when var".split())  # keywords only in places; legal names
KEYWORDS = CONTEXTUAL | set("""abstract as base bool break byte case catch char checked class const continue decimal
default delegate do double else enum event explicit extern false finally fixed float for foreach goto if
implicit in int interface internal is lock long namespace new null object operator out override params
private protected public readonly ref return sbyte sealed short sizeof stackalloc static string struct
switch this throw true try typeof uint ulong unchecked unsafe ushort using virtual void volatile while""".split())
TYPE_KEYWORDS = ("class", "struct", "interface", "record", "enum", "namespace")
# Dropped: whitespace, comments, preprocessor lines. Kept: char literals, names, numbers, operators.
TOKEN = re.compile(r"""(?P<skip>\n[ \t]*\#[^\n]*|\A[ \t]*\#[^\n]*|\n|[^\S\n]+|//[^\n]*|/\*.*?(?:\*/|\Z))
    |'(?:\\.|[^'\\\n])*'?|@?[^\W\d]\w*|\d[\w.]*|=>|[=!<>+\-*/%&|^]=|&&|\|\||\+\+|--|\?\?|\?\.|::|->|.""",
                   re.S | re.X)
CHAR = re.compile(r"'(?:\\.|[^'\\\n])*'?")
STRING_START = re.compile(r'[$@]*"')


def skip_string(s, i):
    """i is at a string's prefix ($, @) or opening quote; returns the index after the literal."""
    dollars = verbatim = quotes = 0
    while i < len(s) and s[i] in "$@":
        dollars, verbatim, i = dollars + (s[i] == "$"), verbatim or s[i] == "@", i + 1
    while i + quotes < len(s) and s[i + quotes] == '"':
        quotes += 1
    if quotes >= 3 and not verbatim:  # raw string literal: ends at the next run of as many quotes
        end = s.find('"' * quotes, i + quotes)
        return len(s) if end < 0 else end + quotes
    i += 1
    while i < len(s) and not (s[i] == "\n" and not verbatim):
        c, pair = s[i], s[i:i + 2]
        if c == '"' and not (verbatim and pair == '""'):
            return i + 1
        if pair in ('""', "{{") or (c == "\\" and not verbatim):
            i += 2
        elif c == "{" and dollars:  # interpolation hole: match braces, skipping nested literals
            depth, i = 1, i + 1
            while i < len(s) and depth:
                if STRING_START.match(s, i) or s[i] == "'":
                    i = skip_string(s, i) if s[i] != "'" else CHAR.match(s, i).end()
                else:
                    depth, i = depth + {"{": 1, "}": -1}.get(s[i], 0), i + 1
        else:
            i += 1
    return i


def tokenize(s):
    """Tokens as (text, offset); string literals kept whole."""
    tokens, i = [], 0
    while i < len(s):
        m = None if STRING_START.match(s, i) else TOKEN.match(s, i)
        end = m.end() if m else skip_string(s, i)
        if not (m and m.group("skip")):
            tokens.append((s[i:end], i))
        i = end
    return tokens


class Parser:
    def __init__(self, source):
        self.toks = tokenize(source)
        self.t = [tok[0] for tok in self.toks]
        self.lines = [0] + [m.end() for m in re.finditer("\n", source)]
        self.match, stack = {}, []
        for n, tok in enumerate(self.t):
            if tok in ("(", "[", "{"):
                stack.append(n)
            elif tok in (")", "]", "}") and stack:
                self.match[stack.pop()] = n
        self.match.update((n, len(self.t)) for n in stack)

    def position(self, n):
        offset = self.toks[n][1]
        line = bisect.bisect_right(self.lines, offset)
        return {"line": line, "column": offset - self.lines[line - 1]}

    def top_level(self, start, end):
        """Indices of the tokens start..end outside brackets, leading [attributes] dropped."""
        out, n = [], start
        while n < end and self.t[n] == "[":
            n = self.match[n] + 1
        while n < end:
            out.append(n)
            n = self.match[n] + 1 if self.t[n] in ("(", "[", "{") else n + 1
        return out

    def is_name(self, n):
        return re.match(r"@?[^\W\d]", self.t[n]) is not None and self.t[n] not in KEYWORDS

    def method(self, start, end):
        """A METHOD node if the header start..end declares a method or constructor, else None."""
        top = self.top_level(start, end)
        words = [self.t[n] for n in top]
        if "=" in words or "delegate" in words or "event" in words:
            return None
        for k in (k for k, w in enumerate(words) if w == "("):
            m, depth = k - 1, 0
            while m >= 0 and (depth or words[m] == ">"):  # skip generic arguments: Name<T>(
                depth, m = depth + {">": 1, "<": -1}.get(words[m], 0), m - 1
            if m >= 0 and ("operator" in words[:k] or self.is_name(top[m])):
                name = ("~" if m and words[m - 1] == "~" else "") + words[m].lstrip("@")
                name = " ".join(words[words.index("operator"):k]) if "operator" in words[:k] else name
                return {"node_type": "METHOD", "name": name, "params": self.params(top[k] + 1, self.match[top[k]]),
                        "header": [], "body": [], "position": self.position(top[m])}
        return None

    def params(self, start, end):
        """Parameter names: the last name of each comma-separated part, before any default value."""
        names, part, depth, default = [], [], 0, False
        for n in self.top_level(start, end) + [end]:
            tok = self.t[n] if n < end else ","
            default |= tok == "="
            if tok == "," and depth <= 0:
                names += [self.t[m].lstrip("@") for m in part if self.is_name(m) or self.t[m] in CONTEXTUAL][-1:]
                part, depth, default = [], 0, False
            elif not default:  # generic arguments may hold commas: Dictionary<K, V> map
                depth, part = depth + {"<": 1, ">": -1}.get(tok, 0), part + [n]
        return names

    def block(self, start, end, in_class):
        """Nodes declared in tokens start..end; namespaces flattened, member bodies skipped."""
        out, n, head = [], start, start
        while n < end:
            tok = self.t[n]
            if tok not in ("{", ";", "=>"):
                n = self.match[n] + 1 if tok in ("(", "[") else n + 1
                continue
            top = self.top_level(head, n)
            words = [self.t[m] for m in top]
            kinds = [w for w in words[:words.index("(") if "(" in words else None] if w in TYPE_KEYWORDS]
            if tok == "{" and "=" in words:  # initializer braces of a field: the field ends at ';'
                n = self.match[n] + 1
                continue
            if tok in ("{", ";") and kinds[:1] == ["namespace"]:
                out += self.block(n + 1, self.match[n], False) if tok == "{" else []
            elif tok in ("{", ";") and kinds and kinds[0] != "enum":
                at = next((m for m in top[words.index(kinds[0]):] if self.t[m] not in TYPE_KEYWORDS), n)
                out.append({"node_type": "CLASS", "name": self.t[at].lstrip("@"), "header": [],
                            "body": self.block(n + 1, self.match[n], True) if tok == "{" else [],
                            "position": self.position(at)})
            elif tok == "{" or (in_class and not kinds):  # method body, or ';' / '=>' after a member
                out += [m for m in [self.method(head, n)] if m]
            if tok == "=>":  # expression body (or a lambda in a field) runs to the ';'
                while n < end and self.t[n] != ";":
                    n = self.match[n] + 1 if self.t[n] in ("(", "[", "{") else n + 1
            n = head = (self.match[n] if tok == "{" else n) + 1
        return out


def main(argv):
    try:
        with open(argv[1], encoding="utf-8-sig", errors="replace") as f:
            parser = Parser(f.read())
    except (IndexError, OSError) as e:
        print("dotnet run <file.cs>: cannot read %s: %s" % (" ".join(argv[1:]), e), file=sys.stderr)
        return 1
    node = {"node_type": "FILE", "name": argv[1], "header": [], "body": parser.block(0, len(parser.t), False)}
    sys.stdout.write(json.dumps(node, separators=(",", ":")) + "\n")
    return 0


if __name__ == "__main__":
    sys.exit(main(sys.argv))
