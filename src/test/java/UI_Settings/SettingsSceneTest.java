/*
 * Checks the modal settings window against a small main window that the setup opens at the
 * screen's top left corner. Before each test the global UI stage is pointed at that window and the
 * settings are built and shown with "licensing"; afterwards both windows close and the earlier UI
 * stage is put back. One test clicks through the real mouse to check that the settings block the
 * main window, one feeds the licence check empty, missing, directory and unsigned paths, and one
 * checks the hardware ID file's required fields and lines. Text is set on the JavaFX thread, and
 * buttons are fired later so that a handler showing an alert can wait for the test's answer.
 */
package UI_Settings;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Properties.AppGlobals;
import Properties.IconsFX;

import application.FxTestSupport;
import application.ProductLicense;

import com.license4j.HardwareID;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsSceneTest {

	private UI_SettingsScene settings;
	/**
	 * main is the window the settings open over; mainBefore holds the UI stage set before the test
	 * so that the teardown can restore it.
	 */
	private Stage main, mainBefore;

	/**
	 * Opens the settings over a small main window in the screen's top left corner.
	 */
	@BeforeEach
	void openSettings() throws Exception {
		// Cleared first so that the licence test's final check sees only a change its own presses
		// made.
		AppGlobals.restartRequired.set(false);
		mainBefore = AppGlobals.uiStage;
		// A 200 by 100 window at (0, 0) whose whole scene is one button, so the robot's point
		// (100, 50) lands on that button.
		main = FxTestSupport.onFx(() -> {
			Stage stage = new Stage();
			stage.setScene(new Scene(new Button("main"), 200, 100));
			stage.setX(0);
			stage.setY(0);
			stage.show();
			return stage;
		});
		// Set before the settings are built and shown, so they open over this window and not over
		// whatever stage an earlier test left.
		AppGlobals.uiStage = main;
		settings = FxTestSupport.onFx(() -> {
			AppGlobals.applicationIcons = new IconsFX().getAppIcons();
			return new UI_SettingsScene();
		});
		// Posted rather than awaited, since a modal show may not return until the window closes;
		// the setup then polls until the stage is showing.
		Platform.runLater(() -> settings.showModal("licensing"));
		FxTestSupport.waitFor("the settings window", settings.stage::isShowing);
	}

	@AfterEach
	void closeSettings() throws Exception {
		// Closing a stage that is already hidden does nothing, so the first test may close the
		// settings itself.
		FxTestSupport.onFx(() -> {
			settings.stage.close();
			main.close();
			return null;
		});
		AppGlobals.uiStage = mainBefore;
	}

	@Test
	void theMainWindowTakesNoClickUntilTheSettingsClose() throws Exception {
		// Counts the main button's actions from the FX thread; the test thread reads it through
		// onFx.
		AtomicInteger clicks = new AtomicInteger();
		FxTestSupport.onFx(() -> {
			((Button) main.getScene().getRoot()).setOnAction(event -> clicks.incrementAndGet());
			return null;
		});
		// The settings' left edge must lie past x = 200, the main window's right edge, so that the
		// click at (100, 50) falls on the main window and not on the settings.
		assertTrue(FxTestSupport.onFx(() -> settings.stage.getX() > 200), "the settings cover the main window");
		Robot robot = new Robot();
		// Leaves 50 ms between the robot's events so that each press and release is delivered
		// separately.
		robot.setAutoDelay(50);
		robot.mouseMove(100, 50);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// A fixed half second lets a click that got through reach the handler before the count is
		// read; 0 means the modal settings held it back.
		Thread.sleep(500);
		assertEquals(0, FxTestSupport.onFx(clicks::get), "the main window took a click under the settings");

		FxTestSupport.onFx(() -> {
			settings.stage.close();
			return null;
		});
		// The mouse is still at (100, 50), so with the settings closed this press must reach the
		// main button and raise the count to 1.
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		FxTestSupport.waitFor("the click on the main window", () -> clicks.get() == 1);
	}

	@Test
	void aRefusedLicenceIsReportedAndNotStoredAndBadPathsGetTheirAlerts(@TempDir Path dir) throws Exception {
		// Stores the free licence first so that the store holds known bytes to compare with at the
		// end.
		ProductLicense free = new ProductLicense();
		free.setLicenseString(ProductLicense.getFreeLicense());
		assertTrue(free.saveLicense(true));
		Path store = Path.of(System.getProperty("user.home"), ".MyQuarchApp", "qcs", ProductLicense.getKeyStoreLocation());
		byte[] stored = Files.readAllBytes(store);

		setText("#TF_LicenseLocation", "");
		press("#btn_ValidateLicense");
		// onFx queues behind the posted press, so the handler has already run when this looks for
		// a dialog.
		assertNull(FxTestSupport.onFx(FxTestSupport::shownDialog), "an empty path shows no alert");

		setText("#TF_LicenseLocation", dir.resolve("absent.lic").toString());
		press("#btn_ValidateLicense");
		assertTrue(FxTestSupport.answerDialog(ButtonType.OK).startsWith("File Not Found"));

		setText("#TF_LicenseLocation", dir.toString());
		press("#btn_ValidateLicense");
		assertTrue(FxTestSupport.answerDialog(ButtonType.OK).startsWith("Invalid File"));

		// A file with only a header comment line and no signature, which must be refused with
		// LICENSE_INVALID as the reason.
		Path licence = Files.writeString(dir.resolve("customer.lic"), "# QuarchComplianceSuite License\nnot signed\n");
		setText("#TF_LicenseLocation", licence.toString());
		press("#btn_ValidateLicense");
		String refusal = FxTestSupport.answerDialog(ButtonType.OK);
		assertTrue(refusal.contains("The selected license is invalid.") && refusal.contains("Reason: LICENSE_INVALID"), refusal);

		// The refused licence must leave the store byte for byte as saved above, and must not ask
		// for a restart.
		assertArrayEquals(stored, Files.readAllBytes(store), "the licence store was rewritten");
		assertFalse(AppGlobals.restartRequired.get());
	}

	@Test
	void theHardwareIdFileNeedsNameAndPoAndHoldsTheFourIds(@TempDir Path dir) throws Exception {
		// Points the save directory at the temporary folder, where the hardware ID file is
		// expected.
		AppGlobals.Save_directory = dir.toString();
		Path file = dir.resolve("QuarchHardwareID.txt");
		Node requiredName = FxTestSupport.onFx(() -> FxTestSupport.lookup(settings.stage.getScene(), "#required_name"));
		Node requiredPo = FxTestSupport.onFx(() -> FxTestSupport.lookup(settings.stage.getScene(), "#required_po"));

		// Two cases, name missing and PO missing; both markers are hidden first, and after the
		// press both must be visible and no file written.
		for (String[] nameAndPo : new String[][] {{"", "PO-42"}, {"Ann Example", ""}}) {
			FxTestSupport.onFx(() -> {
				requiredName.setVisible(false);
				requiredPo.setVisible(false);
				return null;
			});
			setText("#ti_name", nameAndPo[0]);
			setText("#ti_po", nameAndPo[1]);
			press("#Btn_genHardwareID");
			assertTrue(FxTestSupport.onFx(() -> requiredName.isVisible() && requiredPo.isVisible()));
			assertFalse(Files.exists(file), "written without " + (nameAndPo[0].isEmpty() ? "a name" : "a PO"));
		}

		setText("#ti_name", "Ann Example");
		setText("#ti_po", "PO-42");
		press("#Btn_genHardwareID");
		// With both fields filled the file is written, and the alert must name its full path.
		assertTrue(FxTestSupport.answerDialog(ButtonType.OK).contains("Saved to " + file), "the saved alert names the file");
		// Six lines: the name, the PO and the four IDs, each computed here with the same library
		// calls for comparison.
		assertEquals(List.of("Customer name : Ann Example", "PO Number : PO-42",
				"Ethernet ID : " + HardwareID.getHardwareIDFromEthernetAddress(),
				"HDD ID : " + HardwareID.getHardwareIDFromHDDSerial(),
				"HostName ID : " + HardwareID.getHardwareIDFromHostName(),
				"Volume ID : " + HardwareID.getHardwareIDFromVolumeSerialNumber()), Files.readAllLines(file));
	}

	/**
	 * The lookup is cast to TextField on the FX thread; a wrong id fails inside onFx and reaches
	 * the test as an exception from the future.
	 */
	private void setText(String id, String text) throws Exception {
		FxTestSupport.onFx(() -> {
			((TextField) settings.stage.getScene().lookup(id)).setText(text);
			return null;
		});
	}

	/**
	 * Fires the button without waiting: a handler that shows an alert waits in it until the test
	 * answers.
	 */
	private void press(String id) {
		Platform.runLater(() -> ((Button) settings.stage.getScene().lookup(id)).fire());
	}
}
