package application;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Runs code on the JavaFX thread for tests, and answers the program's alerts the way a user does.
 */
public class FxTestSupport {

	private static boolean started = false;

	public static synchronized void startFx() {
		if (!started) {
			Platform.startup(() -> {});
			Platform.setImplicitExit(false);
			started = true;
		}
	}

	public static <T> T onFx(Callable<T> work) throws Exception {
		startFx();
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(work.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(30, TimeUnit.SECONDS);
	}

	public static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!onFx(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting for " + what);
			}
			Thread.sleep(100);
		}
	}

	/**
	 * The dialog pane of the first alert or dialog showing, or null.
	 */
	public static DialogPane shownDialog() {
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && window.getScene() != null && window.getScene().getRoot() instanceof DialogPane) {
				return (DialogPane) window.getScene().getRoot();
			}
		}
		return null;
	}

	/**
	 * Waits for an alert, presses its button of the given type and returns the alert's text.
	 */
	public static String answerDialog(ButtonType button) throws Exception {
		waitFor("an alert", () -> shownDialog() != null);
		return onFx(() -> {
			DialogPane pane = shownDialog();
			String text = pane.getHeaderText() + "\n" + pane.getContentText();
			((javafx.scene.control.Button) pane.lookupButton(button)).fire();
			return text;
		});
	}

	public static Stage newStage() throws Exception {
		return onFx(Stage::new);
	}
}
