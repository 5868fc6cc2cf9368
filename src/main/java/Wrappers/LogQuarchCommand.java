/*
 * Log entry typed as a command record. Its full constructor clears the main-point flag but keeps
 * is_log_point at the base default of true.
 */
package Wrappers;

import java.util.List;
import java.util.Map;

public class LogQuarchCommand extends LogObject_Base implements IF_Log {
	public static String colorString = "-fx-background-color: #4d4d4d;";

	public LogQuarchCommand() {
		super(LogObject_Type.QUARCHCOMMAND);
	}
	public LogQuarchCommand(String _uniqueID, String _timestamp, String _logType, String _text, List<String> _messageSource, Map<String, String> _logDetails) {
		super(LogObject_Type.QUARCHCOMMAND);
		this.uniqueID = _uniqueID;
		this.timestamp = _timestamp;
		this.logObjectType = _logType;
		this.text = _text;
		this.messageSource = _messageSource;
		this.logDetails = _logDetails;
	    this.is_main_point=false;
	}

}
