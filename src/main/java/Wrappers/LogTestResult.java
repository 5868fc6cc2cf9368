/*
 * Wraps one test-result log entry and colours it by outcome. The full constructor copies the
 * supplied ID, timestamp, type string, text, source list and detail map into the base fields and
 * stores the raw result string. It then picks a green or red display colour from that string.
 * Group, sub-group and check-point ID are plain strings, changed only through the setters after
 * construction.
 */
package Wrappers;

import com.quarch.qc.logging.QuarchLogger;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class LogTestResult extends LogObject_Base implements IF_Log{

    /**
     * Static and public, so one style string is shared by every instance and a change to it
     * affects them all.
     */
    public static String colorString = "-fx-background-color: #4d4d4d;";

    /**
     * These start as empty strings rather than null, so reading them before a setter runs gives
     * "".
     */
    public String log_group = "";
    public String log_sub_group = "";

    public String check_point_id = "";

    public String getCheck_point_id() {
        return check_point_id;
    }

    public void setCheck_point_id(String check_point_id) {
        this.check_point_id = check_point_id;
    }

    public String getLog_group() {
        return log_group;
    }

    public void setLog_group(String log_group) {
        this.log_group = log_group;
    }

    public String getLog_sub_group() {
        return log_sub_group;
    }

    public void setLog_sub_group(String log_sub_group) {
        this.log_sub_group = log_sub_group;
    }

    public LogTestResult(){
        super(LogObject_Type.TESTRESULT);
    }

    public LogTestResult(String _uniqueID,String _timestamp, String _logType, String _text,
                   List<String> _messageSource, Map<String,String> _logDetails, String _result_string){
        super(LogObject_Type.TESTRESULT);
        this.uniqueID = _uniqueID;
        this.timestamp=_timestamp;
        this.logObjectType= _logType;
        this.text = _text;
        this.messageSource = _messageSource;
        this.logDetails = _logDetails;
        this.is_main_point = false;
        // _result_string must not be null, because isEmpty below would throw a
        // NullPointerException. For example, "TRUE" gives green, "false" gives red, and "maybe" is
        // non-empty but matches neither, so it gets no colour and no warning.
        this.test_result = _result_string;

        if(!_result_string.isEmpty()){
            //colour the entry by pass / fail
            if(_result_string.equalsIgnoreCase("true")){
                this.setDisplayColour("#6dd672");
            }else if(_result_string.equalsIgnoreCase("false")){
                this.setDisplayColour("#ff9696");
            }
        }else{
            //we had no result highlight this is a test result but it was not set.
            QuarchLogger.logMessage(Level.WARNING, "A test result was sent without a true / false");
        }
    }

}
