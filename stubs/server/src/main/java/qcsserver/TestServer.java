/*
 * Stand-in for the Python test server that commands devices, which cannot be had here. It listens
 * with TLS 1.2 on port 9742 (all of this machine's addresses, loopback included), advertises
 * itself by mDNS, and plays the test bodies the client hands it at init_test (TestBody, TestRun)
 * on the modules and drives its settings file names (Device). Nothing it sends is canned: results
 * come from the body, the chosen module or drive and the custom variable values.
 *
 * Start from the repository root:
 *   java -cp "stubs/server/target/classes:stubs/server/target/lib/*" qcsserver.TestServer [options]
 * Options: --settings FILE, --version V, --no-mdns, and --KEY VALUE for any key of the settings.
 */
package qcsserver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public final class TestServer {

    private static final char[] PASSWORD = "KEYSTORE_PASSWORD".toCharArray();

    static final Properties settings = new Properties();
    static final List<Device> modules = new ArrayList<>();
    static final List<Device> drives = new ArrayList<>();
    // by test name: the body from init_test, the module or drive chosen, the custom variable values
    static final Map<String, TestBody> bodies = new ConcurrentHashMap<>();
    static final Map<String, Device> chosen = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> values = new ConcurrentHashMap<>();

    private static JmDNS jmdns;

    public static void main(String[] args) throws Exception {
        Properties options = new Properties();
        String file = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--no-mdns")) options.setProperty("mdns", "false");
            else if (args[i].equals("--settings") && i + 1 < args.length) file = args[++i];
            else if (args[i].startsWith("--") && i + 1 < args.length) options.setProperty(args[i].substring(2), args[++i]);
            else {
                System.err.println("usage: qcsserver.TestServer [--settings FILE] [--version V] [--no-mdns] [--KEY VALUE]...");
                System.exit(2);
            }
        }
        try (InputStream in = file == null ? TestServer.class.getResourceAsStream("settings.properties") : new FileInputStream(file)) {
            settings.load(in);
        }
        settings.putAll(options);
        for (String key : new TreeMap<>(settings).keySet().toArray(new String[0])) {
            if (key.startsWith("module.")) modules.add(Device.module(settings.getProperty(key)));
            if (key.startsWith("drive.")) drives.add(Device.drive(settings.getProperty(key)));
        }
        int port = Integer.parseInt(setting("port"));

        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = TestServer.class.getResourceAsStream("server_keystore.jks")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLSv1.2");
        tls.init(kmf.getKeyManagers(), null, null);
        SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket();
        server.setEnabledProtocols(new String[] { "TLSv1.2" });
        server.setEnabledCipherSuites(new String[] { "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256" });
        server.setReuseAddress(true);
        // the wildcard address: loopback and every address of this machine
        server.bind(new InetSocketAddress(port));
        log("listening on port " + port + " as " + setting("name") + ":" + setting("version") + ", "
                + modules.size() + " modules, " + drives.size() + " drives");

        if (Boolean.parseBoolean(setting("mdns"))) {
            // With no address JmDNS picks its interface as the client's JmDNS.create(name) does.
            jmdns = JmDNS.create(null, host());
            // application.SampleListener only lists instances whose name contains "quarchcs", and
            // add_mdns_cell takes the server's name from the text after "server-name=".
            jmdns.registerService(ServiceInfo.create("_http._tcp.local.", "quarchcs " + setting("name") + " on " + host(),
                    port, "server-name=" + host()));
            log("advertised by mDNS on " + jmdns.getInetAddress());
        }

        while (true) {
            Socket s = server.accept();
            log("connection from " + s.getRemoteSocketAddress());
            new Thread(new Session(s), "session " + s.getRemoteSocketAddress()).start();
        }
    }

    static String setting(String key) {
        return settings.getProperty(key, "");
    }

    static synchronized List<Device> devices(boolean drive) {
        return new ArrayList<>(drive ? drives : modules);
    }

    static synchronized Device find(boolean drive, String choice) {
        for (Device d : drive ? drives : modules) if (d.matches(choice)) return d;
        return null;
    }

    /** A module at an address the user typed in the choice window (its rescan). */
    static synchronized void addModule(String address) {
        if (address.isEmpty() || find(false, "TCP:" + address) != null) return;
        modules.add(Device.module("TCP | " + address + " |  | 5V | "));
        log("module added at " + address);
    }

    static Map<String, String> values(String test) {
        return values.computeIfAbsent(test, t -> new ConcurrentHashMap<>());
    }

    /** The value a run uses: the one the user saved, else the body's default. */
    static String value(String test, TestBody.Var v) {
        return values(test).getOrDefault(v.name, v.defaultVal);
    }

    static void shutdown() {
        log("shutdown requested");
        if (jmdns != null) {
            jmdns.unregisterAllServices();
            try {
                jmdns.close();
            } catch (IOException e) {
                // stopping anyway
            }
        }
        System.exit(0);
    }

    static String host() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            return "localhost";
        }
    }

    static String os() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version");
    }

    static String cpu() {
        String model = System.getProperty("os.arch");
        try {
            for (String line : Files.readAllLines(Path.of("/proc/cpuinfo")))
                if (line.startsWith("model name")) {
                    model = line.substring(line.indexOf(':') + 1).trim();
                    break;
                }
        } catch (IOException e) {
            // not Linux: the architecture name stays
        }
        return model + ", " + Runtime.getRuntime().availableProcessors() + " cores";
    }

    static void log(String message) {
        System.out.println(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")) + " " + message);
    }
}
