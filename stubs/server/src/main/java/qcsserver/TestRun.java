/*
 * Stand-in test server (in place of the Python test server that commands devices): one run of a
 * test body (start_test), or its description (document_mode). Nothing is measured on a device:
 * every number is computed from the body's expressions with the custom variable values and the
 * chosen module's or drive's numbers, and every result compares two such numbers.
 */
package qcsserver;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

final class TestRun {

    /** The client asked to stop (request_stop in a Response). */
    private static final class Stop extends Exception {
        Stop(String message) {
            super(message);
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");
    private static final Pattern REF = Pattern.compile("\\$\\{([A-Za-z_][A-Za-z0-9_]*)\\}");

    private final Session session;
    private final String test;
    private final boolean document;
    private final TestBody body;
    private final Device device;
    private final Map<String, Double> numbers = new HashMap<>();
    private final Map<String, String> texts = new HashMap<>();
    // name -> label, value, units
    private final Map<String, String[]> measured = new HashMap<>();
    private int section, step, done, points, item;
    private String mainId = "", group = "", subGroup = "";
    private boolean finishing;

    TestRun(Session session, String test, boolean document) {
        this.session = session;
        this.test = test;
        this.document = document;
        this.body = TestServer.bodies.get(test);
        this.device = TestServer.chosen.get(test);
    }

    void play() throws Session.Closed {
        if (body == null || (device == null && !document)) {
            session.stopAndFinish(Session.notPrepared(test));
            return;
        }
        for (TestBody.Var v : body.vars) {
            String value = TestServer.value(test, v);
            texts.put(v.name, value);
            if (v.type.equals("bool")) numbers.put(v.name, value.equalsIgnoreCase("true") ? 1.0 : 0.0);
            else if (!v.type.equals("file")) {
                try {
                    numbers.put(v.name, Double.parseDouble(value));
                } catch (NumberFormatException e) {
                    // text: usable in ${...}, not in arithmetic
                }
            }
        }
        if (device != null) {
            numbers.putAll(device.numbers());
            device.numbers().forEach((k, v) -> texts.put(k, Calc.format(v)));
            texts.put("device", device.describe());
        }
        points = body.points(document);
        try {
            if (!document) {
                send(Xml.function("start_timeout", ""));
            }
            send(status("num_of_test_points", "" + points));
            for (TestBody.Line line : body.lines) perform(line);
            send(status("completionValue", "1.0"));
            finish();
        } catch (Stop s) {
            session.exchange(Xml.function("stop_test", s.getMessage()));
            finish();
        }
    }

    /** Ends the run; Responses no longer stop anything. */
    private void finish() throws Session.Closed {
        finishing = true;
        // finished_test first: it stores the pass and fail counts that the report's index file reads
        session.exchange(Xml.function("finished_test", test));
        if (!document) session.exchange(Session.report(test));
    }

    private void perform(TestBody.Line l) throws Session.Closed, Stop {
        String[] a = l.args;
        switch (l.kind) {
            case "clear":
                if (!document) send(Xml.function("clear", ""));
                return;
            case "section":
                if (section > 0) send(status("completionValue", "" + (double) done / Math.max(points, 1)));
                section++;
                step = 0;
                mainId = "" + section;
                group = fill(a[0]);
                subGroup = "";
                main(group);
                return;
            case "step":
                step++;
                mainId = section + "." + step;
                subGroup = fill(a[0]);
                main(subGroup);
                return;
            default:
        }
        if (document) {
            log("comment", describe(l), Map.of());
            return;
        }
        try {
            switch (l.kind) {
                case "comment": case "warning": case "error":
                    if (a.length < 2 || holds(a[1])) log(l.kind, fill(a[0]), l.kind.equals("error") ? failed(l, fill(a[0])) : Map.of());
                    break;
                case "measure": {
                    double v = Calc.eval(a[2], numbers);
                    String units = a.length > 3 ? a[3] : "";
                    numbers.put(a[0], v);
                    texts.put(a[0], Calc.format(v));
                    measured.put(a[0], new String[] { fill(a[1]), Calc.format(v), units });
                    Map<String, String> details = new LinkedHashMap<>();
                    details.put("value", Calc.format(v));
                    details.put("units", units);
                    log("result_statistic", fill(a[1]), details);
                    break;
                }
                case "check": {
                    String[] c = Calc.condition(a[1]);
                    double left = Calc.eval(c[0], numbers), right = Calc.eval(c[2], numbers);
                    boolean pass = Calc.compare(left, c[1], right);
                    Map<String, String> details = new LinkedHashMap<>();
                    details.put("value", Calc.format(left));
                    details.put("limit", c[1] + " " + Calc.format(right));
                    done++;
                    send(Xml.request("log", logXml("testResult", fill(a[0]) + ": " + Calc.format(left) + " " + c[1] + " "
                            + Calc.format(right), details, pass ? "true" : "false")));
                    break;
                }
                case "wait": {
                    int seconds = Integer.parseInt(a[0]);
                    send(status("subprocess_timer", "" + seconds));
                    log("comment", "Waits " + seconds + " s" + (a.length > 1 ? ": " + fill(a[1]) : ""), Map.of());
                    // the client's watchdog counts from its last news of the server
                    for (int i = 0; i < seconds; i++) {
                        Thread.sleep(1000);
                        poll("drive_state");
                    }
                    break;
                }
                case "poll":
                    poll(a[0]);
                    break;
                case "check_program": {
                    // finding a program can take the client a while: no watchdog meanwhile
                    send(Xml.function("stop_timeout", ""));
                    Element r = send(Xml.function("check_program", a[0]));
                    send(Xml.function("start_timeout", ""));
                    boolean installed = Xml.text(r, "qpy_installed").equals("true");
                    log(installed ? "comment" : "warning", a[0] + (installed ? " is installed on the client" : " is not installed on the client"), Map.of());
                    break;
                }
                case "start_program":
                    send(Xml.function("stop_timeout", ""));
                    send(Xml.function("start_program", a[0]));
                    send(Xml.function("start_timeout", ""));
                    log("comment", "Asked the client to start " + a[0], Map.of());
                    break;
                case "table": {
                    Xml rows = new Xml().open("list_table2").raw(row("Measurement", "Value", "Units"));
                    for (String n : a[1].split(",")) {
                        String[] m = measured.getOrDefault(n.trim(), new String[] { n.trim(), "n/a", "" });
                        rows.raw(row(m));
                    }
                    send(Xml.request("report_function", new Xml().open("report_function").el("group", group)
                            .el("function_type", "TABLE").el("table_name", fill(a[0])).raw(rows.close("list_table2").toString())
                            .close("report_function").toString()));
                    break;
                }
                case "chart": {
                    Xml rf = new Xml().open("report_function").el("group", group).el("function_type", "CHART")
                            .el("type", a[0]).el("xaxis_name", a[1]).el("yaxis_name", a[2]);
                    Xml rows = new Xml().open("list_table2");
                    for (int i = 4; i < a.length; i++) {
                        rf.el("series_names", a[i].substring(0, a[i].indexOf('=')).trim());
                        String[] names = a[i].substring(a[i].indexOf('=') + 1).split(",");
                        String[] values = new String[names.length];
                        for (int k = 0; k < names.length; k++)
                            values[k] = measured.getOrDefault(names[k].trim(), new String[] { "", "n/a", "" })[1];
                        rows.raw(row(values));
                    }
                    for (String label : a[3].split(",")) rf.el("dataset_labels", label.trim());
                    send(Xml.request("report_function", rf.raw(rows.close("list_table2").toString()).close("report_function").toString()));
                    break;
                }
                default:
            }
        } catch (Calc.Failure e) {
            // the body asks for something these values cannot give: an error under this point
            log("error", "Line " + l.number + ": " + e.getMessage(), failed(l, "Line " + l.number + ": " + e.getMessage()));
        } catch (InterruptedException e) {
            throw new Stop("The server was interrupted");
        }
    }

    /** An error's logDetails (the client's failed-commands table): what the line checked, the error's text, the line's kind. */
    private static Map<String, String> failed(TestBody.Line l, String text) {
        return Map.of("command", l.args.length > 1 && !l.kind.equals("measure") ? l.args[1] : l.text, "response", text, "response_type", l.kind);
    }

    private boolean holds(String condition) throws Calc.Failure {
        String[] c = Calc.condition(condition);
        return Calc.compare(Calc.eval(c[0], numbers), c[1], Calc.eval(c[2], numbers));
    }

    /** The line as a document-mode comment: what a run would do, without doing it. */
    private String describe(TestBody.Line l) {
        String[] a = l.args;
        String when = a.length > 1 ? " (when " + a[1] + ")" : "";
        switch (l.kind) {
            case "comment": return fill(a[0]) + when;
            case "warning": return "Warning: " + fill(a[0]) + when;
            case "error": return "Error: " + fill(a[0]) + when;
            case "measure": return "Measures " + fill(a[1]) + " = " + a[2] + (a.length > 3 ? " " + a[3] : "");
            case "check": return "Checks " + fill(a[0]) + ": " + a[1];
            case "wait": return "Waits " + a[0] + " s" + (a.length > 1 ? ": " + fill(a[1]) : "");
            case "poll": return "Polls the client for " + a[0];
            case "check_program": return "Checks that " + a[0] + " is installed on the client";
            case "start_program": return "Starts " + a[0] + " on the client";
            case "table": return "Report table: " + fill(a[0]);
            default: return "Report chart: " + a[2] + " against " + a[1];
        }
    }

    private void main(String text) throws Session.Closed, Stop {
        done++;
        item = 0;
        log("testDescription", text, Map.of());
    }

    private void poll(String type) throws Session.Closed, Stop {
        Element r = session.exchange(Xml.request("poll", new Xml().open("poll").el("poll_type", type).close("poll").toString()));
        // A poll the client knows is answered as complete (a stop in it is the user's); an
        // unknown one gets a bare request_stop.
        if (!finishing && Xml.text(r, "request_stop").equals("true") && !Xml.text(r, "function_complete").equals("true"))
            throw new Stop("The client did not accept the poll '" + type + "':the test stops at check point " + mainId);
        if (!finishing && Xml.text(r, "request_stop").equals("true")) throw stopped();
    }

    private void log(String type, String text, Map<String, String> details) throws Session.Closed, Stop {
        send(Xml.request("log", logXml(type, text, details, "")));
    }

    private String logXml(String type, String text, Map<String, String> details, String result) {
        boolean main = type.equals("testDescription");
        return new Xml().open("log_object").el("uniqueID", main ? mainId : mainId + "." + (++item))
                .el("timestamp", LocalTime.now().format(TIME)).el("logType", type)
                .el("text", text).el("messageSource", TestServer.setting("name")).map("logDetails", details)
                .el("test_result", result).el("group", group).el("sub_group", subGroup)
                .el("check_point_id", result.isEmpty() ? "" : mainId).el("category", "")
                .close("log_object").toString();
    }

    private static String status(String field, String value) {
        return Xml.request("status", new Xml().open("status").el(field, value).close("status").toString());
    }

    private static String row(String... cells) {
        Xml x = new Xml().open("inner_list");
        for (String c : cells) x.el("strings", c);
        return x.close("inner_list").toString();
    }

    /** ${name} in a text: a variable's value, a device number or an earlier measurement. */
    private String fill(String text) {
        Matcher m = REF.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(texts.getOrDefault(m.group(1), m.group())));
        m.appendTail(out);
        return out.toString();
    }

    private Element send(String request) throws Session.Closed, Stop {
        Element r = session.exchange(request);
        if (!finishing && Xml.text(r, "request_stop").equals("true")) throw stopped();
        return r;
    }

    private Stop stopped() {
        return new Stop("Stopped by the user at check point " + mainId + ":" + done + " of " + points + " test points were done");
    }
}
