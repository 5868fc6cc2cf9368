/*
 * Connects a TLS client over Netty to the python server and exposes static helpers that write to
 * or close that connection. Static field initializers build the store paths before the static
 * block copies them into JSSE system properties, and nettyClientContext later reads those
 * properties back to build the client context. start_client blocks its calling thread until the
 * channel closes, so run lets it live on its own thread. validConnection and is_finished are
 * shared static flags that start_client updates on success, failure and close. writeMessage and
 * close_client rely on start_client having created client_handler first.
 */
package torririo;

import application.DriveTestSuite_Main;
import application.server_controllers;

import com.quarch.qc.logging.QuarchLogger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslProvider;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.logging.Level;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;

/**
 * Main class for controlling python server.
 */
public class ClientMain implements Runnable {

    private String csvFile = "";
    public void setCSVFile(String newPath){csvFile = newPath;}
    public String getCsvFile(){return csvFile;}

    /**
     * Remote port used together with server_controllers.CurrentIP in start_client and quoted in
     * the run failure log.
     */
    static int PORT = 9742;
    public static boolean validConnection = false;
    public static boolean is_finished = true;
    /**
     * Static initializers run in textual order, so both paths are resolved under the install
     * directory's content folder before the static block below reads them.
     */
    static String trust_path = ClientMain.getInstallDir() + System.getProperty("file.separator") + "content" + System.getProperty("file.separator") + "qcs_truststore";
    static String key_path = ClientMain.getInstallDir() + System.getProperty("file.separator") + "content" + System.getProperty("file.separator") + "qcs_keystore";


    /**
     * Sets the default trust store and key store to certificate file locations.
     * These are checked against in later commands.
     */
    static {
        // These properties must be set before nettyClientContext runs, because it loads both
        // stores and their passwords from them.
        System.setProperty("javax.net.ssl.trustStore", trust_path);
        System.setProperty("javax.net.ssl.keyStore", key_path);
        System.setProperty("javax.net.ssl.trustStorePassword", "KEYSTORE_PASSWORD");
        System.setProperty("javax.net.ssl.keyStorePassword", "KEYSTORE_PASSWORD");
    }

    /**
     * The handshake is limited to TLS 1.2 and one cipher suite, so a server offering neither
     * cannot connect.
     */
    private static final String[] protocols = new String[] { "TLSv1.2" };
    private static final String[] cipher_suites = new String[] { "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256"};
    public Thread get_python_alive_pollThread() { return python_alive_pollThread; }
    private static Thread python_alive_pollThread;
    private static ClientChannelInitializer client_handler;

    /**
     * Start client
     */
    public static void start_client() {
        // The group is shut down in the finally block once the connection attempt or the channel
        // ends.
        NioEventLoopGroup group = new NioEventLoopGroup();

        SslContext sslCtx = null;
        // If building the SSL context or initializer fails, the flags are reset and the method
        // returns without connecting.
        try {
            sslCtx = nettyClientContext();
            client_handler = new ClientChannelInitializer(sslCtx);
        } catch (SSLException e1) {
            e1.printStackTrace();
            validConnection = false;
            set_is_finished(true);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            validConnection = false;
            set_is_finished(true);
            return;
        }

        try {
            Bootstrap bt = new Bootstrap();
            bt.group(group);
            bt.channel(NioSocketChannel.class);
            bt.option(ChannelOption.SO_KEEPALIVE, true);
            bt.handler(client_handler);

            // Start the client.
            ChannelFuture connectFuture = bt.connect(server_controllers.CurrentIP, PORT).sync();
            // Set only after the synchronous connect has succeeded; a failed connect throws from
            // sync and skips these lines.
            validConnection = true;
            set_is_finished(true);
            startPythonAliveThread();
            // Wait until the connection is closed.
            connectFuture.channel().closeFuture().sync();
        } catch (InterruptedException e) {
            // Only interruption is caught here; a connect failure propagates to run, which logs
            // it, after the finally block has reset the flags.
            QuarchLogger.logMessage(Level.WARNING, "Problem connecting to ip address: " + e);
            e.printStackTrace();
        } finally {
            group.shutdownGracefully();
            validConnection = false;
            set_is_finished(true);
        }
    }

    /**
     * Call to write a message to the channel.
     *
     * @param msg String to send via Netty channel
     */
    public static void writeMessage(String msg) {
        // client_handler is null until start_client has created it.
        client_handler.gethandle().sendMessage(msg);
    }

    /**
     * Closes the Netty channel handler.
     */
    public static void close_client() {
        // Closing the channel releases the closeFuture wait in start_client, whose finally block
        // then shuts down the event loop group.
        client_handler.gethandle().ctx.close();
        validConnection = false;
    }

    public static void startPythonAliveThread() {
    }

    public static void set_is_finished (boolean state){
        is_finished = state;
    }

    /**
     * Generates a JDK SSL context to start server with specified cipher suites, protocols, trust and key stores.
     *
     * @return Returns SSLContext for socket connection
     */
    public static SslContext  nettyClientContext() throws Exception{

        // Load JKS trust store
        TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Reads the trust store from the path and password set in the static block.
        KeyStore tks = KeyStore.getInstance("JKS");
        tks.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        tmFactory.init(tks);

        // A TrustManagerFactory initialised with a null KeyStore falls back to the JSSE default
        // trust store, which the javax.net.ssl.trustStore property selects.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);

        // Load JKS key store
        KeyStore ks = KeyStore.getInstance("JKS");
        // The key store password also serves as the password for the private keys in kmf.init.
        ks.load(new FileInputStream(System.getProperty("javax.net.ssl.keyStore")), System.getProperty("javax.net.ssl.keyStorePassword").toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, System.getProperty("javax.net.ssl.keyStorePassword").toCharArray());

        Iterable<String> ciphers = Arrays.asList(cipher_suites); //Needs to be Iterable<String>

        // Builds a client context on the JDK provider with the fixed protocols and cipher suite,
        // presenting kmf's keys as the client certificate.
        return SslContextBuilder.forClient()
                .sslProvider(SslProvider.JDK)
                .protocols(protocols)
                .ciphers(ciphers)
                .trustManager(tmf)
                .keyManager(kmf)
                .build();

    }

    public static File getInstallDir() {
        // Location of the compiled code, either a classes directory or a jar file.
        String path = DriveTestSuite_Main.class.getProtectionDomain().getCodeSource().getLocation().getPath();

        // URL decoding turns escapes such as %20 back into spaces so the path matches the file
        // system.
        path = URLDecoder.decode(path, StandardCharsets.UTF_8);
        String tsStr = "/target/classes";
        // Run from build output, "/opt/app/target/classes/" becomes "/opt/app/"; otherwise the
        // path is a jar such as "/opt/app/suite.jar" and its parent "/opt/app" is used.
        if (path.contains(tsStr)) path = path.replace(tsStr, "");
        else { File jarPath = new File(path); path = jarPath.getParent(); }

        return new File(path);
    }

    @Override
    public void run(){
        try {
            start_client();
        } catch (Exception e){
            QuarchLogger.logMessage(Level.SEVERE, "Failure in Python listener server, on port: " + PORT + "\r " + e.getMessage());
        }
    }
}
