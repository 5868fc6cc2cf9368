/*
 * Runs the application as a separate JVM with command-line options and checks how it ends. An
 * unattended run against a server started in this JVM must exit 0 after writing one index file and
 * one PDF under a temporary home; a run with an unknown option must exit 1 and name the option in
 * its output. The child reuses this JVM's module path and class path and starts the application's
 * main class from its module.
 */
package application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import UI_Main.ClientDriver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import test_output.TopLevelFileIO;

class CommandLineTest {

	@Test
	void serverIpAndTestRunTheTestUnattendedWriteItsReportAndExit(@TempDir Path home) throws Exception {
		// Started here before the child is launched with --serverip 127.0.0.1.
		ClientDriver.startServer();
		// The stored licence of an earlier start, so that no first-start alert waits for an answer.
		String ownHome = System.getProperty("user.home");
		// user.home is swapped so that saveLicense writes into the temporary home, and restored in
		// finally so later tests keep the real one.
		System.setProperty("user.home", home.toString());
		try {
			ProductLicense licence = new ProductLicense();
			licence.setLicenseString(ProductLicense.getFreeLicense());
			licence.saveLicense(true);
		} finally {
			System.setProperty("user.home", ownHome);
		}

		Path log = home.resolve("client.log");
		// The child gets the temporary home, so it finds the saved licence and writes its results
		// there; its output goes to client.log for the failure messages.
		Process client = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Duser.home=" + home,
				"-p", System.getProperty("jdk.module.path"), "-cp", System.getProperty("java.class.path"),
				"-m", "qcompliancesuite/application.DriveTestSuite_Main",
				"--serverip", "127.0.0.1", "--test", "QTL2001", "--drivepath", "/dev/sda", "--systemcmd", "WMIC")
				.redirectErrorStream(true).redirectOutput(log.toFile()).start();
		// After 90 s the child is killed and awaited before the test fails with its log.
		if (!client.waitFor(90, TimeUnit.SECONDS)) {
			client.destroyForcibly().waitFor();
			throw new AssertionError("The unattended run did not end:\n" + Files.readString(log));
		}
		assertEquals(0, client.exitValue(), Files.readString(log));

		List<Path> written;
		try (Stream<Path> files = Files.walk(home)) {
			written = files.filter(file -> file.toString().endsWith("index.xml") || file.toString().endsWith(".pdf")).collect(Collectors.toList());
		}
		// Exactly one index.xml and one PDF, searched anywhere below the home.
		assertEquals(2, written.size(), written.toString());
		Path index = written.stream().filter(file -> file.toString().endsWith("index.xml")).findFirst().get();
		JSONObject run = TopLevelFileIO.readIndexFileToJsonObj(index.toString());
		// The index values keep their stored prefix: ": " before the name and result, ":  " before
		// the drive path.
		assertEquals(List.of(": Power vs performance", ": PASS", ":  /dev/sda"),
				List.of(run.get("Name"), run.get("Test result"), run.get("Drive path")));
		assertTrue(written.stream().anyMatch(file -> file.getParent().equals(home) && file.getFileName().toString().startsWith("Power vs performance")),
				written.toString());
	}

	@Test
	void anArgumentMistakeIsSaidOnTheConsole() throws Exception {
		Process client = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-p", System.getProperty("jdk.module.path"), "-cp", System.getProperty("java.class.path"),
				"-m", "qcompliancesuite/application.DriveTestSuite_Main", "--bogus", "x").redirectErrorStream(true).start();
		// All output is read before waitFor, so a child that writes a lot cannot block on a full
		// pipe.
		String output = new String(client.getInputStream().readAllBytes());
		assertEquals(1, client.waitFor(), output);
		assertTrue(output.contains("unrecognized arguments: '--bogus'"), output);
	}
}
