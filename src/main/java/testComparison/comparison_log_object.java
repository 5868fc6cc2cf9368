/*
 * Holds the comparison of one matching pair of log entries from two runs: both entries, the first
 * entry's ID and group, and a result string. Test results compare to "true" or "false", and
 * statistics compare to a numeric difference with units and a percentage. A missing group or
 * subgroup is filled from static fields shared by every instance, so the order in which objects
 * are built decides what a group-less entry inherits.
 */
package testComparison;

import Wrappers.LogObject_Base;
import Wrappers.LogObject_Type;
import Wrappers.LogResultStatistic;
import Wrappers.LogTestResult;

public class comparison_log_object {


    private LogObject_Base comparison_item1;
    private LogObject_Base comparison_item2;

    private String test_id;

    private LogObject_Type type;


    private String result;

    private String group = "";


    /**
     * Shared by all instances and updated by every setGroup and setSubGroup call, including calls
     * made after construction.
     */
    private static String last_group = "";
    private static String last_sub_group = "";

    private String subGroup = "";


    public comparison_log_object(LogTestResult result1, LogTestResult result2){


        this.comparison_item1 = result1;
        this.comparison_item2 = result2;

        this.test_id = result1.getUniqueID();

        setType(LogObject_Type.TESTRESULT);

        // A null group falls back to the group of the previously built object. For example, a
        // result in "Power" followed by one with no group puts both in "Power". Before any object
        // is built, the fallback is an empty string.
        setGroup(result1.getLog_group() != null ? result1.getLog_group() : last_group );
        setSubGroup(result1.getLog_sub_group() != null ? result1.getLog_sub_group() : last_sub_group );

        this.result = String.valueOf(result1.getTest_result().equals(result2.getTest_result()));

    }

    public comparison_log_object(LogResultStatistic result1, LogResultStatistic result2){

        this.comparison_item1 = result1;
        this.comparison_item2 = result2;

        this.test_id = result1.getUniqueID();

        setType(LogObject_Type.RESULT_STATISTIC);

        setGroup(result1.getLog_group() != null ? result1.getLog_group() : last_group );
        setSubGroup(result1.getLog_sub_group() != null ? result1.getLog_sub_group() : last_sub_group );


        // Example: values "10" and "8" with units "W" give "2.0W ( 20.0% )", and "10" and "12"
        // give "-2.0W ( -20.0% )". The percentage is relative to the first run. A first value of 0
        // yields Infinity or NaN rather than an exception. Any value Float.valueOf cannot parse
        // ends in the error text.
        try{
            Float x = Float.valueOf(result1.value);
            Float y = Float.valueOf(result2.value);
            Float valueResult = x - y;
            this.result = valueResult + result1.units + " ( " + String.valueOf((valueResult/x)*100) + "% )";
        }catch(Exception e){
            this.result = "Error - None float values (" + result1.value + " || " + result2.value+ ")";
        }

    }



    public LogObject_Base getComparison_item1() {
        return comparison_item1;
    }

    public void setComparison_item1(LogObject_Base comparison_item1) {
        this.comparison_item1 = comparison_item1;
    }

    public LogObject_Base getComparison_item2() {
        return comparison_item2;
    }

    public void setComparison_item2(LogObject_Base comparison_item2) {
        this.comparison_item2 = comparison_item2;
    }

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    public LogObject_Type getType() {
        return type;
    }

    public void setType(LogObject_Type type) {
        this.type = type;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Also records the group as the fallback for the next object built with no group.
     */
    public void setGroup(String group) {
        this.group = group;
        last_group = group;
    }

    public String getSubGroup() {
        return subGroup;
    }

    public void setSubGroup(String subGroup) {
        this.subGroup = subGroup;
        last_sub_group = subGroup;
    }
}
