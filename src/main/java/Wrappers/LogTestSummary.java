/*
 * Wraps a summary log entry of type SUMMARY. The full constructor copies the supplied ID,
 * timestamp, type string, text, source list and detail map into the base fields. It clears
 * is_main_point and leaves is_log_point at the base default.
 */
package Wrappers;

import java.util.List;
import java.util.Map;

public class LogTestSummary extends LogObject_Base implements IF_Log {

    public static String colorString = "-fx-background-color: #4d4d4d;";

    public LogTestSummary(){
        super(LogObject_Type.SUMMARY);
    }

    public LogTestSummary(String _uniqueID,String _timestamp, String _logType, String _text,
                          List<String> _messageSource, Map<String,String> _logDetails){
        super(LogObject_Type.SUMMARY);
        this.uniqueID=_uniqueID;
        this.timestamp=_timestamp;
        this.logObjectType= _logType;
        this.text = _text;
        this.messageSource = _messageSource;
        this.logDetails = _logDetails;
        this.is_main_point = false;
    }
}
