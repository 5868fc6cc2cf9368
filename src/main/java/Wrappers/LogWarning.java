/*
 * Wraps a warning log entry of type WARNING. The full constructor copies the supplied ID,
 * timestamp, type string, text, source list and detail map into the base fields. It clears both
 * the main-point and the log-point flags.
 */
package Wrappers;

import java.util.List;
import java.util.Map;

public class LogWarning extends LogObject_Base implements IF_Log {

    public static String colorString = "-fx-background-color: #4d4d4d;";

    public LogWarning(){
        super(LogObject_Type.WARNING);
    }

    public LogWarning(String _uniqueID,String _timestamp, String _logType, String _text,
                           List<String> _messageSource, Map<String,String> _logDetails){
        super(LogObject_Type.WARNING);
        this.uniqueID = _uniqueID;
        this.timestamp=_timestamp;
        this.logObjectType= _logType;
        this.text = _text;
        this.messageSource = _messageSource;
        this.logDetails = _logDetails;
        this.is_main_point = false;
        this.is_log_point =false;
    }

}
