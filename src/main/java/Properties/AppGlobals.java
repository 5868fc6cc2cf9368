/*
 * Holds process-wide settings and shared handles as public static fields. Other classes read and
 * assign them directly, with no accessors. The UI stage and icon list, for example, are read by
 * UI_CustomVariablesScene.
 */
package Properties;

import UI_Main.enum_test_start;

import Wrappers.CmdStruct;

import application.mDNS_Service;
import application.pythonAlivePoll;
import application.pythonTimeout;

import torririo.ClientMain;

import java.util.List;
import java.util.logging.Level;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class AppGlobals
{
	public  static 	String minQuarchQcs = "1.1.3";
	public static 	String logFile = "DTSLog.log";

	public static 	Level debugLevel = Level.SEVERE;

	/**
	 * Both directories are read once, when the class loads.
	 */
	public static final String userDIR 			= System.getProperty("user.dir");
	public static final String homeDIR			= System.getProperty("user.home");

	/**
	 * Save_directory starts as the home directory but is not final, so other code may change it.
	 */
	public static 		  String Save_directory = System.getProperty("user.home");
	/**
	 * A file URL string built from the working directory plus "resources".
	 */
	public static final String iconLocation		= "file:///" + System.getProperty("user.dir") + System.getProperty("file.separator") + "resources";
	
	public static CmdStruct requestExitCmd 	 	= new CmdStruct("disconnect");
	public static boolean guiActive				= false;
	public static boolean firstInstance			= true;
	/**
	 * Observable properties, so listeners can react when these flags change.
	 */
	public static BooleanProperty restartRequired = new SimpleBooleanProperty(false);

	public static boolean reportRequested = false;

	/**
	 * Stays null until some code assigns it; the custom-variables scene adds these icons to its
	 * stage.
	 */
	public static List<Image> applicationIcons;

	public static BooleanProperty test_running = new SimpleBooleanProperty(false);

	public static enum_test_start start_mode = enum_test_start.INIT;

	public static boolean shutdown = false;

	public static Stage uiStage = null;

	public static pythonAlivePoll pythonAlivePollThread = null;
	public static pythonTimeout recieveResponseTimeout = null;
	public static mDNS_Service mDNSListener = null;
	public static ClientMain client_handler = null;

	public static String reset_test_variables;

	/**
	 * 1000*30 evaluates to 30000.
	 */
	public static long pythonAliveTimeout = 1000*30;

}
