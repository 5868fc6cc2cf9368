package UI_Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IO.InputProcessorSingleton;
import IO.pythonConnectionStatus;

import application.FxTestSupport;

import torririo.ClientMain;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.ChoiceBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class ConnectionTest {

	@Test
	void noServerGivesNoConnectionAndTheStandInGivesOneThatPreparesATest() throws Exception {
		ClientDriver client = ClientDriver.open();

		client.connect("127.0.0.1");
		String offer = FxTestSupport.answerDialog("No");
		assertTrue(offer.contains("Launch it from client?"), offer);
		FxTestSupport.waitFor("no connection", () -> InputProcessorSingleton.getInstance().getPythonConnStatus() == pythonConnectionStatus.Connection_Required);
		assertFalse(ClientMain.validConnection);

		ClientDriver.startServer();
		client.connect("127.0.0.1");
		assertEquals(pythonConnectionStatus.Connected, InputProcessorSingleton.getInstance().getPythonConnStatus());
		assertTrue(ClientMain.validConnection);

		client.selectTest("Power vs performance");
		Stage choice = client.init();
		assertEquals("Drive Selection", choice.getTitle());
		assertEquals(List.of("/dev/nvme0n1", "/dev/nvme1n1"), ClientDriver.choices(choice).stream()
				.map(row -> row.getSelectionItemDetails().getDrive_Path()).collect(Collectors.toList()));
		assertEquals(List.of("LSPCI", "WMIC"), FxTestSupport.onFx(() -> List.copyOf(((ChoiceBox<?>) choice.getScene().lookup("#cb_drivetype")).getItems())));
		client.choose(choice, "/dev/nvme1n1");
	}
}
