/*
 * Debug log entry with the DEBUG type. Its full constructor clears only the main-point flag, so
 * is_log_point keeps the base default of true, unlike comment entries.
 */
package Wrappers;

import java.util.List;
import java.util.Map;

public class LogDebug extends LogObject_Base implements IF_Log {
	public static String colorString = "-fx-background-color: #4d4d4d;";
	private static String color="#33bfe6";

	public LogDebug() {
		super(LogObject_Type.DEBUG);
	}
	public LogDebug(String _uniqueID, String _timestamp, String _logType, String _text, List<String> _messageSource, Map<String, String> _logDetails) {
		super(LogObject_Type.DEBUG);
		this.uniqueID = _uniqueID;
		this.timestamp = _timestamp;
		this.logObjectType = _logType;
		this.text = _text;
		this.messageSource = _messageSource;
		this.logDetails = _logDetails;
		this.is_main_point=false;
	}
	

}
