/*
 * Acts as the process-wide hub between the Python-side connection, external programs and the
 * JavaFX display. It holds observable lists and properties that the GUI binds to, and turns
 * incoming XML messages into log rows appended to both the full and the visible list. It also
 * tracks the connection status and closes the client on failure states. It launches and kills the
 * QIS and QPS Java processes and a local qcs server, each after locating the quarchpy package
 * through pip. Shared state is reached through getInstance() and through static fields, and
 * resetTestVariables returns it all to idle between tests.
 */
package IO;

import Properties.AppGlobals;
import Properties.AppProperties;
import Properties.OSValidator;

import FenraVio.UI_CustomVariablesScene;

import RenroTro.UI_ModuleDriveChoice;

import UI_Main.UI_TestCompare;
import UI_Main.display_alerts;

import UI_Settings.UI_SettingsScene;
import UI_Settings.customTestSelectionWrapper;

import Wrappers.CmdStruct;
import Wrappers.LogObject_Base;

import application.pythonAlivePoll;
import application.pythonTimeout;
import application.server_controllers;

import torririo.ClientMain;

import com.license4j.License;
import com.quarch.qc.logging.QuarchLogger;

import melsario.RequestFunction;
import melsario.RequestTemplate;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.scene.control.Alert;

import javax.jmdns.ServiceEvent;

import report_generation.export_csv;

//------------------------------------------
//this class is used as a singleton
//------------------------------------------
public class InputProcessorSingleton {

    /**
     * Dialog built on the first showNewSelectionScreen call and reused afterwards; it is static,
     * so every caller shares it.
     */
    public static UI_ModuleDriveChoice selectionActive = null;

    public static UI_CustomVariablesScene custom_variables_Scene = null;

    public static UI_SettingsScene settingsScene = null;

    public static UI_TestCompare testCompareScene = null;

    /**
     * External processes set by startQPS; setShutdown and resetTestVariables kill them forcibly
     * when they are non-null. They are static, although the code reaches them through
     * getInstance().
     */
    public static Process QIS_process = null;
    public static Process QPS_process = null;

    /**
     * One parser is shared both for turning outgoing requests into XML text and for turning
     * incoming XML into log and command objects.
     */
    public xmlParser parsedXML = new xmlParser();
    public ArrayList<License> validLicenses = new ArrayList<>();

    //if a test requires an XML to be generated. This is where it is stored.
    public static test_cover current_test = null;

    //type of connection we are using
    public static connectionTargetType conType = connectionTargetType.PYTHONMODULE;

    //hold the currently selectable test items
    public ObservableList<customTestSelectionWrapper> selectionList = FXCollections.observableArrayList();
    public List<customTestSelectionWrapper> system_devices = new ArrayList<>();

    public boolean  flag_update_modules_gui = false;
    //current connection status of the python server
    private static pythonConnectionStatus pythonConnStatus = pythonConnectionStatus.Connection_Required;
    /**
     * Raised by every setConnStatus call; it is static, so listeners can bind to it without the
     * instance.
     */
    public static BooleanProperty imageChangeReq = new SimpleBooleanProperty(false);

    //hold all the test server log
    public ObservableList<LogObject_Base> LogObjects = FXCollections.synchronizedObservableList(FXCollections.observableArrayList());
    //hold all items in the viewListObject table : this is a list which matches the filtered display
    public ObservableList<LogObject_Base> visibleObjects = FXCollections.observableArrayList();


    //xml templates
    public List<xmlHeaderTemplate> fileDescriptions = new ArrayList<>();

    /**
     * Set true by clearLists to signal the display to clear; resetTestVariables sets it back to
     * false straight after clearing.
     */
    public BooleanProperty clearScreen = new SimpleBooleanProperty(false);

    public SimpleIntegerProperty updateCheckboxes = new SimpleIntegerProperty(0);

