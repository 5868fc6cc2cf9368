package UI_Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import IO.InputProcessorSingleton;
import IO.test_cover;

import FenraVio.UI_CListCellVariableController;

import application.FxTestSupport;
import application.test_controller;

import java.awt.Color;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomVariablesTest {

	@Test
	void anEditedValueIsUsedByTheNextRunsUntilResetDefaults(@TempDir Path dir) throws Exception {
		ClientDriver.startServer();
		ClientDriver client = ClientDriver.open();
		client.connect("127.0.0.1");
		client.prepare("Power vs performance", "/dev/nvme0n1");

		Stage editor = client.customVariables();
		assertEquals(Map.of("MAX_LOAD_W:", "12", "BLOCK_KIB:", "128", "OPERATOR:", "bench 1", "WRITE_CACHE:", "true", "WORKLOAD_PROFILE:", ""),
				shown(editor));
		FxTestSupport.onFx(() -> {
			TextField maxLoad = (TextField) FxTestSupport.lookup(row(editor, "MAX_LOAD_W:"), "#TF1");
			maxLoad.selectAll();
			maxLoad.replaceSelection("9");
			// the last of the options 4, 64 and 128
			((ComboBox<?>) FxTestSupport.lookup(row(editor, "BLOCK_KIB:"), "#cb_customChoice")).getSelectionModel().select(2);
			return null;
		});
		client.saveVariables(editor);
		assertEquals("128", held("block_kib"));

		// values are held now: the button asks first, and Cancel keeps them and opens nothing
		test_cover held = InputProcessorSingleton.current_test;
		FxTestSupport.clickLater(client.node("#btn_custom_variables"));
		assertEquals("Changing custom varibles will remove previous test results\nDo you wish to continue?",
				FxTestSupport.answerDialog(ButtonType.CANCEL));
		assertSame(held, FxTestSupport.onFx(() -> InputProcessorSingleton.current_test));
		assertNull(FxTestSupport.onFx(() -> FxTestSupport.window("Custom Variables")));

		// 9 W is below the read and write power
		assertEquals("FAIL", client.start());
		assertEquals(List.of(2, 2), List.of(test_controller.passPoints.get(), test_controller.failPoints.get()));

		Stage again = client.customVariables();
		assertEquals("9", shown(again).get("MAX_LOAD_W:"));
		// a workload profile picked in the chooser, then Reset defaults: Save keeps no profile
		Path profile = Files.writeString(dir.resolve("profile.txt"), "sequential\n");
		chooseFile(again, "workload_profile", profile);
		FxTestSupport.click(FxTestSupport.lookup(again.getScene(), "#btn_defaultCVals"), 1);
		assertEquals(List.of("12", ""), List.of(shown(again).get("MAX_LOAD_W:"), shown(again).get("WORKLOAD_PROFILE:")));
		client.saveVariables(again);
		assertEquals("", held("workload_profile"));
		assertEquals("PASSED", client.start());
		assertEquals(List.of(4, 0), List.of(test_controller.passPoints.get(), test_controller.failPoints.get()));
	}

	/**
	 * Each row's label and the value its editor shows (text field, choice or file name).
	 */
	private static Map<String, String> shown(Stage editor) throws Exception {
		return FxTestSupport.onFx(() -> {
			Map<String, String> values = new LinkedHashMap<>();
			for (Node row : editor.getScene().getRoot().lookupAll("#HBOX_cvar")) {
				Node field = FxTestSupport.lookup(row, "#TF1"), choice = FxTestSupport.lookup(row, "#cb_customChoice"), file = FxTestSupport.lookup(row, "#file_field");
				String value = field.isVisible() ? ((TextField) field).getText()
						: choice.isVisible() ? (String) ((ComboBox<?>) choice).getValue() : ((TextField) file).getText();
				values.put(((Label) FxTestSupport.lookup(row, "#LB_item1")).getText(), value);
			}
			return values;
		});
	}

	/**
	 * The value the client holds, and sent the server, for a variable.
	 */
	private static String held(String name) throws Exception {
		return FxTestSupport.onFx(() -> InputProcessorSingleton.current_test.current_test_cVariables.stream()
				.filter(variable -> variable.getName().equals(name)).findFirst().orElseThrow().getCustomVal());
	}

	/**
	 * Clicks the row's Browse with its chooser opened in the file's folder, and double-clicks the
	 * folder's only file with the AWT robot: the native GTK chooser shows at the screen's top left
	 * corner, and while it is open the JavaFX thread waits in GTK's loop. With JavaFX windows shown
	 * the keyboard stays with them, so only the mouse reaches the chooser.
	 */
	private static void chooseFile(Stage editor, String label, Path file) throws Exception {
		FxTestSupport.onFx(() -> {
			FXMLLoader scene = (FXMLLoader) field(InputProcessorSingleton.custom_variables_Scene, "fxmlLoader");
			for (Object element : (List<?>) field(scene.getController(), "customVarElements")) {
				if (((UI_CListCellVariableController) element).getUserData().getName().equals(label)) {
					((FileChooser) field(element, "fileChooser")).setInitialDirectory(file.getParent().toFile());
				}
			}
			return null;
		});
		Robot robot = new Robot();
		robot.setAutoDelay(20);
		robot.mouseMove(230, 83);
		Color before = robot.getPixelColor(230, 83);
		Node browse = FxTestSupport.lookup(row(editor, label.toUpperCase() + ":"), "#file_select");
		TextField shown = (TextField) FxTestSupport.lookup(row(editor, label.toUpperCase() + ":"), "#file_field");
		FxTestSupport.clickLater(browse);
		long end = System.currentTimeMillis() + 30000;
		while (robot.getPixelColor(230, 83).equals(before) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		Thread.sleep(1000);
		for (int click = 0; click < 2; click++) {
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		}
		FxTestSupport.waitFor("the chosen file", () -> file.toString().equals(shown.getText()));
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static Node row(Stage editor, String label) {
		return editor.getScene().getRoot().lookupAll("#HBOX_cvar").stream()
				.filter(row -> ((Label) row.lookup("#LB_item1")).getText().equals(label)).findFirst().orElseThrow();
	}
}
