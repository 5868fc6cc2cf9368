package UI_Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IO.InputProcessorSingleton;
import IO.test_status;

import Properties.AppGlobals;

import Wrappers.LogObject_Base;
import Wrappers.LogObject_Type;

import application.FxTestSupport;
import application.test_controller;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.scene.control.ButtonType;
import javafx.scene.control.MenuItem;
import javafx.stage.Stage;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import test_output.ResultFolderStructure;

/**
 * Runs, stops and documents the sample tests on the stand-in server, through the main window.
 */
class RunTest {

	/**
	 * Shared by every test; the connection made in connect is reused, so each test starts from
	 * whatever state the previous one left.
	 */
	static ClientDriver client;

	@BeforeAll
	static void connect() throws Exception {
		ClientDriver.startServer();
		client = ClientDriver.open();
		client.connect("127.0.0.1");
	}

	@Test
	void aPassingRunCountsItsChecksAndWritesTheResultFolder() throws Exception {
		client.prepare("Power vs performance", "/dev/nvme0n1");
		// The listener may add values while the test thread reads them, and a copy-on-write list
		// lets both go on without locking.
		List<Number> countdown = new java.util.concurrent.CopyOnWriteArrayList<>();
		InputProcessorSingleton.getInstance().timed_process_progress.addListener((value, old, progress) -> countdown.add(progress));
		assertEquals("PASSED", client.start());
		// each wait of the body runs the countdown bar from its start to full
		FxTestSupport.waitFor("the countdown to end", () -> countdown.contains(1.0));
		// The first progress value recorded is expected to be 0.5.
		assertEquals(0.5, countdown.get(0));

		assertEquals(List.of(4, 0, 0, 0), counts());
		// The labels are zero-padded to three digits, so a count of 4 shows as "004".
		assertEquals(List.of("004", "000", "000", "000"), FxTestSupport.onFx(() -> List.of(client.controller.lb_passPoints.getText(),
				client.controller.lb_failedPoints.getText(), client.controller.lb_errorPoints.getText(), client.controller.lb_warningPoints.getText())));
		assertEquals(test_status.PASS, InputProcessorSingleton.current_test.getStatus());

		Path folder = Paths.get(ResultFolderStructure.current_test_dir);
		assertEquals(ResultFolderStructure.pathToRecordingsDir, folder.getParent());
		// The folder name is the test name, a dash, and the test date with every "/" and ":"
		// replaced by "-".
		assertEquals("Power vs performance-" + InputProcessorSingleton.current_test.getTest_date().replace("/", "-").replace(":", "-"),
				folder.getFileName().toString());
		// the index and variables are written on the server's report request, after the end
		Path index = folder.resolve("index.xml"), variables = folder.resolve("variables.xml");
		FxTestSupport.waitFor("the index and variables files", () -> size(index) > 0 && size(variables) > 0);
		// index.xml is parsed as JSON. Each value keeps a ": " prefix, and the drive path has two
		// spaces before it.
		JSONObject run = json(index);
		assertEquals(": Power vs performance", run.get("Name"));
		assertEquals(": QTL2001", run.get("Test number"));
		assertEquals(": PASS", run.get("Test result"));
		assertEquals(": 4", run.get("Check-points passed"));
		assertEquals(": 0", run.get("Check-points failed"));
		assertEquals(": 0", run.get("Test errors"));
		assertEquals(":  /dev/nvme0n1", run.get("Drive path"));
		assertEquals(Map.of("max_load_w", "12", "block_kib", "128", "operator", "bench 1", "write_cache", "true", "workload_profile", "none"),
				json(variables));

		// every log object goes to the logs, the checks also to the results, the measurements also
		// to the statistics
		List<LogObject_Base> received = List.copyOf(InputProcessorSingleton.getInstance().LogObjects);
		// 25 log objects were received. logs.xml is expected to hold all of them, results.xml the
		// 4 checks, statistics.xml 9 measurements and errors.xml nothing.
		assertEquals(25, received.size());
		assertEquals(received.size(), logObjects(folder.resolve("Logs/logs.xml")).size());
		List<String> results = logObjects(folder.resolve("Results/results.xml"));
		assertEquals(4, results.size());
		// The text in the XML is escaped, so "<=" appears as "&lt;=".
		assertTrue(results.stream().allMatch(xml -> xml.contains("<test_result>true</test_result>")), results::toString);
		assertTrue(results.get(0).contains("<text>Idle power at most 3 W: 1.8 &lt;= 3</text>"), results.get(0));
		List<String> statistics = logObjects(folder.resolve("Statistics/statistics.xml"));
		assertEquals(9, statistics.size());
		assertTrue(statistics.get(0).contains("<text>Link bandwidth</text>"), statistics.get(0));
		assertEquals("", Files.readString(folder.resolve("Errors/errors.xml")));
		try (Stream<Path> files = Files.list(folder)) {
			// Exactly one file in the folder is expected to end in "-result.qcs", and it holds
			// only a version element.
			Path qcs = files.filter(file -> file.toString().endsWith("-result.qcs")).findFirst().orElseThrow();
			assertEquals("<Version>1.0</Version>", Files.readString(qcs).trim());
		}
	}

