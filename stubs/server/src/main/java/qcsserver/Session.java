/*
 * Stand-in test server (in place of the Python test server that commands devices): one client
 * connection. A reader thread cuts the incoming text into messages at </Request> and </Response>
 * (the client's first text, "Initialised : ", and the XML prolog are skipped). The session thread
 * sends one Request at a time and waits for the client's Response before the next; client
 * Requests that arrive meanwhile wait in a queue and are handled in order afterwards.
 */
package qcsserver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.w3c.dom.Element;

final class Session implements Runnable {

    /** The connection is gone. */
    static final class Closed extends Exception {
    }

    private static final Object CLOSED = new Object();

    private final Socket socket;
    private final OutputStream out;
    private final BlockingQueue<Object> inbox = new LinkedBlockingQueue<>();
    private final Deque<Element> pending = new ArrayDeque<>();

    Session(Socket socket) throws IOException {
        this.socket = socket;
        this.out = socket.getOutputStream();
    }

    @Override
    public void run() {
        Thread reader = new Thread(this::read, "reader " + socket.getRemoteSocketAddress());
        reader.setDaemon(true);
        reader.start();
        try {
            Element r = exchange(Xml.function("server_version", TestServer.setting("name") + ":" + TestServer.setting("version")));
            TestServer.log("client says the server version is valid: " + Xml.text(r, "qpy_version_valid")
                    + ", client version " + Xml.text(r, "qcs_version_response"));
            while (handle(nextRequest())) {
                // one client request after the other
            }
        } catch (Closed e) {
            // A shutdown the client wrote just before it closed the connection still counts.
            for (Element req : pending)
                if (Xml.text(Xml.child(req, "function"), "function_call").equals("shutdown")) TestServer.shutdown();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
            TestServer.log("connection closed: " + socket.getRemoteSocketAddress());
        }
    }

    /** Handles one client Request; false ends the connection. */
    private boolean handle(Element req) throws Closed {
        Element f = Xml.child(req, "function");
        String call = Xml.text(f, "function_call");
        String test = Xml.text(f, "test_name");
        TestServer.log("client request " + (call.isEmpty() ? Xml.text(req, "RequestType") : call) + " " + test);
        switch (call) {
            case "init_test":
                init(test, Xml.text(f, "function_value"));
                return true;
            case "start_test":
                new TestRun(this, test, false).play();
                return true;
            case "document_mode":
                new TestRun(this, test, true).play();
                return true;
            case "custom_variables":
                variables(test);
                return true;
            case "gen_report":
                if (TestServer.bodies.get(test) == null) {
                    stopAndFinish(notPrepared(test));
                    return true;
                }
                exchange(report(test));
                exchange(Xml.function("finished_test", test));
                return true;
            case "disconnect":
                return false;
            case "shutdown":
                TestServer.shutdown();
                return false;
            default:
                // e.g. the client's alive poll: nothing to answer
                return true;
        }
    }

    /** init_test: read the body, ask for the module or drive it names, remember the choice. */
    private void init(String test, String text) throws Closed {
        TestBody body;
        try {
            body = TestBody.parse(text);
        } catch (Calc.Failure e) {
            stopAndFinish("The body of " + test + " cannot be played:" + e.getMessage());
            return;
        }
        TestServer.bodies.put(test, body);
        TestServer.chosen.remove(test);
        boolean drive = body.target.equals("drive");
        while (true) {
            Xml gui = new Xml().open("gui").el("title", test).el("description", body.header).el("windowType", "selection")
                    .el("windowMode", body.target);
            for (Device d : TestServer.devices(drive)) gui.raw(d.toXml());
            Element r = exchange(Xml.request("gui", gui.close("gui").toString()));
            String choice = Xml.text(r, "user_choice").replaceFirst("^choiceResponse::", "");
            TestServer.log("user choice: " + choice);
            if (choice.startsWith("rescan")) {
                if (choice.startsWith("rescan==") && !drive) TestServer.addModule(choice.substring("rescan==".length()).trim());
                continue;
            }
            if (choice.isEmpty() || choice.equals("choice-abort")) {
                // the user closed the window: the init ends with the test stopped, as a mistake does
                exchange(Xml.function("stop_test", "No module or drive was chosen for " + test + ":press Init to choose one"));
                break;
            }
            Device d = TestServer.find(drive, choice);
            if (d == null) {
                exchange(Xml.function("stop_test", "'" + choice + "' is not a " + (drive ? "drive" : "module") + " this server offers"));
                break;
            }
            TestServer.chosen.put(test, d.chosen(choice.contains("::") ? choice.substring(choice.indexOf("::") + 2) : ""));
            break;
        }
        exchange(Xml.function("finished_test", test));
    }