    //the test completed correctly
    public BooleanProperty incorrectEndOfTest = new SimpleBooleanProperty(false);
    public BooleanProperty correctEndOfTest = new SimpleBooleanProperty(false);

    /**
     * Zero is the reset value written by resetTestVariables.
     */
    public long lastPythonUpdateTime = 0;
    public DoubleProperty testCompleteProgress = new SimpleDoubleProperty(0);
    /**
     * Fraction from 0 to 1, written once a second by the countdown_progress_bar_update timer.
     */
    public DoubleProperty timed_process_progress = new SimpleDoubleProperty(0);

    //displayed test timer
    public LongProperty testStartTime = new SimpleLongProperty(System.currentTimeMillis());
    public BooleanProperty testTimerRunning = new SimpleBooleanProperty(false);
    //string shown above test timer
    public StringProperty display_test_running_string = new SimpleStringProperty("No current Test Running");

    /**
     * Readable status text, written by setConnStatus for each state.
     */
    public StringProperty connectionState = new SimpleStringProperty("No connection");

    public boolean lastUpgradeFileSuccess = false;

    //current Module selected from drop down
    public String itemSelection = null;
    // header text for modules
    public String moduleSelectionHeader = "";

    /**
     * Taken from the requestStop argument of userStopCurrentTests and cleared by
     * resetTestVariables.
     */
    public boolean userRequestedStop = false;

    private Process pythonServer = null;
    //store of all mDNS found instances
    public ObservableList<ServiceEvent> mDNSObjects = FXCollections.synchronizedObservableList(FXCollections.observableArrayList());
    public static InputProcessorSingleton instance;

    /**
     * Lazily creates the shared instance. The outer check skips locking once the instance exists,
     * and the second check under the class lock stops two threads that both saw null from each
     * building one.
     */
    public static InputProcessorSingleton getInstance() {
        if (instance == null) {
            synchronized (InputProcessorSingleton.class) {
                if(instance == null) {
                    instance = new InputProcessorSingleton();
                }
            }
        }
        return instance;
    }

    public void endPythonProcess()
    {
        // Builds a "disconnect" request that asks for no reply and serialises it to XML with the
        // shared parser; it is only sent when the guard below passes.
        RequestFunction func = new RequestFunction();
        func.setFunction_call("disconnect");

        RequestTemplate template = new RequestTemplate();
        template.setResponseRequired("false");
        template.setFunction(func);

        String to_sendString = parsedXML.request_to_string(template);

        CmdStruct cmdStruct = new CmdStruct(to_sendString);
        cmdStruct.required_response = false;

        // Only a live connection is told and closed: the handler is set by a connection attempt,
        // also by one that failed, and a closed connection has nothing left to close.
        if(AppGlobals.client_handler != null && ClientMain.validConnection) {
            // The raw request text is written first, and then the client is closed.
            ClientMain.writeMessage(cmdStruct.command);
            AppGlobals.client_handler.close_client();
        }

    }

    public void setConnStatus(pythonConnectionStatus status)
    {
        QuarchLogger.logMessage(Level.CONFIG,"Connection Status swapped : " + status);
        // Each state sets the connectionState text. Disconnected, Timeout and ReplyFail also close
        // the client handler when one exists, and Connected reads the IP from server_controllers.
        // An unknown status only logs a warning, yet the stored status and the image flag below
        // are still updated.
        switch (status) {
            case Connected:
                connectionState.set("Connected on IP: " + server_controllers.CurrentIP);
                break;

            case Disconnected:
                if(AppGlobals.client_handler != null) {
                    AppGlobals.client_handler.close_client();
                }
                connectionState.set("Disconnected!");
                break;

            case Timeout:
                connectionState.set("Server timed out.");
                if(AppGlobals.client_handler != null) {
                    AppGlobals.client_handler.close_client();
                }
                break;
            case ReplyFail:
                connectionState.set("Server failed to respond");

                if(AppGlobals.client_handler != null) {
                    AppGlobals.client_handler.close_client();
                }
                break;

            case Connection_Required:
                connectionState.set("A connection is required");
                break;

            case Connecting:
                connectionState.set("Attempting a connection");
                break;

            default:
                QuarchLogger.logMessage(Level.WARNING,"No connection status sent to function");
        }

        //set until the image has been changed : this boolean only swaps from false to true : once changed it must be reset to false

        pythonConnStatus = status;
        imageChangeReq.set(true);
    }

