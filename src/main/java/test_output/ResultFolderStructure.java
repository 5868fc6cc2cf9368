/*
 * Builds the on-disk result tree for the current test and exposes its files to the writers in this
 * package. The constructor runs in a fixed order. It ensures the root results directory exists,
 * makes a per-test directory with four child folders, and creates the index, variables and .qcs
 * files in it. It then creates one XML file in each child folder and finally resets the log write
 * queue. All paths and File handles are static, so the getters return whatever the latest
 * construction set, or null before any. Construction reads InputProcessorSingleton.current_test,
 * which must already hold a test.
 */
package test_output;

import IO.InputProcessorSingleton;

import com.quarch.qc.logging.QuarchLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;

public class ResultFolderStructure {

    /**
     * Written into the .qcs file wrapped as a Version element.
     */
    public final static String  ResultVersionNumber         = "1.0";
    public final static String  error_xml_file_name         = "errors.xml";
    public final static String  results_xml_file_name       = "results.xml";
    public final static String  statistics_xml_file_name    = "statistics.xml";
    public final static String  logs_xml_file_name          = "logs.xml";
    public final static String  variables_file_name         = "variables.xml";
    public final static String  index_file_name             = "index.xml";
    private final static String qcs_file_extension          = ".qcs";
    public final static String  qcs_file_name               = "result" + qcs_file_extension;
    private static String  userHome = System.getProperty("user.home");
    /**
     * Root under the user's home, for example a home of /home/u gives
     * /home/u/AppData/Local/Quarch/QuarchComplianceSuite/Results on every platform.
     */
    public static  Path    pathToRecordingsDir = Paths.get(userHome, "AppData", "Local", "Quarch", "QuarchComplianceSuite","Results");

    // Directories
    public static String  current_test_dir        = null;
    /**
     * Child directory paths are set by generate_directories and stay null until the constructor
     * has run once.
     */
    private static String  test_errors_dir        = null;
    private static String  test_logs_dir          = null;
    private static String  test_statistics_dir    = null;
    private static String  test_results_dir       = null;

    // xml files writing to
    private static File error_xml_file         = null;
    /**
     * Each handle is assigned during construction, and the getters at the bottom hand these shared
     * handles to TopLevelFileIO and my_listener.
     */
    private static File results_xml_file       = null;
    private static File statistics_xml_file    = null;
    private static File logs_xml_file          = null;
    private static File index_file             = null;
    private static File variables_file         = null;
    private static File qcs_file               = null;

    /**
     * generate_directories must run before the three file generators because it sets
     * current_test_dir, which they resolve against.
     */
    public ResultFolderStructure(){
        check_results_dir_exists();
        generate_directories();
        generate_index_file();
        generate_variables_file();
        generate_qcs_file();
        // An IOException here is only printed. Handles after the failing file are not assigned by
        // this run and keep their earlier value or null.
        try{
            generate_xml_files();
        }catch(IOException e){
            e.printStackTrace();
        }
        // Attaches the listener on first use and empties the queue; clearing fires removals, which
        // my_listener ignores.
        WriteToXmlLogFile.reset_queue();
    }

