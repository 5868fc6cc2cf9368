/*
 * Stand-in test server (in place of the Python test server that commands devices): a test body,
 * the text after </headerInfo> in a .des file, as init_test hands it over. One command a line,
 * "keyword: field | field | ...", '#' starts a comment line; the README section "Stand-in test
 * server" describes every keyword. Parsing checks the whole body, so a mistake is reported at
 * init with its line number instead of halfway through a run.
 */
package qcsserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class TestBody {

    static final class Var {
        String name, type, defaultVal, description, extra;
    }

    static final class Line {
        int number;
        String kind, text;
        String[] args;
    }

    private static final Set<String> TYPES = Set.of("int", "str", "choice", "bool", "file");

    String target;
    String header = "";
    final List<Var> vars = new ArrayList<>();
    final List<Line> lines = new ArrayList<>();

    static TestBody parse(String text) throws Calc.Failure {
        TestBody body = new TestBody();
        Set<String> known = new HashSet<>();
        Set<String> measured = new HashSet<>();
        boolean inSection = false;
        int number = 0;
        for (String raw : text.split("\n")) {
            number++;
            String t = raw.trim();
            if (t.isEmpty() || t.startsWith("#")) continue;
            int colon = t.indexOf(':');
            Line line = new Line();
            line.number = number;
            line.text = t;
            line.kind = (colon < 0 ? t : t.substring(0, colon)).trim().toLowerCase();
            String rest = colon < 0 ? "" : t.substring(colon + 1);
            line.args = rest.isBlank() ? new String[0] : rest.split("\\|", -1);
            for (int i = 0; i < line.args.length; i++) line.args[i] = line.args[i].trim();
            try {
                if (body.target == null && !line.kind.equals("target"))
                    throw new Calc.Failure("the body must start with 'target: drive', 'target: qps' or 'target: py'");
                switch (line.kind) {
                    case "target":
                        need(line, 1, 2);
                        if (body.target != null) throw new Calc.Failure("only one target line");
                        if (!Set.of("drive", "qps", "py").contains(line.args[0]))
                            throw new Calc.Failure("target is drive, qps or py, not '" + line.args[0] + "'");
                        body.target = line.args[0];
                        if (line.args.length > 1) body.header = line.args[1];
                        known.addAll(body.target.equals("drive") ? List.of("lanes", "gts") : List.of("volts"));
                        continue;
                    case "var":
                        need(line, 4, 5);
                        Var v = new Var();
                        v.name = name(line.args[0], known);
                        v.type = line.args[1].toLowerCase();
                        if (!TYPES.contains(v.type)) throw new Calc.Failure("variable type is int, str, choice, bool or file");
                        v.defaultVal = line.args[2];
                        v.description = line.args[3];
                        v.extra = line.args.length > 4 ? line.args[4] : "";
                        if (v.type.equals("choice") && v.extra.isEmpty()) throw new Calc.Failure("a choice needs its values");
                        body.vars.add(v);
                        known.add(v.name);
                        continue;
                    case "clear":
                        need(line, 0, 0);
                        break;
                    case "section":
                        need(line, 1, 1);
                        inSection = true;
                        break;
                    case "step":
                        need(line, 1, 1);
                        break;
                    case "comment": case "warning": case "error":
                        need(line, 1, 2);
                        if (line.args.length > 1) checkCondition(line.args[1], known);
                        break;
                    case "measure":
                        need(line, 3, 4);
                        checkExpr(line.args[2], known);
                        name(line.args[0], known);
                        known.add(line.args[0]);
                        measured.add(line.args[0]);
                        break;
                    case "check":
                        need(line, 2, 2);
                        checkCondition(line.args[1], known);
                        break;
                    case "wait":
                        need(line, 1, 2);
                        if (!line.args[0].matches("\\d+")) throw new Calc.Failure("wait takes whole seconds");
                        break;
                    case "poll": case "check_program": case "start_program":
                        need(line, 1, 1);
                        break;
                    case "table":
                        need(line, 2, 2);
                        measures(line.args[1], measured);
                        break;
                    case "chart":
                        need(line, 5, 99);
                        for (int i = 4; i < line.args.length; i++) {
                            if (!line.args[i].contains("=")) throw new Calc.Failure("a chart series is 'name = measure, measure, ...'");
                            measures(line.args[i].substring(line.args[i].indexOf('=') + 1), measured);
                        }
                        break;
                    default:
                        throw new Calc.Failure("unknown command '" + line.kind + "'");
                }
                if (!inSection && !line.kind.equals("clear"))
                    throw new Calc.Failure("'" + line.kind + "' needs a section line before it");
                body.lines.add(line);
            } catch (Calc.Failure e) {
                throw new Calc.Failure("line " + number + ": " + e.getMessage());
            }
        }
        if (body.target == null) throw new Calc.Failure("the body is empty: it needs a target line");
        return body;
    }

    Var var(String name) {
        for (Var v : vars) if (v.name.equals(name)) return v;
        return null;
    }

    /** What the client counts as test points: main points and results. */
    int points(boolean document) {
        int n = 0;
        for (Line l : lines)
            if (l.kind.equals("section") || l.kind.equals("step") || (!document && l.kind.equals("check"))) n++;
        return n;
    }

    private static void need(Line line, int min, int max) throws Calc.Failure {
        if (line.args.length < min || line.args.length > max)
            throw new Calc.Failure("'" + line.kind + "' takes " + (min == max ? "" + min : min + " to " + max) + " fields split by '|'");
    }

    private static String name(String n, Set<String> known) throws Calc.Failure {
        if (!n.matches("[A-Za-z_][A-Za-z0-9_]*")) throw new Calc.Failure("'" + n + "' is not a name (letters, digits, _)");
        if (known.contains(n)) throw new Calc.Failure("'" + n + "' is already defined");
        return n;
    }

    private static void checkExpr(String expr, Set<String> known) throws Calc.Failure {
        for (String n : Calc.names(expr))
            if (!known.contains(n)) throw new Calc.Failure("'" + n + "' is not a variable, a device number or an earlier measurement");
    }

    private static void checkCondition(String cond, Set<String> known) throws Calc.Failure {
        String[] c = Calc.condition(cond);
        checkExpr(c[0], known);
        checkExpr(c[2], known);
    }

    private static void measures(String list, Set<String> measured) throws Calc.Failure {
        for (String n : list.split(","))
            if (!measured.contains(n.trim())) throw new Calc.Failure("'" + n.trim() + "' is not an earlier measurement");
    }
}