    public pythonConnectionStatus getPythonConnStatus()
    {
        return pythonConnStatus;
    }

    public void setShutdown()
    {

        // Kills both child processes without waiting for them, then ends the JVM with status 0, so
        // nothing after this call runs.
        if(InputProcessorSingleton.getInstance().QPS_process != null) {
            InputProcessorSingleton.getInstance().QPS_process.destroyForcibly();
        }
        if(InputProcessorSingleton.getInstance().QIS_process != null) {
            InputProcessorSingleton.getInstance().QIS_process.destroyForcibly();
        }

        System.exit(0);
    }

    //process the object received from APM
    public void processLogInput(CmdStruct request)
    {
        LogObject_Base newObject = null;
        newObject = parsedXML.loadXmlToLogObject(request.command,true);

        // A message that fails to parse is answered with a FAIL line and the reason, and nothing
        // is added to either list.
        if(newObject == null)
        {
            QuarchLogger.logMessage(Level.WARNING,"Failed to correctly parse a logObject: " + request.command);
            request.response.add("FAIL\n : Error Parsing Object");
            return;
        }

        // Each parsed object goes into both the full log and the visible list so it shows at once;
        // the OK reply is queued only after both adds.
        LogObjects.add(newObject);
        visibleObjects.add(newObject);
        QuarchLogger.logMessage(Level.FINER,"# of Log : " + LogObjects.size());

        request.response.add(IOGlobals.goodInputResponse);
    }

    public void processLocalCommand(CmdStruct command)
    {

        csvTemplateLocal localCommand = parsedXML.loadXmlToTestObject(command);

        // Only lines whose LineType is "Command", in any case, reach the GUI; other line types are
        // parsed and dropped. If waiting for the GUI is interrupted, the item is logged with its
        // uniqueID and is not added.
        if(localCommand.getLineType().equalsIgnoreCase("Command"))
        {
            try {
                addToGUI(localCommand);
            } catch (InterruptedException e) {
                QuarchLogger.logMessage(Level.WARNING,"Failed to add item to tree table, " + String.valueOf(localCommand.getUniqueID()));
                QuarchLogger.logMessage(Level.FINE,"Add to tree failed : " + e.getMessage() + "\n Item : " + command.command);
            }
        }


    }

    private void addToGUI(csvTemplateLocal localCommand) throws InterruptedException {
        LogObject_Base itemToAdd = new LogObject_Base();

        // Module becomes the row text, LineNumber becomes its ID, and LineType becomes its log
        // type.
        itemToAdd.setText(localCommand.getModule());
        itemToAdd.setUniqueID(localCommand.getLineNumber());
        itemToAdd.setLogType(localCommand.getLineType());

        // An ID containing "end" in any case, for example "END" or "test_end", gets the OK result
        // colour; other items keep their default colour.
        if(itemToAdd.getUniqueID().toLowerCase().contains("end"))
            itemToAdd.setDisplayColour(IOGlobals.resultOKColour);


        // Blocks the calling thread, checking every 250 ms, until the GUI reports it is active, so
        // no rows are added before the display exists.
        while (!AppGlobals.guiActive)
            Thread.sleep(250);

        LogObjects.add(itemToAdd);
        visibleObjects.add(itemToAdd);

        QuarchLogger.logMessage(Level.FINER,"Added Local command to GUI, ID : " + itemToAdd.getUniqueID());
    }