	@Test
	void aFailingCheckEndsTheRunFail() throws Exception {
		// a module whose output mode is disabled asks for 3.3 V or 5 V: Select without it keeps the window
		client.selectTest("Link stability");
		Stage window = client.init();
		FxTestSupport.onFx(() -> {
			// The row whose QTL number is QTL2843-01-003 is switched on, which is what makes the
			// output-mode box appear.
			ClientDriver.choices(window).stream().filter(row -> row.getSelectionItemDetails().getQtlNum().equals("QTL2843-01-003")).findFirst().get().setOn(true);
			return null;
		});
		assertTrue(FxTestSupport.lookup(window.getScene(), "#VB_OutputMode").isVisible());
		FxTestSupport.click(FxTestSupport.lookup(window.getScene(), "#btn_select"), 1);
		assertTrue(window.isShowing());
		// Choosing 3.3 V gives the module its voltage, and then the same row is chosen so the
		// window can close.
		FxTestSupport.click(FxTestSupport.lookup(window.getScene(), "#RB_3v3"), 1);
		client.choose(window, "QTL2843-01-003");
		assertEquals("FAIL", client.start());
		// the retrain check fails and its error line holds; the rail and recovery checks pass; the
		// 3.3 V chosen gives the warning, counted once
		assertEquals(List.of(2, 1, 1, 1), counts());
		assertEquals("001", FxTestSupport.onFx(client.controller.lb_warningPoints::getText));
		assertEquals(test_status.FAIL, InputProcessorSingleton.current_test.getStatus());
		Path index = Paths.get(ResultFolderStructure.current_test_dir, "index.xml");
		FxTestSupport.waitFor("the index file", () -> size(index) > 0);
		// The warning from the 3.3 V choice is also recorded in the index file.
		assertEquals(": 1", json(index).get("Test warnings"));
	}

	@Test
	void stopAsksForConfirmationAndTheServersStopEndsTheRunStopped() throws Exception {
		client.prepare("Power vs performance", "/dev/nvme0n1");
		// Start is clicked directly rather than through client.start, so the run is still in
		// progress when Stop is pressed.
		FxTestSupport.click(client.node("#btn_StartTests"), 1);
		// the server waits 2 s in the read workload, after the idle check
		FxTestSupport.waitFor("the read workload", () -> List.copyOf(InputProcessorSingleton.getInstance().LogObjects).stream()
				.anyMatch(line -> line.getText().startsWith("Waits 2 s: Reading")));

		// The click is queued instead of awaited because it opens a confirmation dialog that stays
		// open until answerDialog answers it.
		FxTestSupport.clickLater(client.node("#btn_StopTests"));
		assertTrue(FxTestSupport.answerDialog(ButtonType.OK).contains("Do you want to stop tests?"));
		// A second dialog reports where the run stopped, here check point 3.1, with a CRLF line
		// end.
		String stopped = FxTestSupport.answerDialog(ButtonType.OK);
		assertTrue(stopped.startsWith("Test cannot be continued.\nStopped by the user at check point 3.1\r\n"), stopped);

		assertEquals("STOPPED", client.waitForEnd());
		assertEquals(test_status.STOPPED_USER, InputProcessorSingleton.current_test.getStatus());
		// Only the idle check had passed before the stop.
		assertEquals(List.of(1, 0, 0, 0), counts());
	}

	@Test
	void documentModeListsTheChecksAsCommentsWithoutResults() throws Exception {
		client.prepare("Power vs performance", "/dev/nvme0n1");
		MenuItem documentMode = client.menuItem("MI_document_mode");
		assertFalse(documentMode.isDisable());
		FxTestSupport.onFx(() -> {
			documentMode.fire();
			return null;
		});
		// the body's last line, then the end
		FxTestSupport.waitFor("the end of document mode", () -> List.copyOf(InputProcessorSingleton.getInstance().LogObjects).stream()
				.anyMatch(line -> line.getText().equals("Report chart: Power (W) against Workload"))
				&& !AppGlobals.test_running.get() && client.stage.getScene().lookup("#btn_StartTests").isVisible());

		List<LogObject_Base> lines = List.copyOf(InputProcessorSingleton.getInstance().LogObjects);
		// Every line is either a main point or a COMMENT, so document mode produced no results,
		// errors or measurements.
		assertEquals(List.of(), lines.stream().filter(line -> !line.get_is_main_point() && line.getEnumType() != LogObject_Type.COMMENT)
				.map(LogObject_Base::getText).collect(Collectors.toList()));
		// Each check appears as "Checks ", its name, a colon and its expression, in body order.
		assertEquals(List.of("Checks Idle power at most 3 W: idle_w <= 3", "Checks Read power within the power limit: read_w <= max_load_w",
				"Checks Read throughput at least half the link bandwidth: read_mbs >= link_mbs / 2",
				"Checks Write power within the power limit: write_w <= max_load_w"),
				lines.stream().map(LogObject_Base::getText).filter(text -> text.startsWith("Checks ")).collect(Collectors.toList()));
		assertEquals(List.of(0, 0, 0, 0), counts());
	}

	private static List<Integer> counts() {
		return List.of(test_controller.passPoints.get(), test_controller.failPoints.get(), test_controller.errorPoints.get(),
				test_controller.warningPoints.get());
	}

	/**
	 * Returns 0 for a file that is missing or unreadable, so waitFor keeps polling until the file
	 * exists and has content.
	 */
	private static long size(Path file) {
		try {
			return Files.size(file);
		} catch (Exception e) {
			return 0;
		}
	}

	private static JSONObject json(Path file) throws Exception {
		return (JSONObject) new JSONParser().parse(Files.readString(file));
	}

	/**
	 * The log objects a result file holds, one XML document each.
	 */
	private static List<String> logObjects(Path file) throws Exception {
		// Splitting on "<?xml" gives one chunk per document. Chunks without a log_object, such as
		// the empty text before the first declaration, are dropped, so an empty file yields an
		// empty list.
		return Stream.of(Files.readString(file).split("<\\?xml")).filter(xml -> xml.contains("<log_object>")).collect(Collectors.toList());
	}
}
