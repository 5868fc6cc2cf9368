package application;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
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
		if (Platform.isFxApplicationThread()) {
			return work.call();
		}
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

	/**
	 * Waits for an alert, presses its button with that text and returns the alert's text.
	 */
	public static String answerDialog(String buttonText) throws Exception {
		waitFor("an alert", () -> shownDialog() != null);
		return onFx(() -> {
			DialogPane pane = shownDialog();
			String text = pane.getHeaderText() + "\n" + pane.getContentText();
			for (ButtonType type : pane.getButtonTypes()) {
				if (type.getText().equals(buttonText)) {
					((javafx.scene.control.Button) pane.lookupButton(type)).fire();
				}
			}
			return text;
		});
	}

	/**
	 * Clicks a node with the primary button, clickCount times, as the program's mouse handlers
	 * expect.
	 */
	public static void click(Node node, int clickCount) throws Exception {
		onFx(() -> {
			fireClick(node, clickCount);
			return null;
		});
	}

	/**
	 * Clicks a node once without waiting for its handler: for handlers that wait on an alert of
	 * their own (answer it with answerDialog).
	 */
	public static void clickLater(Node node) {
		startFx();
		Platform.runLater(() -> fireClick(node, 1));
	}

	private static void fireClick(Node node, int clickCount) {
		for (javafx.event.EventType<MouseEvent> type : List.of(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED)) {
			node.fireEvent(new MouseEvent(type, 1, 1, 1, 1, MouseButton.PRIMARY, clickCount,
					false, false, false, false, true, false, false, true, false, false, null));
		}
	}

	/**
	 * The node a selector finds below a scene or a node, looked up on the JavaFX thread since the
	 * program may be changing the scene graph.
	 */
	public static Node lookup(Scene scene, String selector) throws Exception {
		return onFx(() -> scene.lookup(selector));
	}

	public static Node lookup(Node root, String selector) throws Exception {
		return onFx(() -> root.lookup(selector));
	}

	/**
	 * The first showing window with that title, or null.
	 */
	public static Stage window(String title) {
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && window instanceof Stage && title.equals(((Stage) window).getTitle())) {
				return (Stage) window;
			}
		}
		return null;
	}

	public static Stage newStage() throws Exception {
		return onFx(Stage::new);
	}
}