    public void showNewSelectionScreen(boolean showOutputMode)
    {
        // Runs on the JavaFX application thread because it creates and shows a window, so this
        // method may be called from any thread.
        Platform.runLater(new Runnable() {
            @Override public void run() {
                if(selectionActive == null)
                    selectionActive = new UI_ModuleDriveChoice();

                selectionActive.showModal(showOutputMode);
            }
        });
    }

    public void clearLists()
    {
        // Removes every item through each list's iterator, emptying both lists, then raises
        // clearScreen.
        Iterator<LogObject_Base> iter = LogObjects.listIterator();
        while (iter.hasNext())
        {
            //log item to remove
            LogObject_Base logObject = iter.next();
            iter.remove();
        }

        Iterator<LogObject_Base> iter1 = visibleObjects.listIterator();
        while (iter1.hasNext())
        {
            //log item to remove
            LogObject_Base visibleObject = iter1.next();
            iter1.remove();
        }

        clearScreen.set(true);
    }

    public void resetTestVariables()
    {
        // Kills the child processes first, then empties the lists and selections and returns each
        // flag and string to its idle value, ending with a fresh empty test_cover. clearScreen is
        // set true by clearLists and then back to false, so listeners see the change and the flag
        // is ready for the next clear.
        if(InputProcessorSingleton.getInstance().QPS_process != null)
            InputProcessorSingleton.getInstance().QPS_process.destroyForcibly();

        if(InputProcessorSingleton.getInstance().QIS_process != null)
            InputProcessorSingleton.getInstance().QIS_process.destroyForcibly();

        //remove any reference to prior logs
        clearLists();
        QuarchLogger.logMessage(Level.FINER,"Cleared lists of logObjects from tree");

        QuarchLogger.logMessage(Level.FINER,"Removed all items in CSV parse");

        selectionList.clear();
        QuarchLogger.logMessage(Level.FINER,"Cleared all items from selection list");

        //clear screen boolean
        clearScreen.set(false);
        QuarchLogger.logMessage(Level.FINER,"Clear Screen boolean reset");

        //end of test marker - not yet received
        correctEndOfTest.set(false);
        QuarchLogger.logMessage(Level.FINER,"End of Tests false");

        //latest update time (set to very old time)
        lastPythonUpdateTime = 0;
        QuarchLogger.logMessage(Level.FINER,"Last Python update time set to 0");

        //string describing which module is under test (in tool tip) - reset to no test running
        display_test_running_string.set("No Tests Running");
        QuarchLogger.logMessage(Level.FINER,"Reset test xml string");

        itemSelection = null;
        QuarchLogger.logMessage(Level.FINER,"Reset module/drive selection string to empty");

        current_test = new test_cover();
        QuarchLogger.logMessage(Level.FINER,"Reset test cover to be empty");

        userRequestedStop = false;
        QuarchLogger.logMessage(Level.CONFIG,"Reset all test variables");
    }

    public void userStopCurrentTests(boolean restartPoll, boolean requestStop)
    {
        // With no poll thread running, the method goes straight to setting the stop flags.
        if(AppGlobals.pythonAlivePollThread != null)
        {
            //signal alive thread to stop and end possibility of false endings
            AppGlobals.pythonAlivePollThread.terminate();

            // Waits for the poll thread to confirm it has stopped, sleeping 1 ms per check for at
            // most 10 checks (about 10 ms), then force-stops it. An interrupted sleep is printed
            // and still counts as an attempt.
            int attempts = 10;
            while (!AppGlobals.pythonAlivePollThread.pollingStopped)
            {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                --attempts;
                if(attempts == 0)
                {
                    AppGlobals.pythonAlivePollThread.force_stop();
                    break;
                }
            }
        }

        QuarchLogger.logMessage(Level.FINER,"Terminated python receive items poll");

        // Recorded only once the poll thread is down.
        userRequestedStop = requestStop;

        // Stops the displayed test timer.
        InputProcessorSingleton.getInstance().testTimerRunning.set(false);

        if(restartPoll)
            restart_poll();

        //interrupt the timer thread
        if(AppGlobals.recieveResponseTimeout != null)
            AppGlobals.recieveResponseTimeout.terminate();

        QuarchLogger.logMessage(Level.FINER,"Terminated python send items poll");
    }

