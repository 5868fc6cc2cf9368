/*
 * Drives ClientResponse.handle_request with XML request strings built by the helpers at the
 * bottom, then checks both the ResponseAll it returns and what it leaves in shared static state:
 * the InputProcessorSingleton (current test, stop flag, progress, last update time), AppGlobals
 * and the test_controller counters. That state lives across tests, so each test starts from a
 * reset, and steps within one test build on earlier ones. Version refusals show a JavaFX dialog,
 * which FxTestSupport answers and whose text the test reads.
 */
package torririo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IO.InputProcessorSingleton;
import IO.test_cover;
import IO.test_status;

import Properties.AppGlobals;
import Properties.AppVersion;

import Wrappers.CmdStruct;

import application.FxTestSupport;
import application.test_controller;

import melsario.ResponseAll;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.ButtonType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import report_generation.func_add_table;
import report_generation.function_add_chart;
import report_generation.report_group;

class ClientResponseTest {

	@BeforeAll
	static void startFx() {
		// The FX toolkit is started once for the class, because the refusals at 70 and 74 need a
		// dialog that answerDialog can close.
		FxTestSupport.startFx();
	}

	@BeforeEach
	void freshTest() {
		// validQuarchPy compares against AppGlobals.minQuarchQcs, and the message checked at 70
		// names this value. The reset gives each test clean counters, stop flag and update time;
		// 106 expects that time to be 0.
		AppGlobals.minQuarchQcs = "1.1.3";
		InputProcessorSingleton.getInstance().resetTestVariables();
	}

	@Test
	void hostVersionIsComparedPartByPartWithTheMinimum() {
		// Parts compare as numbers, not text: 1.1.10 passes because 10 > 3, and "2" passes on its
		// first part alone. "1.1" fails, and so do an empty version and a string with no
		// "quarchqcs:" prefix.
		ClientResponse client = new ClientResponse();
		assertTrue(client.validQuarchPy("quarchqcs:1.1.3"));
		assertTrue(client.validQuarchPy("quarchqcs:1.2.0"));
		assertTrue(client.validQuarchPy("quarchqcs:1.1.10"));
		assertTrue(client.validQuarchPy("quarchqcs:2"));
		assertFalse(client.validQuarchPy("quarchqcs:1.1.2"));
		assertFalse(client.validQuarchPy("quarchqcs:1.0.9"));
		assertFalse(client.validQuarchPy("quarchqcs:1.1"));
		assertFalse(client.validQuarchPy("quarchqcs:"));
		assertFalse(client.validQuarchPy("quarchpy"));
	}

	@Test
	void serverVersionAnswersValidWithTheClientVersionOrInvalidWithAStopAndAnAlert() throws Exception {
		// 1.1.2 is below 1.1.3, so the response carries no client version, a stop is requested and
		// the dialog names the minimum.
		String lower = function("server_version", "quarchqcs:1.1.2");
		ResponseAll refused = new ClientResponse().handle_request(new CmdStruct(lower));
		assertFalse(refused.isQpy_version_valid());
		assertNull(refused.getQcs_version_response());
		assertTrue(InputProcessorSingleton.getInstance().userRequestedStop);
		assertTrue(FxTestSupport.answerDialog(ButtonType.OK).contains("Please upgrade quarchqcs to 1.1.3 or above"));

		// A bare "quarchpy" with no version gets a different dialog, which asks for a QuarchPy
		// upgrade.
		ResponseAll noVersion = new ClientResponse().handle_request(new CmdStruct(function("server_version", "quarchpy")));
		assertFalse(noVersion.isQpy_version_valid());
		assertTrue(FxTestSupport.answerDialog(ButtonType.OK).contains("Please upgrade QuarchPy to 2.1.0"));

		ResponseAll accepted = new ClientResponse().handle_request(new CmdStruct(function("server_version", "quarchqcs:1.2.0")));
		assertTrue(accepted.isQpy_version_valid());
		assertEquals(AppVersion.appVersion, accepted.getQcs_version_response());
		// The stop flag was set at 69 with no reset since, so accepting a version must clear it
		// again.
		assertFalse(InputProcessorSingleton.getInstance().userRequestedStop);
	}

	@Test
	void statusRequestsSetThePointTotalAndTheProgress() {
		test_cover test = InputProcessorSingleton.current_test;
		// Starting at point 3 lets 89 show that num_of_test_points also resets the current point
		// to 0.
		test.setCurrent_test_point_number(3);

		assertNull(handle("status", "<status><num_of_test_points>4</num_of_test_points></status>"));
		assertEquals(4, test.getNumber_of_test_points());
		assertEquals(0, test.getCurrent_test_point_number());

		assertNull(handle("status", "<status><add_test_points>3</add_test_points></status>"));
		// With 4 points already set, add_test_points of 3 must give 12, so the total is multiplied
		// rather than increased by 3.
		assertEquals(12, test.getNumber_of_test_points());

		assertNull(handle("log", "<log_object><uniqueID>1.1</uniqueID><logType>testResult</logType>"
				+ "<test_result>true</test_result></log_object>"));
		// One logged test result out of 12 points gives a progress of 1/12.
		assertEquals(1.0 / 12, InputProcessorSingleton.getInstance().testCompleteProgress.get(), 1e-9);

		assertNull(handle("status", "<status><completionValue>0.5</completionValue></status>"));
		// completionValue sets the progress directly, replacing the value worked out from points.
		assertEquals(0.5, InputProcessorSingleton.getInstance().testCompleteProgress.get(), 1e-9);
	}

