/*
 * Starts the desktop test application and controls its shutdown. main parses the command-line
 * options into the ArgumentGlobals singleton and configures logging. It then launches JavaFX on a
 * separate thread and blocks on a latch. start loads icons, checks a remote version file, loads or
 * creates the license, starts the mDNS listener thread and builds the main window. Hiding that
 * window releases the latch, so main then ends the input processor's Python process and marks
 * shutdown. The license state lives in static fields that get_licenses writes before start reads
 * them.
 */
package application;

import IO.InputProcessorSingleton;

import Properties.AppGlobals;
import Properties.AppVersion;
import Properties.ArgumentGlobals;
import Properties.IconsFX;

import UI_Main.UI_MainScene;
import UI_Main.display_alerts;

import com.license4j.License;
import com.quarch.jfxutils.QuarchApplication;
import com.quarch.jfxutils.QuarchUpdateInfo;
import com.quarch.qc.logging.QuarchLogger;
import com.quarch.qc.logging.QuarchLoggerInterface;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.stage.Stage;

import net.sourceforge.argparse4j.ArgumentParsers;
import net.sourceforge.argparse4j.inf.ArgumentParser;
import net.sourceforge.argparse4j.inf.Namespace;

public class DriveTestSuite_Main extends Application implements QuarchLoggerInterface, QuarchApplication{

	public static QuarchLogger quarchLogger;
	private static ProductLicense productLicense;
	private static License license;
	/**
	 * Starts true and is set false only when get_licenses finds no license file. start reads it
	 * both for the warning alert and for the restart flag.
	 */
	private static boolean licenseOk = true;
	private static Thread mDNSListenerThread;
	/**
	 * Counted down when the main window closes, which lets main run its own shutdown.
	 */
	private static final CountDownLatch latch = new CountDownLatch(1);


	public static void main(String[] args) throws Exception {
		// Set before argument parsing so that anything logged during parsing has a level.
		// determineDebugLevel later replaces it with the chosen level.
		QuarchLogger.getBaselogger().setLevel(Level.CONFIG);

		ArgumentGlobals arguments = ArgumentGlobals.getInstance();

		//Add parser
		ArgumentParser parser = ArgumentParsers.newFor("QCS").build()
				.description("For running various tests.");
		// Every option has a default, so getString below returns the default when the option is
		// absent: "userdebug" for logging and "" for all the others.
		parser.addArgument("--logging").type(String.class).setDefault("userdebug").help("Logging level argument (optional)");
		parser.addArgument("--serverip").type(String.class).setDefault("").help("IP address argument (optional)");
		parser.addArgument("--test").type(String.class).setDefault("").help("Test name argument (optional)");
		parser.addArgument("--module").type(String.class).setDefault("").help("Module name argument (optional)");
		parser.addArgument("--drivepath").type(String.class).setDefault("").help("Drive path argument (optional)");
		parser.addArgument("--drivename").type(String.class).setDefault("").help("Drive name argument (optional)");
		parser.addArgument("--systemcmd").type(String.class).setDefault("").help("Preferred system command for drive selection (optional)");
		try{
			// Any parse failure, such as an unrecognised option, lands in the catch. So does a
			// failure inside determineDebugLevel. The catch logs the error and exits with status 1
			// before any UI starts.
			Namespace ns = parser.parseArgs(args);
			String ip =  ns.getString("serverip");
			String testname = ns.getString("test");
			String module =  ns.getString("module");
			String drive =  ns.getString("drivepath");
			String driveName = ns.getString("drivename");
			String systemCmd = ns.getString("systemcmd");

			//Set the logging output to the level asked for, the user debug level by default
			determineDebugLevel(ns.getString("logging"));
			//AppGlobals with the arguments
			arguments.setIpAddress(ip);
			arguments.setTestName(testname);
			arguments.setModuleName(module);
			arguments.setDrivePath(drive);
			arguments.setDriveName(driveName);
			arguments.setPrefSysCmd(systemCmd);

		}catch (Exception e){
			QuarchLogger.logMessage(Level.WARNING,  e.toString());
			System.exit(1);
		}

		QuarchLogger.logMessage(Level.INFO, "Args input = " + Arrays.toString(args));

		//run JAVA FX on its own thread

		Platform.runLater(() -> {
			// Application.launch blocks until the JavaFX application exits, so it runs on its own
			// thread while the main thread waits on the latch.
			Thread javafxThread = new Thread(() -> Application.launch(args));
			javafxThread.start();
		});

		// The only countdown is the hidden handler that start registers on the main window.
		// Closing that window is what lets the shutdown steps below run.
		latch.await();
		System.out.println("PROCESS ENDING");
		// The Python process is ended before setShutdown is called on the same singleton.
		InputProcessorSingleton.getInstance().endPythonProcess();

		QuarchLogger.logMessage(Level.CONFIG,"System shutdown, goodbye!");
		InputProcessorSingleton.getInstance().setShutdown();
	}