    private void generate_qcs_file(){
        InputProcessorSingleton.getInstance();
        // The date is made file-name friendly with colons, slashes and spaces replaced by dashes,
        // so "a/b c:d" gives "-a-b-c-d" and the file becomes "-a-b-c-d-result.qcs".
        String current_test_date = InputProcessorSingleton.current_test.getTest_date().replace(":", "-");
        current_test_date = "-" + current_test_date.replace("/", "-");
        current_test_date = current_test_date.replace(" ", "-");
        qcs_file = new File(Paths.get(current_test_dir, current_test_date + "-" + qcs_file_name ).toString());

        try {
            // An existing file is only logged as a warning; the version line is still written
            // below.
            if (qcs_file.createNewFile()) {
                QuarchLogger.logMessage(Level.CONFIG, "File created: " + qcs_file.getName());
            } else {
                QuarchLogger.logMessage(Level.WARNING, "File already exists " + qcs_file.getName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try{
            // Opened in append mode, so building the same test directory twice leaves two Version
            // lines in the file.
            FileWriter fw = new FileWriter(qcs_file.getAbsolutePath(), true);
            BufferedWriter bw = new BufferedWriter(fw);
            String version_str = "<Version>" + ResultVersionNumber + "</Version>";
            bw.write(version_str);
            bw.newLine();
            bw.close();
            fw.close();
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    private void generate_index_file()
    {
        // Created empty here; TopLevelFileIO later overwrites it with JSON.
        index_file = new File(Paths.get(current_test_dir, index_file_name).toString());
        try {
            if (index_file.createNewFile()) {
                QuarchLogger.logMessage(Level.CONFIG, "File created: " + index_file.getName());
            } else {
                QuarchLogger.logMessage(Level.WARNING, "File already exists " + index_file.getName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void generate_variables_file(){
        variables_file = new File(Paths.get(current_test_dir, variables_file_name).toString());
        try {
            if (variables_file.createNewFile()) {
                QuarchLogger.logMessage(Level.CONFIG, "File created: " + variables_file.getName());
            } else {
                QuarchLogger.logMessage(Level.WARNING, "File already exists " + variables_file.getName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void check_results_dir_exists()
    {
        // Any mkdirs failure is not checked, so a later file creation under this root would throw
        // instead.
        if (!Files.exists(pathToRecordingsDir)){
            File recorderFile = new File(pathToRecordingsDir.toString());
            recorderFile.mkdirs();
        }
    }

    private static void generate_directories()
    {
        InputProcessorSingleton.getInstance();
        String current_test_name = InputProcessorSingleton.current_test.getTest_description().getTestName();
        InputProcessorSingleton.getInstance();
        // Unlike the .qcs name, spaces are kept here, so a name "T" and date "a/b c:d" give the
        // directory "T-a-b c-d".
        String current_test_date = InputProcessorSingleton.current_test.getTest_date().replace(":", "-");
        current_test_date = "-" + current_test_date.replace("/", "-");
        current_test_dir = Paths.get(pathToRecordingsDir.toString(), current_test_name + current_test_date ).toString();

        File recorderFile = new File(current_test_dir);
        // mkdirs also creates missing parents, and it does nothing if the directory exists.
        recorderFile.mkdirs();

        test_errors_dir = get_child_directory(current_test_dir, "error");
        recorderFile = new File(test_errors_dir);
        recorderFile.mkdirs();

        test_logs_dir = get_child_directory(current_test_dir, "logs" );
        recorderFile = new File(test_logs_dir);
        recorderFile.mkdirs();

        test_statistics_dir = get_child_directory(current_test_dir, "statistics");
        recorderFile = new File(test_statistics_dir);
        recorderFile.mkdirs();

        test_results_dir = get_child_directory(current_test_dir, "results");
        recorderFile = new File(test_results_dir);
        recorderFile.mkdirs();

    }

    /**
     * Maps a type, compared in lower case, to its capitalised folder, so "LOGS" gives
     * currentDir/Logs. Any other type returns an empty string.
     */
    public static String get_child_directory(String currentDir, String type)
    {
        switch (type.toLowerCase())
        {
            case "error":
                return Paths.get(currentDir, "Errors").toString();
            case "logs":
                return Paths.get(currentDir, "Logs").toString();
            case "statistics":
                return Paths.get(currentDir, "Statistics").toString();
            case "results":
                return Paths.get(currentDir, "Results").toString();
        }
        return "";
    }

    /**
     * Stops at the first createNewFile that throws, leaving the remaining files uncreated for the
     * constructor to report.
     */
    private static void generate_xml_files()  throws IOException{
        error_xml_file = new File(Paths.get(test_errors_dir, error_xml_file_name).toString());

            if (error_xml_file.createNewFile()) {
                QuarchLogger.logMessage(Level.CONFIG, "File created: " + error_xml_file.getName());
            } else {
                QuarchLogger.logMessage(Level.WARNING, "File already exists " + error_xml_file.getName());
            }
            logs_xml_file = new File(Paths.get(test_logs_dir, logs_xml_file_name).toString());
            if (logs_xml_file.createNewFile()) {
                QuarchLogger.logMessage(Level.CONFIG, "File created: " + logs_xml_file.getName());
            } else {
                QuarchLogger.logMessage(Level.WARNING, "File already exists " + logs_xml_file.getName());
            }
            statistics_xml_file = new File(Paths.get(test_statistics_dir,statistics_xml_file_name).toString());
            if (statistics_xml_file.createNewFile()) {
                QuarchLogger.logMessage(Level.CONFIG, "File created: " + statistics_xml_file.getName());
            } else {
                QuarchLogger.logMessage(Level.WARNING, "File already exists " + statistics_xml_file.getName());
            }
            results_xml_file = new File(Paths.get(test_results_dir,results_xml_file_name).toString());

            if (results_xml_file.createNewFile()) {
                QuarchLogger.logMessage(Level.CONFIG, "File created: " + results_xml_file.getName());
            } else {
                QuarchLogger.logMessage(Level.WARNING, "File already exists " + results_xml_file.getName());
            }

    }

    /**
     * These return the shared static handles and are null if no ResultFolderStructure has been
     * constructed.
     */
    public static File get_error_xml(){
        return error_xml_file;
    }
    public static File get_statistics_xml(){
        return statistics_xml_file;
    }
    public static File get_results_xml(){
        return results_xml_file;
    }
    public static File get_logs_xml(){
        return logs_xml_file;
    }
    public static File get_index_file(){
        return index_file;
    }
    public static File get_variables_file(){
        return variables_file;
    }

}
