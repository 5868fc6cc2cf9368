/*
 * Builds a PDF report offline from a saved result directory. main loads a test_object from the
 * fixed directory. load_test_to_current_test copies its index.xml fields, custom variables and log
 * objects into a new test_cover and the InputProcessorSingleton. report_generator then runs on the
 * calling thread, and main prints the result or the errors. The load is called before run so the
 * singleton holds this test when the report is built.
 */
package report_generation;

import IO.InputProcessorSingleton;
import IO.test_cover;
import IO.test_status;
import IO.xmlCustomVariables;

import Properties.AppGlobals;

import java.io.File;

import melsario.RequestReport;

import testComparison.test_object;

public class gen_report_from_result_dir {

    static test_object test1 = null;
    /**
     * A relative path, so it resolves against the working directory.
     */
    static File result_dir = new File("src/test/resources/Power vs performance_free_standard");

    /**
     * Loads a test_object from this fixed directory and writes its PDF report into the save
     * directory.
     */
    public static void main(String args[]) throws Exception {
        test1 = new test_object(result_dir);
        new gen_report_from_result_dir().load_test_to_current_test();
        report_generator report = new report_generator();
        // Called directly rather than on a new thread, so main waits for the report before
        // checking was_success.
        report.run();
        if (report.was_success()) {
            System.out.println("Generated a report : " + report_generator.get_file_name() + "\nPDF saved to location : " + AppGlobals.Save_directory);
        } else {
            // Carriage returns in error messages become newlines so each part prints on its own
            // line.
            System.err.println("An error occured during report creation : " + String.join("\n", report.get_errors()).replace('\r', '\n'));
        }
    }

    /**
     * The value of an index.xml line: report_generator's overview text after its ": ".
     */
    private static String index_value(String key) {
        // A missing key yields the text "null", and for a present value such as ": 12" the leading
        // colon and spaces are removed, giving "12".
        return String.valueOf(test1.getIndexFileData().get(key)).replaceFirst("^:\\s*", "");
    }

    /**
     * Leaves the current test as a run leaves it for report_generator: header, date, status and
     * counters and the report items from index.xml, the variables from variables.xml and the
     * run's log objects.
     */
    private void load_test_to_current_test(){
        test_cover test = new test_cover();
        test.getTest_description().setTestName(index_value("Name"));
        test.getTest_description().setQtl_number(index_value("Test number"));
        test.getTest_description().setTestVersionNumber(index_value("Test version"));
        test.setTest_date(index_value("Date of test"));
        // valueOf is case-sensitive and throws IllegalArgumentException when the text matches no
        // test_status constant, ending main before any report is made.
        test.setStatus(test_status.valueOf(index_value("Test result")));
        // These parses throw NumberFormatException on any non-numeric value, including the "null"
        // that a missing key gives.
        test.setTests_passed(Integer.parseInt(index_value("Check-points passed")));
        test.setTests_failed(Integer.parseInt(index_value("Check-points failed")));
        test.setTest_errors(Integer.parseInt(index_value("Test errors")));
        test.setTest_warnings(Integer.parseInt(index_value("Test warnings")));

        RequestReport report = test.getTest_report();
        report.setDrive_type(index_value("Drive connection type"));
        report.setdrive_path(index_value("Drive path"));
        report.setDrive(index_value("Drive under test"));
        report.setLink_speed(index_value("Drive initial link speed"));
        report.setLane_width(index_value("Drive initial lane width"));
        report.setHost_platform(index_value("Host platform"));
        report.setCpu(index_value("CPU"));
        report.setOperating_system(index_value("Operating system"));
        report.setQuarch_module(index_value("Quarch module"));
        report.setmodule_firmware(index_value("Quarch module firmware"));
        // Each variables.xml entry becomes one custom variable, with its key and value converted
        // by String.valueOf.
        for (Object name : test1.getVariableFileData().keySet()) {
            xmlCustomVariables variable = new xmlCustomVariables();
            variable.setName(String.valueOf(name));
            variable.setCustomVal(String.valueOf(test1.getVariableFileData().get(name)));
            report.getCustomVariables().add(variable);
        }

        InputProcessorSingleton.current_test = test;
        InputProcessorSingleton.getInstance().LogObjects.setAll(test1.getLogObjects());
    }

}
