# Stand-in for the maker's Python parser process (run through run.sh): parses one Python file with
# the standard library's ast module and prints its call-graph tree as one line of node_type-labelled JSON.
import ast
import json
import os
import sys
import tokenize


def pos(node):
    return {"line": node.lineno, "column": node.col_offset}


def mk(node_type, node, **fields):
    out = {"node_type": node_type}
    out.update(fields)
    if node is not None and hasattr(node, "lineno"):
        out["position"] = pos(node)
    return out


def bind(name, node, value):
    return mk("ASSIGNMENT", node, lhs=mk("IDENTIFIER", node, name=name), rhs=value)


def literal(kind, value, node):
    return mk("LITERAL", node, literalType=kind, value=value)


class Converter:
    def __init__(self, source, path, root):
        self.source = source
        self.path = path
        self.root = root

    def module_path(self, module):
        """The file of a module under the project root (relative imports: beside this file), or ""."""
        level = len(module) - len(module.lstrip("."))
        base = self.root
        if level:
            base = os.path.dirname(os.path.abspath(self.path))
            for _ in range(level - 1):
                base = os.path.dirname(base)
        target = os.path.join(base, *[p for p in module.lstrip(".").split(".") if p])
        for candidate in (target + ".py", os.path.join(target, "__init__.py")):
            if os.path.isfile(candidate):
                return os.path.abspath(candidate)
        return ""

    # ---- statements: each gives a list of nodes for the enclosing body ----
    def body(self, stmts):
        out = []
        for s in stmts:
            out.extend(self.stmt(s))
        return out

    def stmt(self, s):
        if isinstance(s, (ast.FunctionDef, ast.AsyncFunctionDef)):
            a = s.args
            params = [p.arg for p in a.posonlyargs + a.args]
            params += [a.vararg.arg] if a.vararg else []
            params += [p.arg for p in a.kwonlyargs]
            params += [a.kwarg.arg] if a.kwarg else []
            return [mk("METHOD", s, name=s.name, params=params, varargs=a.vararg and a.vararg.arg,
                       kwargs=a.kwarg and a.kwarg.arg, header=[], body=self.body(s.body))]
        if isinstance(s, ast.ClassDef):
            return [mk("CLASS", s, name=s.name, header=[], body=self.body(s.body))]
        if isinstance(s, ast.Return):
            value = self.expr(s.value) if s.value is not None else literal("NONE", "None", s)
            return [mk("RETURN", s, value=value)]
        if isinstance(s, ast.Assign):
            return [mk("ASSIGNMENT", s, lhs=self.expr(s.targets[0]), rhs=self.expr(s.value))]
        if isinstance(s, (ast.AugAssign, ast.AnnAssign)):
            if s.value is None:
                return []
            return [mk("ASSIGNMENT", s, lhs=self.expr(s.target), rhs=self.expr(s.value))]
        if isinstance(s, ast.Expr):
            return [self.expr(s.value)]
        # An import is the right side of an assignment to the name it binds: `m = Import(m)[]`, and
        # for `from m import f` the member f of the import, `f = Import(m)[f].f`.
        if isinstance(s, ast.Import):
            return [bind(a.asname or a.name.split(".")[0], s,
                         mk("IMPORT", s, module=a.name, names=[], path=self.module_path(a.name))) for a in s.names]
        if isinstance(s, ast.ImportFrom):
            module = "." * s.level + (s.module or "")
            if any(a.name == "*" for a in s.names):
                return [mk("IMPORT_ALL", s, module=module, path=self.module_path(module))]
            names = [a.name for a in s.names]
            return [bind(a.asname or a.name, s, mk("MEMBER_EXPRESSION", s, member=a.name, object=mk(
                "IMPORT", s, module=module, names=names, path=self.module_path(module)))) for a in s.names]
        # Compound statements: the expressions that control them, then their inner statements.
        if isinstance(s, (ast.If, ast.While)):
            return [self.expr(s.test)] + self.body(s.body) + self.body(s.orelse)
        if isinstance(s, (ast.For, ast.AsyncFor)):
            return [self.expr(s.iter)] + self.body(s.body) + self.body(s.orelse)
        if isinstance(s, (ast.With, ast.AsyncWith)):
            return [self.expr(i.context_expr) for i in s.items] + self.body(s.body)
        if isinstance(s, (ast.Try, getattr(ast, "TryStar", ast.Try))):
            out = self.body(s.body)
            for h in s.handlers:
                out += self.body(h.body)
            return out + self.body(s.orelse) + self.body(s.finalbody)
        if isinstance(s, ast.Match):
            out = [self.expr(s.subject)]
            for case in s.cases:
                out += self.body(case.body)
            return out
        if isinstance(s, ast.Raise):
            return [self.expr(e) for e in (s.exc, s.cause) if e is not None]
        if isinstance(s, ast.Assert):
            return [self.expr(e) for e in (s.test, s.msg) if e is not None]
        # Pass, Break, Continue, Global, Nonlocal, Delete (and anything newer) give nothing.
        return []

    # ---- expressions: each gives one node ----
    def expr(self, e):
        if isinstance(e, ast.Name):
            return mk("IDENTIFIER", e, name=e.id)
        if isinstance(e, ast.Constant):
            v = e.value
            if isinstance(v, bool):
                return literal("BOOL", str(v), e)
            if v is None:
                return literal("NONE", "None", e)
            if isinstance(v, int):
                return literal("INT", str(v), e)
            if isinstance(v, float):
                return literal("FLOAT", repr(v), e)
            if isinstance(v, str):
                return literal("STR", v, e)
            return literal("STR", repr(v), e)
        if isinstance(e, ast.JoinedStr):
            return literal("STR", ast.get_source_segment(self.source, e) or "", e)
        if isinstance(e, ast.Attribute):
            return mk("MEMBER_EXPRESSION", e, object=self.expr(e.value), member=e.attr)
        if isinstance(e, ast.Call):
            # Positional arguments (and ** ones) first, then keyword arguments, named in keywords.
            named = [k for k in e.keywords if k.arg is not None]
            args = [a.value if isinstance(a, ast.Starred) else a for a in e.args]
            args += [k.value for k in e.keywords if k.arg is None] + [k.value for k in named]
            return mk("METHOD_INVOCATION", e, target=self.expr(e.func), arguments=[self.expr(a) for a in args],
                      keywords=[k.arg for k in named])
        if isinstance(e, (ast.List, ast.Tuple, ast.Set)):
            return mk("COMPOSITE", e, nodes=[self.expr(x) for x in e.elts])
        if isinstance(e, ast.Dict):
            nodes = []
            for k, v in zip(e.keys, e.values):
                nodes += ([self.expr(k)] if k is not None else []) + [self.expr(v)]
            return mk("COMPOSITE", e, nodes=nodes)
        # Any other expression: its direct sub-expressions in source order.
        subs = sorted(sub_expressions(e), key=lambda x: (x.lineno, x.col_offset))
        return mk("COMPOSITE", e, nodes=[self.expr(x) for x in subs])