	@Test
	void unknownPollsAndFunctionsAskForAStopWhileADriveStatePollOnlyKeepsTheServerAlive() {
		assertTrue(handle("poll", "<poll><poll_type>fan_speed</poll_type></poll>").isRequest_stop());
		assertTrue(new ClientResponse().handle_request(new CmdStruct(function("make_coffee", ""))).isRequest_stop());
		// Neither refused request counts as contact from the server, so the update time stays at
		// its reset value.
		assertEquals(0, InputProcessorSingleton.getInstance().lastPythonUpdateTime);

		// The time is read before the request, so the stamp the drive_state poll sets cannot be
		// earlier than it.
		long before = System.currentTimeMillis();
		assertNull(handle("poll", "<poll><poll_type>drive_state</poll_type></poll>"));
		assertTrue(InputProcessorSingleton.getInstance().lastPythonUpdateTime >= before);
	}

	@Test
	void reportFunctionsJoinTheGroupOfTheirName() {
		// Groups appear in the order their names first arrive. Items of one group keep arrival
		// order whatever their type, so the chart follows the two tables in Power.
		assertNull(handle("report_function", report("TABLE", "Power", "<table_name>idle</table_name>")));
		assertNull(handle("report_function", report("TABLE", "Power", "<table_name>busy</table_name>")));
		assertNull(handle("report_function", report("TABLE", "Thermal", "<table_name>temps</table_name>")));
		assertNull(handle("report_function", report("CHART", "Power", "<type>bar</type>")));

		List<report_group> groups = InputProcessorSingleton.current_test.getReport_groups();
		assertEquals(List.of("Power", "Thermal"), groups.stream().map(g -> g.group).collect(Collectors.toList()));
		// Copied into a List so the items can be read by index and their order compared.
		List<Object> power = List.copyOf(groups.get(0).item_to_execute);
		assertEquals(List.of(func_add_table.class, func_add_table.class, function_add_chart.class),
				power.stream().map(Object::getClass).collect(Collectors.toList()));
		assertEquals("idle", ((func_add_table) power.get(0)).content.table_name);
		assertEquals("busy", ((func_add_table) power.get(1)).content.table_name);
		assertEquals(1, groups.get(1).item_to_execute.size());
	}

	@Test
	void finishedTestPassesOnlyWithoutFailsOrErrorsAndKeepsAUserStop() {
		// Set first so that 136 shows finished_test clears it.
		AppGlobals.test_running.set(true);
		// Warnings alone do not stop a PASS, and the counters set in test_controller are copied
		// into the current test.
		assertEquals(test_status.PASS, finishWith(5, 0, 0, 2, test_status.INITIATED));
		assertEquals(5, InputProcessorSingleton.current_test.getTests_passed());
		assertEquals(2, InputProcessorSingleton.current_test.getTest_warnings());
		assertFalse(AppGlobals.test_running.get());

		// One fail or one error is enough for FAIL.
		assertEquals(test_status.FAIL, finishWith(5, 1, 0, 0, test_status.INITIATED));
		assertEquals(1, InputProcessorSingleton.current_test.getTests_failed());
		assertEquals(test_status.FAIL, finishWith(5, 0, 1, 0, test_status.INITIATED));
		assertEquals(1, InputProcessorSingleton.current_test.getTest_errors());
		// A test the user already stopped keeps STOPPED_USER rather than becoming FAIL.
		assertEquals(test_status.STOPPED_USER, finishWith(0, 1, 0, 0, test_status.STOPPED_USER));
	}

	/**
	 * Each call resets the test first, so counters and status from the previous call cannot leak
	 * in. It then sets the status and the point counters before sending finished_test, and returns
	 * the status that finishing leaves.
	 */
	private static test_status finishWith(int passed, int failed, int errors, int warnings, test_status before) {
		InputProcessorSingleton.getInstance().resetTestVariables();
		InputProcessorSingleton.current_test.setStatus(before);
		test_controller.passPoints.set(passed);
		test_controller.failPoints.set(failed);
		test_controller.errorPoints.set(errors);
		test_controller.warningPoints.set(warnings);
		assertNull(new ClientResponse().handle_request(new CmdStruct(function("finished_test", ""))));
		return InputProcessorSingleton.current_test.getStatus();
	}

	private static ResponseAll handle(String type, String payload) {
		return new ClientResponse().handle_request(new CmdStruct(request(type, payload)));
	}

	private static String request(String type, String payload) {
		return "<Request><RequestType>" + type + "</RequestType>" + payload + "</Request>";
	}

	private static String function(String call, String value) {
		return request("function", "<function><function_call>" + call + "</function_call><function_value>" + value
				+ "</function_value></function>");
	}

	/**
	 * Every report function gets the same one-row list_table2 of "a" and "1", so tables and charts
	 * alike carry data.
	 */
	private static String report(String functionType, String group, String more) {
		return "<report_function><group>" + group + "</group><function_type>" + functionType + "</function_type>" + more
				+ "<list_table2><inner_list><strings>a</strings><strings>1</strings></inner_list></list_table2></report_function>";
	}
}
