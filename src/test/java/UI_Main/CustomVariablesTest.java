package UI_Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import IO.InputProcessorSingleton;
import IO.test_cover;

import application.FxTestSupport;
import application.test_controller;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class CustomVariablesTest {

	@Test
	void anEditedValueIsUsedByTheNextRunsUntilResetDefaults() throws Exception {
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
			return null;
		});
		client.saveVariables(editor);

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
		FxTestSupport.click(FxTestSupport.lookup(again.getScene(), "#btn_defaultCVals"), 1);
		assertEquals("12", shown(again).get("MAX_LOAD_W:"));
		client.saveVariables(again);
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

	private static Node row(Stage editor, String label) {
		return editor.getScene().getRoot().lookupAll("#HBOX_cvar").stream()
				.filter(row -> ((Label) row.lookup("#LB_item1")).getText().equals(label)).findFirst().orElseThrow();
	}
}
