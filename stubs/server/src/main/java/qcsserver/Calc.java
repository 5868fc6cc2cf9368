/*
 * Stand-in test server (in place of the Python test server that commands devices): the arithmetic
 * of a test body. An expression has numbers, names (custom variables, the chosen device's numbers,
 * earlier measurements), + - * / and brackets; a condition is "expression op expression" with op
 * one of <= >= == != < >.
 */
package qcsserver;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class Calc {

    static final class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }

    private static final String[] OPS = { "<=", ">=", "==", "!=", "<", ">" };

    private final String s;
    private final Map<String, Double> names;
    private final Set<String> seen = new LinkedHashSet<>();
    private int pos;

    private Calc(String s, Map<String, Double> names) {
        this.s = s;
        this.names = names;
    }

    /** Evaluates expr; names == null only checks the syntax. */
    static double eval(String expr, Map<String, Double> names) throws Failure {
        Calc c = new Calc(expr, names);
        double v = c.sum();
        c.skip();
        if (c.pos < expr.length()) throw new Failure("unexpected '" + expr.substring(c.pos) + "' in '" + expr + "'");
        if (Double.isNaN(v) || Double.isInfinite(v)) throw new Failure("'" + expr + "' is not a finite number");
        return v;
    }

    /** The names an expression uses (and a syntax check). */
    static Set<String> names(String expr) throws Failure {
        Calc c = new Calc(expr, null);
        c.sum();
        c.skip();
        if (c.pos < expr.length()) throw new Failure("unexpected '" + expr.substring(c.pos) + "' in '" + expr + "'");
        return c.seen;
    }

    /** "left op right" as {left, op, right}. */
    static String[] condition(String cond) throws Failure {
        for (int i = 0; i < cond.length(); i++)
            for (String op : OPS)
                if (cond.startsWith(op, i))
                    return new String[] { cond.substring(0, i).trim(), op, cond.substring(i + op.length()).trim() };
        throw new Failure("'" + cond + "' has no comparison (<= >= == != < >)");
    }

    static boolean compare(double a, String op, double b) {
        switch (op) {
            case "<=": return a <= b;
            case ">=": return a >= b;
            case "<": return a < b;
            case ">": return a > b;
            case "==": return Math.abs(a - b) < 1e-9;
            default: return Math.abs(a - b) >= 1e-9;
        }
    }

    /** Three significant digits at most, no trailing zeros: 6997.3 -> 6997, 3.14159 -> 3.14. */
    static String format(double v) {
        String t;
        if (Math.abs(v) >= 100) t = String.format("%.0f", v);
        else if (Math.abs(v) >= 10) t = String.format("%.1f", v);
        else t = String.format("%.2f", v);
        if (t.contains(".")) t = t.replaceAll("0+$", "").replaceAll("\\.$", "");
        return t.equals("-0") ? "0" : t;
    }

    private void skip() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
    }

    private boolean eat(char c) {
        skip();
        if (pos < s.length() && s.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private double sum() throws Failure {
        double v = product();
        while (true) {
            if (eat('+')) v += product();
            else if (eat('-')) v -= product();
            else return v;
        }
    }

    private double product() throws Failure {
        double v = factor();
        while (true) {
            if (eat('*')) v *= factor();
            else if (eat('/')) v /= factor();
            else return v;
        }
    }

    private double factor() throws Failure {
        if (eat('-')) return -factor();
        if (eat('(')) {
            double v = sum();
            if (!eat(')')) throw new Failure("missing ')' in '" + s + "'");
            return v;
        }
        skip();
        int start = pos;
        if (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
            while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) pos++;
            try {
                return Double.parseDouble(s.substring(start, pos));
            } catch (NumberFormatException e) {
                throw new Failure("bad number '" + s.substring(start, pos) + "'");
            }
        }
        while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_')) pos++;
        if (start == pos) throw new Failure("a number or name is missing in '" + s + "'");
        String name = s.substring(start, pos);
        seen.add(name);
        if (names == null) return 1;
        Double v = names.get(name);
        if (v == null) throw new Failure("'" + name + "' has no number");
        return v;
    }
}