def sub_expressions(node):
    """Direct sub-expressions, looking through helper nodes (comprehension, arguments, keyword)."""
    for child in ast.iter_child_nodes(node):
        if isinstance(child, ast.expr):
            yield child
        elif not isinstance(child, (ast.stmt, ast.expr_context, ast.operator, ast.unaryop,
                                    ast.boolop, ast.cmpop)):
            yield from sub_expressions(child)


def main(argv):
    if len(argv) < 2:
        print("usage: run.sh <file> <projectRoot>", file=sys.stderr)
        return 2
    path = argv[1]
    try:
        with tokenize.open(path) as f:
            source = f.read()
        tree = ast.parse(source, filename=path)
    except SyntaxError as e:
        where = ":%s:%s" % (e.lineno, e.offset) if e.lineno else ""
        print("%s%s: SyntaxError: %s" % (path, where, e.msg), file=sys.stderr)
        return 1
    except (OSError, ValueError) as e:
        print("%s: cannot parse: %s" % (path, e), file=sys.stderr)
        return 1
    conv = Converter(source, path, argv[2] if len(argv) > 2 else ".")
    node = {"node_type": "FILE", "name": path, "header": [], "body": conv.body(tree.body)}
    sys.stdout.write(json.dumps(node, separators=(",", ":")) + "\n")
    return 0


if __name__ == "__main__":
    sys.exit(main(sys.argv))
