/*
 * Drives a connected client through one run of Power vs performance for the whole class, then
 * generates reports from the File menu and reads them back. The class setup starts the server,
 * connects, prepares the test with a drive path, gives a file variable a temporary file, saves the
 * variables and starts the run, which must pass. Each test points the global save directory
 * somewhere and fires Generate report: one checks the PDF's lines and images and a second, failing
 * run's warning and error rows, one a directory that does not exist, and one a report that fails
 * after a good one.
 */
package report_generation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import FenraVio.UI_CustomVariablesScene;
import FenraVio.UI_CustomVariablesSceneController;
import FenraVio.UI_CListCellVariableController;

import IO.InputProcessorSingleton;

import Properties.AppGlobals;

import UI_Main.ClientDriver;

import application.FxTestSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The File menu's report of a run of Power vs performance on the stand-in server.
 */
class ReportTest {

	/**
	 * Shared by all tests, whose order is not fixed, so each test sets the save directory itself.
	 */
	static ClientDriver client;

	@TempDir
	static Path saveDirectory;

	@BeforeAll
	static void run() throws Exception {
		ClientDriver.startServer();
		client = ClientDriver.open();
		client.connect("127.0.0.1");
		client.prepare("Power vs performance", "/dev/nvme0n1");
		// a file variable holds the file's text, line breaks and all
		File profile = File.createTempFile("profile", ".txt");
		profile.deleteOnExit();
		Files.writeString(profile.toPath(), "profile line one\nprofile line two\n");
		// choose writes the file into the editor's row before the editor saves.
		Stage editor = client.customVariables();
		choose("workload_profile", profile);
		client.saveVariables(editor);
		assertEquals("PASSED", client.start());
	}

	@Test
	void theReportHoldsTheRunAndItsTableAndChart() throws Exception {
		AppGlobals.Save_directory = saveDirectory.toString();
		List<String> alert = generateReport();
		// The alert's text names the generated file and the save directory.
		assertEquals(List.of("Report Generated", "Generated a report : " + report_generator.get_file_name() + "\nPDF saved to location : " + saveDirectory),
				alert);
		File pdf = saveDirectory.resolve(report_generator.get_file_name()).toFile();
		// The directory must hold nothing but that PDF.
		assertEquals(List.of(pdf.getName()), List.of(saveDirectory.toFile().list()));

		try (PDDocument document = PDDocument.load(pdf)) {
			// Runs of spaces and tabs become one space and the text is split on line breaks, so
			// lines compare regardless of spacing.
			List<String> lines = List.of(new PDFTextStripper().getText(document).replaceAll("[ \\t]+", " ").split("\\r?\\n"));
			List<String> expected = List.of("Quarch Compliance Suite Report", "Name : Power vs performance", "Test result : PASS",
					"Check-points passed : 4", "Check-points failed : 0", "Drive path : /dev/nvme0n1",
					"Variables used for test:", "max_load_w : 12", "Variable information : Highest power the drive may draw under load (W)",
					"workload_profile : profile line one profile line two",
					"Check point results", "2 Idle power at most 3 W: 1.8 <= 3 PASS", "3.2 Write power within the power limit: 9.97 <= 12 PASS",
					"Result Statistics", "Idle power 1.8W", "Write efficiency 492MB/s per W",
					"Power and throughput", "Measurement Value Units", "Read power 9.38 W");
			// in this order, each on a line of its own
			List<String> found = new ArrayList<>();
			// Matches the expected lines as a subsequence: a line counts only when it equals the
			// next expected one, and other lines between are skipped. If "Test result : PASS" were
			// missing, found would stop at two entries and the message would show every line.
			for (String line : lines) {
				if (found.size() < expected.size() && line.trim().equals(expected.get(found.size()))) {
					found.add(line.trim());
				}
			}
			assertEquals(expected, found, String.join("\n", lines));

			// the chart: an image beside the header logo of each page
			List<String> images = new ArrayList<>();
			// Records the size of every image on every page.
			for (PDPage page : document.getPages()) {
				for (COSName name : page.getResources().getXObjectNames()) {
					PDXObject object = page.getResources().getXObject(name);
					if (object instanceof PDImageXObject) {
						images.add(((PDImageXObject) object).getWidth() + "x" + ((PDImageXObject) object).getHeight());
					}
				}
			}
			// One image per page plus one more.
			assertEquals(document.getNumberOfPages() + 1, images.size(), images::toString);
			// Exactly one image is not 64x64, and that one is the chart.
			assertEquals(1, images.stream().filter(size -> !size.equals("64x64")).count(), images::toString);
		}

		// a run with a warning and an error line: both counted, the error's row filled from its logDetails
		client.prepare("Link stability", "QTL1999-05-001");
		// The run must fail; its report must count the warning and fill the error's row.
		assertEquals("FAIL", client.start());
		generateReport();
		try (PDDocument document = PDDocument.load(saveDirectory.resolve(report_generator.get_file_name()).toFile())) {
			String text = new PDFTextStripper().getText(document).replaceAll("[ \\t]+", " ");
			assertTrue(text.contains("Test warnings : 1"), text);
			assertTrue(text.contains("retrains > cycles * 0.1 response : The link dropped in more than one cycle in ten, type : error"), text);
		}
	}

