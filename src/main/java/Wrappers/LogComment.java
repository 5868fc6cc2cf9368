/*
 * Comment log entry with the COMMENT type. Its full constructor fills the base fields and marks
 * the entry as neither a main point nor a log point.
 */
package Wrappers;

import java.util.List;
import java.util.Map;

public class LogComment extends LogObject_Base implements IF_Log {
	public static String colorString = "-fx-background-color: #4d4d4d;";

	public LogComment() {
		super(LogObject_Type.COMMENT);
	}
	public LogComment(String _uniqueID, String _timestamp, String _logType, String _text, List<String> _messageSource, Map<String, String> _logDetails) {
		super(LogObject_Type.COMMENT);
		this.uniqueID = _uniqueID;
		this.timestamp = _timestamp;
		this.logObjectType = _logType;
		this.text = _text;
		this.messageSource = _messageSource;
		this.logDetails = _logDetails;
	    this.is_main_point=false;
	    this.is_log_point=false;
	}

}