	/**
	 * If no license file exists, writes the free license to disk, saves it and clears licenseOk.
	 * Otherwise it loads the stored licenses. In both cases the license object is then registered
	 * through a throwaway test_controller.
	 */
	private static void get_licenses() {
		productLicense = new ProductLicense();
		//does the file exist
		if(!productLicense.checkExists()) {
			QuarchLogger.logMessage(Level.WARNING,"No license file exists");
			productLicense.setLicenseString(productLicense.getFreeLicense());
			productLicense.saveLicense(true);
			licenseOk = false;
		}else{
			productLicense.get_licenses();
		}

		//using test controller as a "dummy" test
		test_controller iController = new test_controller();
		iController.add_test_to_list(productLicense);

		iController = null;
	}

	/**
	 * The service is stored in AppGlobals before its thread starts, so other code can reach it
	 * through that field.
	 */
	public static void startMDNSListener() {
		AppGlobals.mDNSListener = new mDNS_Service();

		mDNSListenerThread = new Thread(AppGlobals.mDNSListener);
		mDNSListenerThread.setName("mDNSListener thread");
		mDNSListenerThread.start();
	}

	/**
	 * Maps the option case- and space-insensitively, so "  UserDebug " becomes "userdebug" and
	 * gives CONFIG. "default" or any unknown value leaves AppGlobals.debugLevel unchanged. The
	 * method then initialises the application with 1024*1024*10 (10,485,760) and 5. It adds a
	 * console handler, applies the level by name and starts the logger.
	 */
	private static void determineDebugLevel(String loggingLevel){
		switch(loggingLevel.trim().toLowerCase()) {
			case "minimaldebug":
				AppGlobals.debugLevel = Level.WARNING;
				break;
			case "userdebug":
				AppGlobals.debugLevel = Level.CONFIG;
				break;
			case "debugleveldev":
				AppGlobals.debugLevel = Level.FINEST;
				break;
			case "default":
				break;
			default:
				break;
		}

		QuarchApplication.initQuarchApp("QuarchComplianceSuite", 1024*1024*10, 5);
		ConsoleHandler consoleHandler = new ConsoleHandler();
		QuarchLogger.getBaselogger().addHandler(consoleHandler);
		QuarchLogger.setLoggerLevel(AppGlobals.debugLevel.getName());
		QuarchLogger.startLogger();

	}

	/**
	 * Runs the startup checks in order. get_licenses must come before the licenseOk checks, and
	 * the instance check can return before any window is built.
	 */
	@Override
	public void start(Stage primaryStage) throws InterruptedException {
		//application icons
		IconsFX icons_class = new IconsFX();
		AppGlobals.applicationIcons = icons_class.getAppIcons();


		//lets check the current version
		QuarchUpdateInfo updateInfo = QuarchApplication.getUpdateInfo("http://vendor.example/software_update/qcs/current_version.xml");

		if(updateInfo != null) {
			// isLatest is called twice. The first call only guards against null, and the alert
			// shows for any answer other than "latest", ignoring case.
			if(updateInfo.isLatest(AppVersion.appVersion) != null) {
				if (!updateInfo.isLatest(AppVersion.appVersion).equalsIgnoreCase("latest")) {
					display_alerts.displayAlertMessages("New QCS update available on website", "QCS Update Available", "QCS Update");
					QuarchLogger.logMessage(Level.WARNING, "New QCS available on website! ");
				}
			}
		}

		get_licenses();

		startMDNSListener();

		// When firstInstance is false, the user sees an alert and start returns. The main scene is
		// never created and no hidden handler is set.
		if (AppGlobals.firstInstance == false) {
			Alert alert = new Alert(Alert.AlertType.INFORMATION);
			alert.setTitle("Running");
			alert.setHeaderText("Could not claim port 9921");
			alert.setContentText("Is another instance of QCS running?");
			alert.showAndWait();

			return;
		}

		if (licenseOk == false) {
			QuarchLogger.logMessage(Level.WARNING,"No license currently on machine");
			Alert alert = new Alert(Alert.AlertType.INFORMATION);
			alert.setTitle("License");
			alert.setHeaderText("No Valid Drive Test Suite License");
			alert.setContentText("No valid license is set for this PC, defaulting to free version.");
			alert.showAndWait();
		}

		try {
			new UI_MainScene(primaryStage);
			AppGlobals.uiStage = primaryStage;
			// This is the countdown that releases main's latch.
			primaryStage.setOnHidden(event -> latch.countDown());

			//not ok
			if(licenseOk == false){
				QuarchLogger.logMessage(Level.CONFIG, "Main class set the license to invalid - License was not OK");
				// Only a missing license file leads here, because that is the only path that
				// clears licenseOk.
				AppGlobals.restartRequired.set(true);
			}
		} catch (Exception e) {
			QuarchLogger.logMessage(Level.SEVERE, "Failed to start GUI thread! " + e.getMessage());
			e.printStackTrace();
		}

		if(mDNSListenerThread != null) {
			mDNSListenerThread.join();
		}

	}


}
