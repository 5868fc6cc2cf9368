/*
 * Starts the main window as a first start does and checks its test list, and reads test headers
 * directly. The first test deletes the stored licence, runs start on the FX thread, answers the
 * no-licence alert, then checks that the table lists the tests, that the free test shows a free
 * label and another test an Upgrade button, that selecting a test shows its description, and that
 * the restart bar appears with the init mode button disabled. The second feeds one file with a
 * header and one without to the header reader and checks the entries left in the shared list of
 * file descriptions.
 */
package application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IO.InputProcessorSingleton;
import IO.xmlHeaderTemplate;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

	@Test
	void firstStartListsTheTestsLocksTheLicensedOneAndAsksForARestart() throws Exception {
		// With no stored licence the start must show the no-licence alert.
		Files.deleteIfExists(Path.of(System.getProperty("user.home"), ".MyQuarchApp", "qcs", ProductLicense.getKeyStoreLocation()));
		Stage stage = FxTestSupport.newStage();
		FxTestSupport.startFx();
		// start is posted so that the test thread stays free to answer the alert; its checked
		// InterruptedException is wrapped to fit the Runnable.
		javafx.application.Platform.runLater(() -> {
			try {
				new DriveTestSuite_Main().start(stage);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		String alert = FxTestSupport.answerDialog(ButtonType.OK);
		assertTrue(alert.contains("No Valid Drive Test Suite License"), alert);
		FxTestSupport.waitFor("the main window", stage::isShowing);

		@SuppressWarnings("unchecked")
		TableView<Object> table = (TableView<Object>) FxTestSupport.lookup(stage.getScene(), "#TV_Tests");
		// At least two rows, since both tests are looked up below.
		FxTestSupport.waitFor("the test table", () -> table.getItems().size() >= 2);
		List<xmlHeaderTemplate> headers = InputProcessorSingleton.getInstance().fileDescriptions;
		xmlHeaderTemplate free = header(headers, "Power vs performance");
		xmlHeaderTemplate locked = header(headers, "Hot-plug endurance");
		// The free test carries a key and the locked one does not.
		assertTrue(free.isHasKey());
		assertFalse(locked.isHasKey());

		// Gathers, on the FX thread, the graphics of the rendered cells in the licence column;
		// cells without a graphic are dropped.
		List<Node> licenceCells = FxTestSupport.onFx(() -> table.lookupAll(".table-cell").stream()
				.filter(cell -> ((TableCell<?, ?>) cell).getTableColumn().getId().equals("Column_TestUpgrade"))
				.map(cell -> ((TableCell<?, ?>) cell).getGraphic()).filter(graphic -> graphic != null)
				.collect(Collectors.toList()));
		assertTrue(licenceCells.stream().anyMatch(g -> g instanceof Button && ((Button) g).getText().equals("Upgrade")));
		assertTrue(licenceCells.stream().anyMatch(g -> g instanceof Label && ((Label) g).getText().equals("YES: Free")));

		// Selects the row whose toString is the test's name.
		FxTestSupport.onFx(() -> {
			table.getSelectionModel().select(table.getItems().stream()
					.filter(item -> item.toString().equals("Power vs performance")).findFirst().get());
			return null;
		});
		TextFlow description = (TextFlow) FxTestSupport.lookup(stage.getScene(), "#TF_TestsTabDesc");
		// The description is the joined text of the TextFlow's Text children.
		String shown = FxTestSupport.onFx(() -> description.getChildren().stream()
				.map(text -> ((Text) text).getText()).collect(Collectors.joining()));
		assertTrue(shown.contains(free.getTestDescription()), shown);

		// The restart bar must appear, and the init mode button must be disabled while it shows.
		HBox restartBar = (HBox) FxTestSupport.lookup(stage.getScene(), "#Hbox_restart");
		FxTestSupport.waitFor("the restart bar", restartBar::isVisible);
		assertTrue(FxTestSupport.lookup(stage.getScene(), "#btn_init_mode").isDisabled());
	}

	@Test
	void aHeaderIsReadAndAFileWithoutOneIsReportedAsAnInvalidFormat(@TempDir Path dir) throws Exception {
		// A header element followed by a body line; the body is not checked.
		Path good = Files.writeString(dir.resolve("good.des"), "<headerInfo><testName>Read back</testName>"
				+ "<qtl_number>QTL9</qtl_number><decryptReq>false</decryptReq><testVersionNumber>3</testVersionNumber>"
				+ "</headerInfo>\nbody line\n");
		Path bad = Files.writeString(dir.resolve("bad.des"), "a test file with no header\n");
		test_controller controller = new test_controller();

		// The reader returns true for a header it parsed and false for a file without one.
		assertTrue(controller.unmarshalMXMLHeader(good.toFile(), false));
		assertFalse(controller.unmarshalMXMLHeader(bad.toFile(), false));

		List<xmlHeaderTemplate> headers = InputProcessorSingleton.getInstance().fileDescriptions;
		xmlHeaderTemplate read = header(headers, "Read back");
		assertEquals("QTL9", read.getQtl_number());
		assertEquals("3", read.getTestVersionNumber());
		// The entry keeps the file's absolute path and, with decryptReq false, has a key.
		assertEquals(good.toFile().getAbsolutePath(), read.getFileName());
		assertTrue(read.isHasKey());
		// The headerless file is still listed, under "Invalid file format : " plus its file name,
		// without a key.
		xmlHeaderTemplate invalid = header(headers, "Invalid file format : bad.des");
		assertFalse(invalid.isHasKey());
	}

	/**
	 * Fails with the names present when the wanted one is missing.
	 */
	private static xmlHeaderTemplate header(List<xmlHeaderTemplate> headers, String name) {
		return headers.stream().filter(h -> h.getTestName().equals(name)).findFirst()
				.orElseThrow(() -> new AssertionError(name + " not in " + headers.stream().map(xmlHeaderTemplate::getTestName).collect(Collectors.toList())));
	}
}
