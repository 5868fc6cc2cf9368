/*
 * Writes a CSV of the current test's check-point results into the save directory, with one line
 * for each log object tagged TESTRESULT holding its check-point id, text and result. run calls
 * save_csv and turns an IOException into a failure entry, so callers read was_success, get_errors
 * and get_file_name afterwards. success, path and outputFileName are static and shared by all
 * instances, so they reflect the last save by any instance, while the error list belongs to each
 * instance.
 */
package report_generation;

import IO.InputProcessorSingleton;

import Properties.AppGlobals;

import Wrappers.LogObject_Base;
import Wrappers.LogObject_Type;
import Wrappers.LogTestResult;

import com.quarch.qc.logging.QuarchLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.logging.Level;

public class export_csv implements Runnable {

    /**
     * Static, so a second export_csv instance sees the outcome of whichever export ran last.
     */
    private static boolean success = false;
    @Override
    public void run() {

        try {
            save_csv();
        } catch (IOException e) {
            success = false;
            // Only IOException is caught here, and save_csv cleared the list at its start, so this
            // message joins only that run's entries.
            errors.add("Exception during write of report");
            QuarchLogger.logMessage(Level.WARNING,"Error during execution of Report generator thread " + Arrays.toString(e.getStackTrace()));
        }

    }

    private ArrayList<String> errors = new ArrayList<String>();
    private static String path = "";
    private static String outputFileName = "";


    public static String get_file_name(){
        return outputFileName;
    }

    public boolean was_success() {
        return success;
    }

    public ArrayList<String> get_errors() {
        return errors;
    }


    public void save_csv() throws IOException {
        //clear out the errors
        errors.clear();

        // The hyphen-separated timestamp keeps colons out of the name and gives repeated exports
        // of one test distinct files, unless two start within the same second.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); // Format setting
        String dateTime = df.format(new Date(System.currentTimeMillis()));

        // Without a current test there is no name to build, so no file is created and the export
        // ends as a failure with one error entry.
        if ( InputProcessorSingleton.current_test == null){
            success = false;
            errors.add("Could not find current test object");
            return;
        }

        outputFileName = InputProcessorSingleton.current_test.getTest_description().getTestName() +
                "_" + dateTime + "_" + "output" + ".csv";

        // The platform separator joins the save directory and the name.
        path = AppGlobals.Save_directory + System.getProperty("file.separator") + outputFileName;

        File csvFile = new File(path);
        // try-with-resources closes the writer on both normal exit and exception, and FileWriter
        // replaces any existing file at the path.
        try (FileWriter fileWriter = new FileWriter(csvFile)) {

            for(LogObject_Base item : InputProcessorSingleton.getInstance().LogObjects){
                // Other log object types are skipped, and the cast below relies on items tagged
                // TESTRESULT being LogTestResult.
                if(item.getEnumType() == LogObject_Type.TESTRESULT){
                    StringBuilder line = new StringBuilder();

                    line.append(((LogTestResult)item).getCheck_point_id()).append(",");
                    line.append(item.getText()).append(",");
                    // No header line is written, and each row ends in a bare newline on every
                    // platform.
                    line.append(item.getTest_result()).append("\n");
                    fileWriter.write(line.toString());
                }
            }
        }


        // success is set only after close. A write failure closes the file and throws to run,
        // which sets it false.
        success = true;
    }
}
