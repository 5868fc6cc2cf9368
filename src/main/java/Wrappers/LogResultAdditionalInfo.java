/*
 * Extra-information log entry tied to a parent checkpoint. The full constructor copies the text
 * into additional_info and reads parent_checkpoint_id from the details map. Both fields stay null
 * when the entry is built without arguments.
 */
package Wrappers;

import java.util.List;
import java.util.Map;

public class LogResultAdditionalInfo extends LogObject_Base implements IF_Log
{
  public static String colorString = "-fx-background-color: #4d4d4d;";
  private static String color="#33bfe6";


  private String parent_checkpoint_id;
  private String additional_info; 

  public LogResultAdditionalInfo()
  {
    super(LogObject_Type.RESULTINFO);
  }

  public LogResultAdditionalInfo(String _uniqueID, String _timestamp, String _logType, String _text, List<String> _messageSource, Map<String, String> _logDetails)
  {
    super(LogObject_Type.RESULTINFO);
    this.uniqueID = _uniqueID;
    this.timestamp = _timestamp;
    this.logObjectType = _logType;
    this.text = _text;
    this.messageSource = _messageSource;
    this.logDetails = _logDetails;
    // The id is set only when the key exists, so it otherwise stays null. logDetails must not be
    // null here.
    if(logDetails.containsKey("parent_checkpoint_id"))
    { 
      this.setParent_checkpoint_id(logDetails.get("parent_checkpoint_id"));
    }     
    this.additional_info=_text;
    this.is_main_point=false;
  }
 
  public String getParent_checkpoint_id()
  {
    return parent_checkpoint_id;
  }

  public void setParent_checkpoint_id(String parent_checkpoint_id)
  {
    this.parent_checkpoint_id = parent_checkpoint_id;
  }

  public String getAdditional_info()
  {
    return additional_info;
  }

  public void setAdditional_info(String additional_info)
  {
    this.additional_info = additional_info;
  }


}
