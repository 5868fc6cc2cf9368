/*
 * Runs whole client sessions against the test server. They show that a drive path or module name
 * set in ArgumentGlobals picks the matching row, so Init reaches PREPARED without anyone answering
 * the choice window. The label gives each run's end state, and the index file gives the recorded
 * choice.
 */
package UI_Main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Properties.AppGlobals;
import Properties.ArgumentGlobals;

import application.FxTestSupport;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

import test_output.ResultFolderStructure;
import test_output.TopLevelFileIO;

class ChoiceArgumentsTest {

	@Test
	void aDrivePathOrModuleArgumentPicksItsRowAndAnswersTheChoiceWindow() throws Exception {
		ClientDriver.startServer();
		ClientDriver client = ClientDriver.open();
		client.connect("127.0.0.1");

		// The path picks /dev/nvme1n1, and the index records it after a colon and two spaces.
		ArgumentGlobals.getInstance().setDrivePath("/dev/nvme1n1");
		assertEquals("PASSED", prepareAndRun(client, "Power vs performance"));
		assertEquals(":  /dev/nvme1n1", index().get("Drive path"));

		// The drive path is cleared first so that the module name alone decides the second choice.
		// QTL2312 matches the longer listed name.
		ArgumentGlobals.getInstance().setDrivePath("");
		ArgumentGlobals.getInstance().setModuleName("QTL2312");
		assertEquals("FAIL", prepareAndRun(client, "Link stability"));
		assertEquals(":  QTL2312-01-002 (USB, 5V)", index().get("Quarch module"));
	}

	/**
	 * Init, then Start once the server has the choice the window made by itself.
	 */
	private static String prepareAndRun(ClientDriver client, String test) throws Exception {
		client.selectTest(test);
		FxTestSupport.click(FxTestSupport.lookup(client.controller.stage.getScene(), "#btn_init_mode"), 1);
		// Start is pressed only once the status reads PREPARED and no test is marked as running.
		FxTestSupport.waitFor("the answered choice", () -> client.controller.lb_test_status.getText().equals("PREPARED")
				&& !AppGlobals.test_running.get());
		return client.start();
	}

	private static JSONObject index() throws Exception {
		// written on the server's report request, which follows the end of the run
		FxTestSupport.waitFor("the index file", () -> ResultFolderStructure.get_index_file().length() > 0);
		return TopLevelFileIO.readIndexFileToJsonObj(ResultFolderStructure.get_index_file().getPath());
	}
}
