package UI_Settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Properties.AppGlobals;
import Properties.IconsFX;

import application.FxTestSupport;

import java.awt.Color;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the native GTK file chooser. While it is open the JavaFX thread waits in GTK's own loop
 * and runs no Platform.runLater task, so the JavaFX robot cannot reach it; the AWT robot (XTEST)
 * can, from the test thread. The settings stage stays hidden: with no window manager, X keyboard
 * focus then stays with the window under the pointer, which is the chooser.
 */
class SettingsAddTestTest {

	@Test
	void aTestPickedInTheChooserIsCopiedIntoContentAndTheLicenceChooserThenListsEveryFile(@TempDir Path dir) throws Exception {
		Path picked = Files.writeString(dir.resolve("settings-added-test.des"),
				"<headerInfo><testName>Added by the settings test</testName></headerInfo>\nbody\n");
		Path licence = Files.writeString(dir.resolve("customer.lic"), "# QuarchComplianceSuite License\n");
		Path copied = Path.of(AppGlobals.userDIR, "content", picked.getFileName().toString());
		assertFalse(Files.exists(copied));
		try {
			UI_SettingsScene settings = FxTestSupport.onFx(() -> {
				AppGlobals.applicationIcons = new IconsFX().getAppIcons();
				UI_SettingsScene scene = new UI_SettingsScene();
				((UI_SettingsSceneController) scene.fxmlLoader.getController()).fileChooser.setInitialDirectory(dir.toFile());
				return scene;
			});
			Node addTest = FxTestSupport.lookup(settings.stage.getScene(), "#btn_copyTest");
			// The button answers mouse clicks only (fire() does nothing).
			Platform.runLater(() -> Event.fireEvent(addTest, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0,
					MouseButton.PRIMARY, 1, false, false, false, false, false, false, false, false, false, true, null)));

			Robot robot = new Robot();
			robot.setAutoDelay(50);
			robot.mouseMove(640, 512);
			// the chooser lists the test file alone
			pickFirstFile(robot, () -> Files.exists(copied));

			String alert = FxTestSupport.answerDialog(ButtonType.OK);
			assertTrue(alert.startsWith("File was added correctly"), alert);
			assertEquals(-1, Files.mismatch(picked, copied));
			assertTrue(AppGlobals.restartRequired.get());

			// the licence chooser that follows lists every file, the licence first
			TextField location = (TextField) FxTestSupport.lookup(settings.stage.getScene(), "#TF_LicenseLocation");
			long end = System.currentTimeMillis() + 30000;
			while (!robot.getPixelColor(640, 512).equals(Color.BLACK) && System.currentTimeMillis() < end) {
				Thread.sleep(100);
			}
			Platform.runLater(() -> ((Button) settings.stage.getScene().lookup("#btn_SelectLicense")).fire());
			pickFirstFile(robot, () -> !location.getText().isEmpty());
			assertEquals(licence.toString(), FxTestSupport.onFx(location::getText));
		} finally {
			Files.deleteIfExists(copied);
		}
	}

	/**
	 * Waits for the chooser to cover the black screen, then takes the first file it lists until
	 * done holds: Home selects it once the list has loaded, Enter opens it.
	 */
	private static void pickFirstFile(Robot robot, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (robot.getPixelColor(640, 512).equals(Color.BLACK) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		for (int attempt = 0; attempt < 5 && !done.getAsBoolean(); attempt++) {
			press(robot, KeyEvent.VK_HOME);
			press(robot, KeyEvent.VK_ENTER);
			for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
				Thread.sleep(100);
			}
		}
	}

	private static void press(Robot robot, int key) {
		robot.keyPress(key);
		robot.keyRelease(key);
	}
}