	@Test
	void aSaveDirectoryThatCannotBeWrittenGivesTheErrorAlertAndNoFile() throws Exception {
		// A subfolder that is never created, so the report cannot be written.
		Path missing = saveDirectory.resolve("missing");
		AppGlobals.Save_directory = missing.toString();
		List<String> alert = generateReport();
		assertEquals("Report Generator Error", alert.get(0));
		assertTrue(alert.get(1).contains("Cannot write in directory : " + missing), alert.get(1));
		// The failed report must not create the directory.
		assertFalse(Files.exists(missing));
	}

	@Test
	void aReportThatFailsAfterAGoodOneGivesTheErrorAlert(@TempDir Path dir) throws Exception {
		AppGlobals.Save_directory = dir.toString();
		// A good report first, so the failure below follows a success.
		assertEquals("Report Generated", generateReport().get(0));

		// an operator's name with a letter that the report's base fonts cannot draw
		client.prepare("Power vs performance", "/dev/nvme0n1");
		// The operator's name starts with a letter outside the report's base fonts.
		operator("\u0141ukasz");
		assertEquals("PASSED", client.start());
		List<String> alert = generateReport();
		assertEquals("Report Generator Error", alert.get(0));
		// Only the good report is in the folder; the failed one left no file.
		assertEquals(1, dir.toFile().list().length);

		// Puts back a plain name and runs again so that later reports in the class do not hit the
		// same failure.
		operator("bench 1");
		assertEquals("PASSED", client.start());
	}

	/**
	 * Types the operator's name in the custom variables editor and saves it.
	 */
	private static void operator(String name) throws Exception {
		Stage editor = client.customVariables();
		FxTestSupport.onFx(() -> {
			// Each variable row is matched by its label "OPERATOR:" and its first text field is
			// set; lookup runs directly here, as this is already the FX thread.
			for (Node row : editor.getScene().getRoot().lookupAll("#HBOX_cvar")) {
				if (((Label) FxTestSupport.lookup(row, "#LB_item1")).getText().equals("OPERATOR:")) {
					((TextField) FxTestSupport.lookup(row, "#TF1")).setText(name);
				}
			}
			return null;
		});
		client.saveVariables(editor);
	}

	/**
	 * What Browse... gives the editor's row of a file variable (its file chooser is the system's).
	 */
	@SuppressWarnings("unchecked")
	private static void choose(String variable, File file) throws Exception {
		// Private fields, opened by reflection: the scene's FXML loader, the controller's list of
		// rows and each row's chosen file.
		Field loader = UI_CustomVariablesScene.class.getDeclaredField("fxmlLoader"), rows = UI_CustomVariablesSceneController.class.getDeclaredField("customVarElements"),
				chosen = UI_CListCellVariableController.class.getDeclaredField("file_to_read");
		for (Field field : List.of(loader, rows, chosen)) {
			field.setAccessible(true);
		}
		// The loader is read from the scene held in
		// InputProcessorSingleton.custom_variables_Scene.
		UI_CustomVariablesSceneController controller = ((FXMLLoader) loader.get(InputProcessorSingleton.custom_variables_Scene)).getController();
		for (UI_CListCellVariableController row : (List<UI_CListCellVariableController>) rows.get(controller)) {
			// Every row whose variable has that name gets the file.
			if (row.getUserData().getName().equals(variable)) {
				chosen.set(row, file);
			}
		}
	}

	/**
	 * Fires File > Generate report and answers the alert; returns its title and text.
	 */
	private static List<String> generateReport() throws Exception {
		MenuItem generate = client.menuItem("MI_Gen_Report");
		FxTestSupport.onFx(() -> {
			generate.fire();
			return null;
		});
		// The alert's window title is read before answering it, since it closes once answered.
		FxTestSupport.waitFor("an alert", () -> FxTestSupport.shownDialog() != null);
		String title = FxTestSupport.onFx(() -> ((Stage) FxTestSupport.shownDialog().getScene().getWindow()).getTitle());
		return List.of(title, FxTestSupport.answerDialog(ButtonType.OK));
	}
}
