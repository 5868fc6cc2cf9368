/*
 * Takes one main window through failing connections and then a working server. The failures are no
 * listener at all, an empty address that resolves to the local host, and a host whose accept queue
 * is full. After each one, the status must return to Connection_Required, and the FX thread must
 * keep answering. The server is then started and a test prepared, and aborting the choice window
 * or a refused Start must leave Init offered again. All steps share one client and the
 * InputProcessorSingleton, so their order matters.
 */
package UI_Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IO.InputProcessorSingleton;
import IO.pythonConnectionStatus;

import application.FxTestSupport;

import torririo.ClientMain;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ChoiceBox;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.Test;

class ConnectionTest {

	@Test
	void noServerGivesNoConnectionAndTheStandInGivesOneThatPreparesATest() throws Exception {
		ClientDriver client = ClientDriver.open();

		// No server is running yet, so the client offers to launch one. No declines, and the
		// status must settle on Connection_Required.
		client.connect("127.0.0.1");
		String offer = FxTestSupport.answerDialog("No");
		assertTrue(offer.contains("Launch it from client?"), offer);
		FxTestSupport.waitFor("no connection", () -> InputProcessorSingleton.getInstance().getPythonConnStatus() == pythonConnectionStatus.Connection_Required);
		assertFalse(ClientMain.validConnection);
		// leaving the program now (main's shutdown once the window closes) has no connection to end
		InputProcessorSingleton.getInstance().endPythonProcess();

		// an empty address is this computer's: the field shows it, written on the FX thread
		List<Boolean> onFxThread = new CopyOnWriteArrayList<>();
		// The listener records whether each text change ran on the FX thread, and any false entry
		// fails the check below.
		FxTestSupport.onFx(() -> {
			client.controller.CB_IPAddress.getEditor().textProperty().addListener((text, old, now) -> onFxThread.add(Platform.isFxApplicationThread()));
			return null;
		});
		String local = InetAddress.getLocalHost().getHostAddress();
		client.connect("");
		FxTestSupport.answerDialog(local.equals("127.0.0.1") ? "No" : "OK");
		FxTestSupport.waitFor("no connection", () -> InputProcessorSingleton.getInstance().getPythonConnStatus() == pythonConnectionStatus.Connection_Required);
		assertEquals(local, FxTestSupport.onFx(client.controller.CB_IPAddress.getEditor()::getText));
		assertEquals(List.of(), onFxThread.stream().filter(fx -> !fx).collect(Collectors.toList()));

		// a host slow to take connections (its queue is full): the window answers while the attempt
		// runs, which ends in the warning when the host refuses
		try (ServerSocket slowHost = new ServerSocket(9742, 1, InetAddress.getByName("127.0.0.2"));
				Socket first = new Socket("127.0.0.2", 9742); Socket second = new Socket("127.0.0.2", 9742)) {
			// The backlog of one and the two sockets already opened fill the queue, so the
			// client's attempt hangs instead of being refused.
			FxTestSupport.onFx(() -> {
				client.controller.CB_IPAddress.getEditor().setText("127.0.0.2");
				return null;
			});
			FxTestSupport.click(client.controller.btn_NewConnection, 1);
			// After a second of the hanging attempt, a runLater task must still finish within five
			// seconds, which shows the connect does not block the FX thread. The status must still
			// read Connecting.
			Thread.sleep(1000);
			CompletableFuture<Boolean> answered = new CompletableFuture<>();
			Platform.runLater(() -> answered.complete(true));
			assertTrue(answered.get(5, TimeUnit.SECONDS));
			assertEquals(pythonConnectionStatus.Connecting, InputProcessorSingleton.getInstance().getPythonConnStatus());
		}
		// The try block has closed the host, so the attempt fails and reports this in a dialog.
		assertTrue(FxTestSupport.answerDialog(ButtonType.OK).contains("Failed to connect to QSC server"));
		FxTestSupport.waitFor("no connection", () -> InputProcessorSingleton.getInstance().getPythonConnStatus() == pythonConnectionStatus.Connection_Required);

		// startServer returns only once port 9742 accepts, so the status reads Connected right
		// after connect.
		ClientDriver.startServer();
		client.connect("127.0.0.1");
		assertEquals(pythonConnectionStatus.Connected, InputProcessorSingleton.getInstance().getPythonConnStatus());
		assertTrue(ClientMain.validConnection);

		client.selectTest("Power vs performance");
		Stage choice = client.init();
		// The selected test asks for a drive. Both NVMe paths are listed in this order, with the
		// two drive-type options.
		assertEquals("Drive Selection", choice.getTitle());
		assertEquals(List.of("/dev/nvme0n1", "/dev/nvme1n1"), ClientDriver.choices(choice).stream()
				.map(row -> row.getSelectionItemDetails().getDrive_Path()).collect(Collectors.toList()));
		assertEquals(List.of("LSPCI", "WMIC"), FxTestSupport.onFx(() -> List.copyOf(((ChoiceBox<?>) choice.getScene().lookup("#cb_drivetype")).getItems())));

		// closing the window aborts: the server stops the test, and Init is offered again, no Start
		Platform.runLater(() -> choice.fireEvent(new WindowEvent(choice, WindowEvent.WINDOW_CLOSE_REQUEST)));
		// Two dialogs come in order: first the stop confirmation, then the notice that nothing was
		// chosen.
		assertTrue(FxTestSupport.answerDialog(ButtonType.OK).contains("This will stop current test execution."));
		assertTrue(FxTestSupport.answerDialog(ButtonType.OK).contains("No module or drive was chosen for Power vs performance"));
		FxTestSupport.waitFor("Init again", () -> stoppedForInit(client));
		// a start the server refuses ends the same way, the elapsed timer stopped
		FxTestSupport.onFx(() -> {
			// startTest is called directly because the Start button is hidden now. Nothing is
			// prepared, so the server refuses.
			client.controller.startTest(enum_test_start.START);
			return null;
		});
		assertTrue(FxTestSupport.answerDialog(ButtonType.OK).contains("is not prepared on this server"));
		// The timer check catches a refused start that leaves the elapsed timer running.
		FxTestSupport.waitFor("Init again", () -> stoppedForInit(client) && !InputProcessorSingleton.getInstance().testTimerRunning.get());

		// After both aborts, a normal choice must still reach PREPARED.
		client.choose(client.init(), "/dev/nvme1n1");
	}

	/**
	 * True only when STOPPED shows with Init visible and Start hidden, which is the state an abort
	 * leaves.
	 */
	private static boolean stoppedForInit(ClientDriver client) {
		return client.controller.lb_test_status.getText().equals("STOPPED") && client.stage.getScene().lookup("#btn_init_mode").isVisible()
				&& !client.stage.getScene().lookup("#btn_StartTests").isVisible();
	}
}