    private void restart_poll()
    {
    }

    public void startPythonTimeoutThread()
    {
        // The new timeout object is kept in AppGlobals so that userStopCurrentTests can terminate
        // it. Each call replaces the stored object and starts a fresh thread named
        // pythonTimeoutThread.
        AppGlobals.recieveResponseTimeout = new pythonTimeout();
        Thread pythonAlive = new Thread(AppGlobals.recieveResponseTimeout);
        pythonAlive.setName("pythonTimeoutThread");
        pythonAlive.start();
    }

    /**
     * Install folder of quarchpy, taken from pip's "Location:" line by attempt_find_qps_qpy and
     * read by startQPS; it stays empty until found.
     */
    private String qps_location = "";

    public boolean startQPS(String program_requested)
    {
        // The OS name is lowercased so the contains checks below need no case handling.
        String OS = System.getProperty("os.name").toLowerCase();


        // Relative path, resolved against the working directory, to a bundled Java 8 runtime. If
        // it exists, both programs launch with it and a 2 GB heap cap; otherwise they use the JRE
        // shipped inside quarchpy.
        Path path = Paths.get("./jre8/bin/javaw.exe");

        if (Files.exists(path)) {
            QuarchLogger.logMessage(Level.CONFIG,"Standalone Java8 exists for launching QIS/QPS");
        }


        // Fills qps_location; if quarchpy cannot be found, the user has already been alerted and
        // nothing is launched.
        if (attempt_find_qps_qpy() == false) {
            return false;
        }

        // Working directory for qis.jar under quarchpy's win-amd64 QPS folder; it is used on every
        // OS.
        String qisStartupString = qps_location + AppProperties.fileSeparator + "quarchpy" + AppProperties.fileSeparator + "connection_specific"
                + AppProperties.fileSeparator + "QPS" + AppProperties.fileSeparator + "win-amd64" + AppProperties.fileSeparator + "qis"
                + AppProperties.fileSeparator;

        // Absolute form of the bundled runtime path, built from user.dir.
        String jar_pathString = System.getProperty("user.dir") + AppProperties.fileSeparator + "jre8" + AppProperties.fileSeparator
                + "bin" + AppProperties.fileSeparator + "javaw.exe";

        String jar_directory = "win_amd64_jdk_21_jre";
        String java_name = "java.exe";

        // Linux and other Unix-like systems take the Linux JRE folder, whose java has no .exe;
        // everything else uses the Windows one.
        if (OS.contains("nux") || OS.contains("nix") || OS.contains("aix")) {
            jar_directory = "lin_amd64_jdk_21_jre";
            java_name = "java";
        }


        // Fallback java executable inside quarchpy, e.g.
        // .../jdk_j21_jres/lin_amd64_jdk_21_jre/bin/java on Linux.
        String java_jar_pathString = qps_location + AppProperties.fileSeparator + "quarchpy" + AppProperties.fileSeparator + "connection_specific"
                + AppProperties.fileSeparator + "jdk_j21_jres" + AppProperties.fileSeparator + jar_directory + AppProperties.fileSeparator + "bin"
                + AppProperties.fileSeparator + java_name;

        QuarchLogger.logMessage(Level.CONFIG,"Qis launch command path : " + qisStartupString);

        // "qis" or "qps", in any case, picks the program; any other name returns false without
        // launching. True only means the process started, because start() does not wait for the
        // server to be ready.
        if (program_requested.equalsIgnoreCase("qis")) {
            try {
                if (Files.exists(path)) {

                    QIS_process = new ProcessBuilder(jar_pathString, "-Xmx2g", "-jar", "qis.jar").directory(new File(qisStartupString))
                            .start();
                } else {
                    QIS_process = new ProcessBuilder(java_jar_pathString, "-jar", "qis.jar").directory(new File(qisStartupString))
                            .start();
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                QuarchLogger.logMessage(Level.WARNING,"Failed to start QIS!");
                return false;
            }
        }
        else if(program_requested.equalsIgnoreCase("qps"))
        {
            try {

                String qpStartupCommandString = qps_location + AppProperties.fileSeparator + "quarchpy" + AppProperties.fileSeparator + "connection_specific"
                        + AppProperties.fileSeparator + "QPS" + AppProperties.fileSeparator + "win-amd64" + AppProperties.fileSeparator;

                QuarchLogger.logMessage(Level.CONFIG,"Qps launch command path : " + qpStartupCommandString);

                if (Files.exists(path)) {
                    // qps.jar gets the -ccs argument, and its folder is the parent of the qis
                    // folder.
                    QPS_process = new ProcessBuilder(jar_pathString, "-Xmx2g", "-jar", "qps.jar", "-ccs").directory(new File(qpStartupCommandString))
                            .start();
                } else {
                    QPS_process = new ProcessBuilder(java_jar_pathString, "-jar", "qps.jar", "-ccs").directory(new File(qpStartupCommandString))
                            .start();
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                QuarchLogger.logMessage(Level.WARNING,"Failed to start QPS!");
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * runs timed process and updates progress bar for the value shown
     * @param countdown_time : NOTE * must be set larger than zero *
     */
    public void countdown_progress_bar_update(int countdown_time) {

        // Stops the JavaFX runtime from exiting on its own when its last window closes.
        Platform.setImplicitExit(false);

        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                int delay = 1000;   // delay for 1 sec.
                int period = 1000;  // repeat every sec.
                Timer timer = new Timer();

                // Example with countdown_time 4: ticks at 1, 2, 3 and 4 seconds leave interval at
                // 3, 2, 1 and 0 and set progress to 0.25, 0.5, 0.75 and 1.0; the fourth tick
                // cancels the timer.
                timer.scheduleAtFixedRate(new TimerTask() {
                    int interval = countdown_time;

                    public void run() {
                        interval = InputProcessorSingleton.setInterval(interval,timer);
                        double set_completion = (double)(countdown_time - interval)/countdown_time;

                        InputProcessorSingleton.getInstance().timed_process_progress.set(set_completion);

                    }


                }, delay, period);


                return null;
            }
        };

        // run() executes call() on the current thread, and call() only schedules the timer, so
        // this method returns at once while the Timer thread updates progress.
        task.run();
    }

    /**
     * Cancels the timer when the tick being processed is the last one (interval 1), then returns
     * the count less one. The caller stores the result as its new interval, because the int
     * parameter is a copy.
     */
    private static final int setInterval(int interval, Timer timer) {
        if (interval == 1)
            timer.cancel();

        return --interval;

    }

    /**
     * This function attempts to start up a QCS server locally which python can connect to -
     * Will return false if unable to do this
     * @return true if the server launch was started
     */
    public boolean start_qcs_serverlocalhost() {
       // quarchpy must be found first; otherwise an error alert is shown and false is returned.
       if(attempt_find_qps_qpy())
       {
           try {
               String[] args = null;

               // On Windows, a new console opens and stays open (/K) running the qcs server with
               // python; on Unix-like systems, a gnome-terminal runs it with python3. The started
               // process is not kept, and true only means the launch did not throw.
               if (OSValidator.isWindows()) {
                   args = new String[]{"cmd", "/c", "start", "cmd.exe", "/K", "python -m quarchpy.run qcs"};
               }
               if (OSValidator.isUnix()){
                   args = new String[]{"gnome-terminal","--","bash","-c","python3 -m quarchpy.run qcs"};
               }

               Process proc = new ProcessBuilder(args).start();
           }
           catch (Exception err) {
               QuarchLogger.logMessage(Level.WARNING,"error launching QCs server " + err);
               display_alerts.displayAlertMessages("Problem launching QCS server, is Quarchpy installed on this system?", "Could not start QCS server on localhost", "Error launch server");
               return false;
           }

           return true;
       }
       else
       {
           display_alerts.displayAlertMessages("Problem launching QCS server, is Quarchpy installed on this system?", "Could not start QCS server on localhost", "Error launch server");
           return false;
       }
    }

    public boolean attempt_find_qps_qpy()
    {
        // fail starts true and turns false once any command yields a location, after which the
        // remaining commands are skipped.
        boolean fail = true;
        //if fail : try with python3 and pip3
        String[] commands_to_try= new String[] {"pip show quarchpy", "python3 -m pip show quarchpy","pip3 show quarchpy", "python -m pip show quarchpy"};

        // Commands are tried in order: pip, then python3 -m pip, pip3 and python -m pip. An
        // IOException, such as a missing executable, only logs and moves on to the next command.
        for(String cmdString : commands_to_try)
        {
            if(fail) {
                try {
                    Process proc = Runtime.getRuntime().exec(cmdString, null);
                    BufferedReader reader =
                            new BufferedReader(new InputStreamReader(proc.getInputStream()));

                    String line;
                    while ((line = reader.readLine())!= null) {
                        // Matched case-insensitively; substring(10) drops the 10 characters of
                        // "Location: ", so "Location: C:\Python\Lib\site-packages" gives
                        // "C:\Python\Lib\site-packages".
                        if(line.toLowerCase().contains("location:"))
                        {
                            //install path follows the "Location: " prefix
                            qps_location  = line.substring(10);
                            QuarchLogger.logMessage(Level.FINER,"qpsLocation : " +  qps_location);
                        }
                    }

                    reader.close();

                    // qps_location is a field kept between calls, so a value found by an earlier
                    // call also counts as success here.
                    if(qps_location.isEmpty() == false)
                        fail = false;

                } catch (IOException e) {
                    QuarchLogger.logMessage(Level.WARNING,"Could not find Quarchpy using " + cmdString);
                }
            }
        }

        // The alert is queued on the JavaFX thread, and the method returns false without waiting
        // for it to close.
        if (fail) {
            Platform.runLater(new Runnable() {
                @Override public void run() {
                    Alert alert = new Alert(Alert.AlertType.INFORMATION);
                    alert.setTitle("Test Stopped");
                    alert.setHeaderText("Test cannot be continued.");
                    alert.setContentText("Could not find Quarchpy installed on this QCS PC");
                    alert.showAndWait();
                }
            });
            return false;
        }
        else
            return true;
    }


    public void execute_csv() {
            // The CSV export runs on its own thread, and a second watcher thread polls every 250
            // ms until it finishes and then reports, so the caller is never blocked.
            export_csv csv_generator = new export_csv();
            Thread gen_csv_Thread = new Thread(csv_generator);

            gen_csv_Thread.setName("csv generator");
            gen_csv_Thread.start();

            new Thread() {
                public void run() {
                    while (gen_csv_Thread.isAlive()) {
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure, each error is appended after a carriage return into one string
                    // shown in a warning; on success, the save directory and the file name are
                    // shown.
                    if (!csv_generator.was_success()) {
                        String errorString = "";
                        for (String error : csv_generator.get_errors()) {
                            errorString += "\r" + error;
                        }
                    display_alerts.displayAlertWarning(errorString,"CSV Generator Error", "An error occured during CSV creation : " + errorString);
                    } else {
                        display_alerts.displayAlertMessages("PDF saved to location : " + AppGlobals.Save_directory, "CSV Generated", "Generated a CSV : " + export_csv.get_file_name());
                    }
                }
            }.start();
        }
    }
