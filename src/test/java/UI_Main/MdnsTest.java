/*
 * Checks mDNS discovery end to end: the client's listener is started, qcsserver.TestServer runs in
 * a second JVM that logs to a temporary file, and the main window opens once that log reports the
 * advertisement. The test then expects the IP combo box to list the server by host name above
 * "This Computer". Choosing that entry fills the editor and the server-name label, and connecting
 * sets the Python connection to Connected. Stop server ends the child process and removes the
 * entry. waitForLine polls the log and gives the order of these steps.
 */
package UI_Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IO.InputProcessorSingleton;
import IO.pythonConnectionStatus;

import application.DriveTestSuite_Main;
import application.FxTestSupport;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.scene.control.MenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MdnsTest {

	@Test
	void anAdvertisedServerJoinsTheIpListByNameConnectsWhenChosenAndLeavesItWhenStopped(@TempDir Path dir) throws Exception {
		// As at the program's start, the client's JmDNS is up before the server advertises, and its
		// listener only starts with the window, seconds after the server's announcements; JmDNS
		// may first resolve the service without its text. The server runs in a process of its
		// own, which Stop server ends.
		DriveTestSuite_Main.startMDNSListener();
		// The child's output goes to a file in the JUnit temporary folder, so waitForLine can poll
		// it and a failed assertion can print it.
		Path serverLog = dir.resolve("server.log");
		// The child runs the same java binary from java.home, with this test's class path plus the
		// module path, so it loads the same classes as the client; stderr is merged into the same
		// log.
		Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path") + File.pathSeparator + System.getProperty("jdk.module.path"), "qcsserver.TestServer")
				.redirectErrorStream(true).redirectOutput(serverLog.toFile()).start();
		// If the test JVM exits before Stop server ends the child, for example after a failed
		// assertion, this hook destroys the child.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		waitForLine(serverLog, "advertised by mDNS");
		// Opening the window 4 s after the advertisement reproduces that gap, so the listener has
		// to find a service that was already announced.
		Thread.sleep(4000);
		ClientDriver client = ClientDriver.open();

		// Two entries are the advertised server plus the fixed "This Computer" entry, which the
		// next assertion expects in second place.
		FxTestSupport.waitFor("the advertised server", () -> client.controller.CB_IPAddress.getItems().size() == 2);
		List<String> entries = FxTestSupport.onFx(() -> client.controller.CB_IPAddress.getItems().stream()
				.map(item -> item.getServerName() + " " + item.getServerIP()).collect(Collectors.toList()));
		// The advertised entry is named by the local host name, and both entries carry the
		// loopback address because the server runs on this machine.
		String host = InetAddress.getLocalHost().getHostName();
		assertEquals(List.of(host + " 127.0.0.1", "This Computer 127.0.0.1"), entries);

		FxTestSupport.onFx(() -> {
			client.controller.CB_IPAddress.getSelectionModel().select(0);
			return null;
		});
		assertEquals("127.0.0.1", FxTestSupport.onFx(client.controller.CB_IPAddress.getEditor()::getText));
		// The label text is the controller's servernameText prefix directly followed by the host
		// name.
		assertEquals(UI_MainSceneController.servernameText + host, FxTestSupport.onFx(client.controller.LB_ServerName::getText));
		FxTestSupport.click(client.controller.btn_NewConnection, 1);
		FxTestSupport.waitFor("the connection", () -> InputProcessorSingleton.getInstance().getPythonConnStatus() == pythonConnectionStatus.Connected);
		assertTrue(torririo.ClientMain.validConnection);

		// The test waits until the server has logged the client's version check before sending
		// Stop server.
		waitForLine(serverLog, "server version is valid");
		MenuItem stopServer = client.menuItem("MI_stop_server");
		FxTestSupport.onFx(() -> {
			stopServer.fire();
			return null;
		});
		// waitFor returns false on timeout, and the assertion message is then the server's whole
		// log.
		assertTrue(server.waitFor(30, TimeUnit.SECONDS), Files.readString(serverLog));
		FxTestSupport.waitFor("the stopped server to leave the list", () -> client.controller.CB_IPAddress.getItems().size() == 1);
	}

	/**
	 * Polls every 100 ms, because the loop's update step sleeps. After 30 s the assertion fails
	 * and prints the log read so far.
	 */
	private static void waitForLine(Path log, String text) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !Files.readString(log).contains(text); Thread.sleep(100)) {
			assertTrue(System.currentTimeMillis() < end, "Timed out waiting for " + text + ":\n" + Files.readString(log));
		}
	}
}