    /** custom_variables: offer the body's variables with the values kept so far, keep the answer. */
    private void variables(String test) throws Closed {
        TestBody body = TestServer.bodies.get(test);
        if (body == null) {
            stopAndFinish(notPrepared(test));
            return;
        }
        Map<String, String> kept = TestServer.values(test);
        StringBuilder vars = new StringBuilder();
        for (TestBody.Var v : body.vars) vars.append(varXml(v, kept.getOrDefault(v.name, "")));
        Element r = exchange(Xml.request("variable", vars.toString()));
        for (Element cv : Xml.children(r, "custom_variable_list")) {
            TestBody.Var v = body.var(Xml.text(cv, "name"));
            if (v == null) continue;
            // spaces around a typed value are dropped; a file variable keeps its text as it is
            String value = v.type.equals("file") ? Xml.text(cv, "customVal") : Xml.text(cv, "customVal").trim();
            if (value.isEmpty()) kept.remove(v.name);
            else kept.put(v.name, value);
        }
        TestServer.log("custom variables of " + test + ": " + kept.keySet());
        exchange(Xml.function("finished_test", test));
    }

    /** The gui "report" request: this machine, the chosen module or drive, the variables used. */
    static String report(String test) {
        TestBody body = TestServer.bodies.get(test);
        Device d = TestServer.chosen.get(test);
        Xml items = new Xml().open("report_items").el("cpu", TestServer.cpu()).el("operating_system", TestServer.os())
                .el("host_platform", TestServer.host() + " (" + System.getProperty("os.arch") + ")");
        StringBuilder names = new StringBuilder();
        StringBuilder vars = new StringBuilder();
        for (TestBody.Var v : body.vars) {
            String value = TestServer.value(test, v);
            if (names.length() > 0) names.append(", ");
            names.append(v.name).append('=').append(v.type.equals("file") ? value.length() + " characters" : value);
            vars.append(varXml(v, value));
        }
        items.el("custom_variables", names.toString());
        if (d != null) items.raw(d.reportXml());
        items.raw(vars.toString()).close("report_items");
        return Xml.request("gui", new Xml().open("gui").el("title", test).el("windowMode", "report")
                .raw(items.toString()).close("gui").toString());
    }

    static String varXml(TestBody.Var v, String customVal) {
        String accepted = "";
        if (v.type.equals("choice")) accepted = "['" + String.join("', '", v.extra.split("\\s*,\\s*")) + "']";
        if (v.type.equals("bool")) accepted = "['true', 'false']";
        return new Xml().open("customVariables").el("name", v.name).el("type", v.type).el("variableDesc", v.description)
                .el("defaultVal", v.defaultVal).el("customVal", customVal).el("acceptedVals", accepted)
                .el("numerical_max", v.type.equals("int") ? v.extra : "").el("group", "").el("file_path", "")
                .close("customVariables").toString();
    }

    static String notPrepared(String test) {
        return test + " is not prepared on this server:press Init and choose a module or drive first";
    }

    void stopAndFinish(String why) throws Closed {
        exchange(Xml.function("stop_test", why));
        exchange(Xml.function("finished_test", ""));
    }

    /** Sends one Request and returns the client's Response to it. */
    Element exchange(String request) throws Closed {
        try {
            out.write(request.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            throw new Closed();
        }
        while (true) {
            Element m = next();
            if (m.getTagName().equals("Response")) return m;
            pending.add(m);
        }
    }

    private Element nextRequest() throws Closed {
        if (!pending.isEmpty()) return pending.poll();
        while (true) {
            Element m = next();
            // a Response nobody waits for is dropped
            if (m.getTagName().equals("Request")) return m;
        }
    }

    private Element next() throws Closed {
        try {
            Object m = inbox.take();
            if (m == CLOSED) {
                inbox.add(CLOSED);
                throw new Closed();
            }
            return (Element) m;
        } catch (InterruptedException e) {
            throw new Closed();
        }
    }

    private void read() {
        try {
            Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder buf = new StringBuilder();
            char[] chunk = new char[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.append(chunk, 0, n);
                while (true) {
                    int req = buf.indexOf("</Request>");
                    int resp = buf.indexOf("</Response>");
                    boolean isRequest = req >= 0 && (resp < 0 || req < resp);
                    int end = isRequest ? req + "</Request>".length() : resp < 0 ? -1 : resp + "</Response>".length();
                    if (end < 0) break;
                    String msg = buf.substring(0, end);
                    buf.delete(0, end);
                    int start = msg.indexOf(isRequest ? "<Request>" : "<Response>");
                    if (start < 0) continue;
                    try {
                        inbox.add(Xml.parse(msg.substring(start)));
                    } catch (Exception e) {
                        TestServer.log("unreadable message skipped: " + e.getMessage());
                    }
                }
            }
        } catch (IOException e) {
            // connection reset or closed
        } finally {
            inbox.add(CLOSED);
        }
    }
}
