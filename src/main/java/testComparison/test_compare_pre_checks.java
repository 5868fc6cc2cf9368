/*
 * Decides whether two loaded test runs can be compared, running every check once in the
 * constructor and storing the outcome for getIsValid and getFail_reason. The checks run in a fixed
 * order: both tests non-null, same "Name" and "Test version" in the index data, equal result and
 * statistic list lengths, then equal variable data. The first failing check stops the rest and
 * leaves its message in fail_reason. Each failure is logged through QuarchLogger, with the
 * differing values logged at warning level.
 */
package testComparison;

import com.quarch.qc.logging.QuarchLogger;

import java.util.Objects;
import java.util.logging.Level;

public class test_compare_pre_checks {


    private test_object test1;
    private test_object test2;



    /**
     * Set once by the constructor, and true only when every check passed.
     */
    private boolean isValid = false;


    /**
     * Stays empty when the tests are valid; otherwise holds the message of the first failing
     * check.
     */
    private String fail_reason = "";

    public String getFail_reason() {
        return fail_reason;
    }


    public boolean getIsValid() {
        return isValid;
    }


    public test_compare_pre_checks(test_object t1, test_object t2){

        this.test1 = t1;
        this.test2 = t2;


        isValid = check_validity();

    }


    /**
     * The null check must come first because every later check dereferences test1 and test2. The
     * two size checks guard the position-based pairing in TestComparisonClass, which would
     * otherwise index past the end of the shorter list.
     */
    private boolean check_validity(){


        if(!check_test_not_null()){
            QuarchLogger.logMessage(Level.INFO, "Test compare reported a test was null!");
            return false;
        }

        if(!check_test_are_same_test()){
            QuarchLogger.logMessage(Level.INFO, "Test compare reported test were not the same test!");
            return false;
        }

        if(!check_test_versions_are_same_test()){
            QuarchLogger.logMessage(Level.INFO, "Test compare reported test versions were not the same test!");
            return false;
        }



        if(!check_result_list_sizes()){
            QuarchLogger.logMessage(Level.INFO, "Test compare reported test results were not the same length!");
            return false;
        }

        if(!check_stats_list_sizes()){
            QuarchLogger.logMessage(Level.INFO, "Test compare reported test results were not the same length!");
            return false;
        }



        if(!check_custom_vars_are_same()){
            QuarchLogger.logMessage(Level.INFO, "Test compare reported test variables were different values!");
            return false;
        }


        return true;
    }



    /**
     * When both tests are null, both warnings are logged, but fail_reason ends as "Test 2 was
     * null." because the second assignment overwrites the first.
     */
    private boolean check_test_not_null(){

        if(test1 != null && test2 != null){
            QuarchLogger.logMessage(Level.INFO, "Test are valid");

            return true;
        }

        if(test1 == null) {
            fail_reason = "Test 1 was null.";
            QuarchLogger.logMessage(Level.WARNING, "Test item #1 was null!");
        }
        if(test2 == null) {
            fail_reason = "Test 2 was null.";
            QuarchLogger.logMessage(Level.WARNING, "Test item #2 was null!");
        }

        return false;
    }

    private boolean check_test_are_same_test(){
        // A "Name" that only one test lacks fails the check.
        if(Objects.equals(test1.getIndexFileData().get("Name"), test2.getIndexFileData().get("Name"))){
            // Objects.equals also treats two missing names as equal, so two tests that both lack
            // "Name" pass here.
            return true;
        }

        QuarchLogger.logMessage(Level.WARNING, "Test item #1's name is : " + test1.getIndexFileData().get("Name"));
        QuarchLogger.logMessage(Level.WARNING, "Test item #2's name is : " + test2.getIndexFileData().get("Name"));


        fail_reason = "Cannot compare different QCS tests.";


        return false;
    }


    private boolean check_test_versions_are_same_test(){

        // The same rule as the name check applies to "Test version".
        if(Objects.equals(test1.getIndexFileData().get("Test version"), test2.getIndexFileData().get("Test version"))){
            return true;
        }

        QuarchLogger.logMessage(Level.WARNING, "Test item #1's version is : " + test1.getIndexFileData().get("Test version"));
        QuarchLogger.logMessage(Level.WARNING, "Test item #2's version is : " + test2.getIndexFileData().get("Test version"));

        fail_reason = "Cannot compare tests of different versions.";


        return false;

    }


    /**
     * Only the count is compared; entries are not matched by ID, so two runs with equally long but
     * differently ordered results still pass.
     */
    private boolean check_result_list_sizes(){

        if(test1.getLogResults().size() == test2.getLogResults().size()){
            return true;
        }

        QuarchLogger.logMessage(Level.WARNING, "Test item #1 result length is: " + test1.getLogResults().size());
        QuarchLogger.logMessage(Level.WARNING, "Test item #2 result length is: " + test2.getLogResults().size());


        fail_reason = "Selected tests have different results.";

        return false;
    }


    private boolean check_stats_list_sizes(){

        if(test1.getLogStatistics().size() == test2.getLogStatistics().size()){
            return true;
        }

        QuarchLogger.logMessage(Level.WARNING, "Test item #1 stats length is: " + test1.getLogStatistics().size());
        QuarchLogger.logMessage(Level.WARNING, "Test item #2 stats length is: " + test2.getLogStatistics().size());


        fail_reason = "Selected tests have different statistics.";

        return false;
    }


    private boolean check_custom_vars_are_same(){

        // JSONObject is a HashMap, so equality needs the same keys mapped to equal values,
        // regardless of order. Any extra or missing variable fails the check.
        if(test1.getVariableFileData().equals(test2.getVariableFileData())){
            return true;
        }


        QuarchLogger.logMessage(Level.WARNING, "Test item #1's variables are : " + test1.getVariableFileData().toJSONString());
        QuarchLogger.logMessage(Level.WARNING, "Test item #2's variables are : " + test2.getVariableFileData().toJSONString());

        fail_reason = "Selected tests have different custom variables or values.";

        return false;
    }



}
