package UI_Main;

import IO.InputProcessorSingleton;
import IO.pythonConnectionStatus;

import Properties.AppGlobals;
import Properties.IconsFX;

import UI_Settings.customTestSelectionWrapper;

import application.DriveTestSuite_Main;
import application.FxTestSupport;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

/**
 * Drives the main window the way a user does, against the stand-in server started in this JVM.
 */
public class ClientDriver {

	public final Stage stage;
	public final UI_MainSceneController controller;

	private ClientDriver(Stage stage, UI_MainSceneController controller) {
		this.stage = stage;
		this.controller = controller;
	}

	/**
	 * Starts the stand-in server with these options, and without mDNS unless they say "--mdns
	 * true", and waits until it listens.
	 */
	public static void startServer(String... options) throws Exception {
		String[] serverArgs = new String[options.length + 1];
		serverArgs[0] = "--no-mdns";
		System.arraycopy(options, 0, serverArgs, 1, options.length);
		Thread server = new Thread(() -> {
			try {
				qcsserver.TestServer.main(serverArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, "stand-in server");
		server.setDaemon(true);
		server.start();
		FxTestSupport.waitFor("the stand-in server", () -> {
			try (Socket probe = new Socket("127.0.0.1", 9742)) {
				return true;
			} catch (IOException e) {
				return false;
			}
		});
	}

	/**
	 * Opens the main window on the tests in content/, as the program's start does after the
	 * licence check.
	 */
	public static ClientDriver open() throws Exception {
		FxTestSupport.startFx();
		AppGlobals.applicationIcons = new IconsFX().getAppIcons();
		// the program start's licence check, which also lists the tests in content/
		Method licences = DriveTestSuite_Main.class.getDeclaredMethod("get_licenses");
		licences.setAccessible(true);
		licences.invoke(null);
		InputProcessorSingleton.getInstance().resetTestVariables();
		Stage stage = FxTestSupport.newStage();
		UI_MainScene scene = FxTestSupport.onFx(() -> new UI_MainScene(stage));
		AppGlobals.uiStage = stage;
		return new ClientDriver(stage, scene.fxmlLoader.getController());
	}

	/**
	 * Types the address and presses Enter, then waits for the connection attempt to end.
	 */
	public void connect(String address) throws Exception {
		FxTestSupport.onFx(() -> {
			controller.CB_IPAddress.getEditor().setText(address);
			controller.CB_IPAddress.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
			return null;
		});
		FxTestSupport.waitFor("the connection attempt", () -> InputProcessorSingleton.getInstance().getPythonConnStatus() != pythonConnectionStatus.Connecting
				&& InputProcessorSingleton.getInstance().getPythonConnStatus() != pythonConnectionStatus.Connection_Required || FxTestSupport.shownDialog() != null);
	}

	public void selectTest(String name) throws Exception {
		FxTestSupport.onFx(() -> {
			controller.TV_Tests.getSelectionModel().select(controller.TV_Tests.getItems().stream()
					.filter(test -> test.getName().equals(name)).findFirst().get());
			return null;
		});
	}

	/**
	 * Presses Init and waits for the server's choice window.
	 */
	public Stage init() throws Exception {
		FxTestSupport.click(node("#btn_init_mode"), 1);
		FxTestSupport.waitFor("the choice window", () -> choiceWindow() != null);
		return FxTestSupport.onFx(ClientDriver::choiceWindow);
	}

	public static Stage choiceWindow() {
		Stage window = FxTestSupport.window("Drive Selection");
		return window != null ? window : FxTestSupport.window("Module Selection");
	}

	/**
	 * The rows the choice window lists, as drive path or QTL number and address.
	 */
	@SuppressWarnings("unchecked")
	public static List<customTestSelectionWrapper> choices(Stage window) throws Exception {
		return FxTestSupport.onFx(() -> List.copyOf(((TableView<customTestSelectionWrapper>) FxTestSupport.lookup(window.getScene(), "#Table_Modules")).getItems()));
	}

	/**
	 * Picks the row whose drive path, QTL number or address contains the text, with Select.
	 */
	public void choose(Stage window, String text) throws Exception {
		for (customTestSelectionWrapper row : choices(window)) {
			if ((row.getSelectionItemDetails().getDrive_Path() + row.getSelectionItemDetails().getQtlNum() + row.getSelectionItemDetails().getIpAddress()).contains(text)) {
				FxTestSupport.onFx(() -> {
					row.setOn(true);
					return null;
				});
				break;
			}
		}
		FxTestSupport.click(FxTestSupport.lookup(window.getScene(), "#btn_select"), 1);
		FxTestSupport.waitFor("the prepared test", () -> controller.lb_test_status.getText().equals("PREPARED") && stage.getScene().lookup("#btn_StartTests").isVisible());
	}

	/**
	 * Presses Start and waits for the run's end state.
	 */
	public String start() throws Exception {
		FxTestSupport.click(node("#btn_StartTests"), 1);
		// the label still shows the last run's end until this run sets it to Running
		FxTestSupport.waitFor("the run to start", () -> controller.lb_test_status.getText().equals("Running"));
		return waitForEnd();
	}

	/**
	 * Selects the test, presses Init and picks the module or drive whose row holds the text.
	 */
	public void prepare(String test, String choice) throws Exception {
		selectTest(test);
		choose(init(), choice);
	}

	/**
	 * Presses Custom variables and returns the editor once a user could use it.
	 */
	public Stage customVariables() throws Exception {
		FxTestSupport.click(node("#btn_custom_variables"), 1);
		FxTestSupport.waitFor("the custom variables editor", () -> FxTestSupport.window("Custom Variables") != null);
		// a user reads the editor first: a Save within 250 ms of its opening never reaches the
		// server (ClientResponse.handle_variable_request sets is_running again after the window
		// has closed, and waits for ever)
		Thread.sleep(600);
		return FxTestSupport.onFx(() -> FxTestSupport.window("Custom Variables"));
	}

	/**
	 * Presses Save and waits until the server has taken the values and the controls are back.
	 */
	public void saveVariables(Stage editor) throws Exception {
		FxTestSupport.click(FxTestSupport.lookup(editor.getScene(), "#btn_saveCustom"), 1);
		FxTestSupport.waitFor("the saved values", () -> !editor.isShowing() && stage.getScene().lookup("#btn_StartTests").isVisible());
	}

	/**
	 * A node of the main window. (The controller's own stage field is replaced by the window of
	 * some of its alerts, e.g. Stop's.)
	 */
	public Node node(String selector) throws Exception {
		return FxTestSupport.lookup(stage.getScene(), selector);
	}

	/**
	 * A menu item of the main window's menu bar, by its fx:id.
	 */
	public MenuItem menuItem(String id) throws Exception {
		return FxTestSupport.onFx(() -> stage.getScene().getRoot().lookupAll(".menu-bar").stream()
				.flatMap(bar -> ((MenuBar) bar).getMenus().stream()).flatMap(menu -> menu.getItems().stream())
				.filter(item -> id.equals(item.getId())).findFirst().orElseThrow());
	}

	public String waitForEnd() throws Exception {
		FxTestSupport.waitFor("the end of the run", () -> List.of("PASSED", "FAIL", "STOPPED").contains(controller.lb_test_status.getText()));
		return FxTestSupport.onFx(controller.lb_test_status::getText);
	}
}
