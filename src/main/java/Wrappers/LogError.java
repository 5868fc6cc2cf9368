/*
 * Error log entry that shows in the fixed error colour. When built with the full constructor, it
 * also pulls response type, command and response out of its details map.
 */
package Wrappers;

import java.util.List;
import java.util.Map;

public class LogError extends LogObject_Base implements IF_Log {
	public static String colorString = "-fx-background-color: #4d4d4d;";
	private static String color="#f2c20c";

	/**
	 * The no-argument form leaves the detail fields as empty strings and the colour at the base
	 * default, because only the full constructor calls setDisplayColour.
	 */
	public LogError() {
		super(LogObject_Type.ERROR);
	}
	
	private String response_type="";
	private String response="";
	private String command="";

	public LogError(String _uniqueID, String _timestamp, String _logType, String _text, List<String> _messageSource, Map<String, String> _logDetails) {
		super(LogObject_Type.ERROR);
		this.uniqueID = _uniqueID;
		this.timestamp = _timestamp;
		this.logObjectType = _logType;
		this.text = _text;
		this.messageSource = _messageSource;
		this.logDetails = _logDetails;
		// This must follow the logDetails assignment. A key missing from the map leaves its field
		// null, and a null map throws.
		set_detail_variables();
	    this.is_main_point=false;
	    this.is_log_point=false;
	    setDisplayColour(color);
	}
	
    private void set_detail_variables()
    {
      this.response_type=logDetails.get("response_type");
      this.command=logDetails.get("command");
      this.response=logDetails.get("response");
    }
    
    @Override
    public String getDisplayColour()
    {
      return displayColour;
    }
    
    // Error entries always use the fixed error colour
    @Override
    public void setDisplayColour(String Color)
    {
      this.displayColour = color;
    }


	public String getResponse_type() {
		return response_type;
	}
	public String getResponse() {
		return response;
	}
	public String getCommand() {
		return command;
	}


}
