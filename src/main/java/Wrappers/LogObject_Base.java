/*
 * Common state for every log entry: identity, timestamp, text, source list, detail map, result and
 * category strings, a type enum, and display flags. Subclasses call the type-only constructor and
 * then fill the protected fields directly. The six-argument constructor here sets the same fields
 * but leaves the type at UNKNOWN. The class is marked as a JAXB root element named object. Its
 * IF_Log methods are a parse that does nothing plus a plain colour getter and setter.
 */
package Wrappers;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@XmlRootElement(name = "object")
public class LogObject_Base implements IF_Log {

	protected String uniqueID = "";
	protected String timestamp = "";
	protected String text="";
	protected String test_result="";
	protected String category="";
	
	protected LogObject_Type enumType = LogObject_Type.UNKNOWN;
	/**
	 * Constructors and setters replace these default collections with the ones passed in rather
	 * than copying into them, so the caller and the entry share the same list and map.
	 */
	protected List<String> messageSource = new ArrayList<String>();
	protected Map<String, String> logDetails = new HashMap<String, String>();
	protected String logObjectType = ""; // This could be stored as an enum see: LogObject_Type
	protected boolean is_main_point = true; // this is used to determine if it will be a 'top' log point or not
	protected boolean is_log_point = true; // used to determine if it goes into the Log view or passes it up to the main view
	
	protected String displayColour="#ffffff"; //string used to define what colour to display

	/**
	 * Leaves every field at its declared default, with the type UNKNOWN.
	 */
	public LogObject_Base() {
	}
	
	public LogObject_Base(LogObject_Type logOBject) {
		this.enumType = logOBject;
	}

	public LogObject_Base(String _uniqueID, String _timestamp, String _logType, String _text, List<String> _messageSource, Map<String, String> _logDetails) {
		this.uniqueID = _uniqueID;
		this.timestamp = _timestamp;
		this.logObjectType = _logType;
		this.text = _text;
		this.messageSource = _messageSource;
		this.logDetails = _logDetails;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	public LogObject_Type getEnumType() {
		return enumType;
	}

	/**
	 * Takes text, not an enum constant. Matching is case-insensitive against each constant's text,
	 * so "error" gives ERROR, and text that matches nothing stores null.
	 */
	public void setEnumType(String logType) {
		this.enumType = LogObject_Type.getByText(logType);
	}

	public String getLogType() {
		return logObjectType;
	}

	public void setLogType(String logType) {
		this.logObjectType = logType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public List<String> getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(List<String> messageSource) {
		this.messageSource = messageSource;
	}

	public Map<String, String> getLogDetails() {
		return logDetails;
	}

	public void setLogDetails(Map<String, String> logDetails) {
		this.logDetails = logDetails;
	}

	/**
	 * Does nothing at this level.
	 */
	@Override
	public void parseLog() {
	}
	
    @Override
    public String getDisplayColour()
    {
      return displayColour;
    }
    
    @Override
    public void setDisplayColour(String Color)
    {
      this.displayColour = Color;
    }

	public boolean get_is_main_point() {
		return is_main_point;
	}

	public void set_is_main_point(boolean is_main_point) {
		this.is_main_point = is_main_point;
	}

	public boolean get_is_log_point() {
		return is_log_point;
	}

	public void set_is_log_point(boolean is_log_point) {
		this.is_log_point = is_log_point;
	}

	public String getTest_result() {
		return test_result;
	}

	public void setTest_result(String test_result) {
		this.test_result = test_result;
	}
	
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

}
