/*
 * Statistic log entry carrying a value and units read from its details map, plus group and
 * sub-group labels that are set separately. Both the full constructor and setLogDetails pull value
 * and units from the map. The full constructor clears both the main-point and log-point flags.
 */
package Wrappers;

import java.util.List;
import java.util.Map;

public class LogResultStatistic extends LogObject_Base implements IF_Log
{

  public static String colorString = "-fx-background-color: #4d4d4d;";
  private static String color="#33bfe6";
  
  public String log_group="";
  public String log_sub_group="";
  public String value="";
  public String units="";
  
  public String getLog_group()
  {
    return log_group;
  }

  public void setLog_group(String log_group)
  {
    this.log_group = log_group;
  }

  public String getLog_sub_group()
  {
    return log_sub_group;
  }

  public void setLog_sub_group(String log_sub_group)
  {
    this.log_sub_group = log_sub_group;
  }

  public LogResultStatistic()
  {
    super(LogObject_Type.RESULT_STATISTIC);
  }

  public LogResultStatistic(String _uniqueID, String _timestamp, String _logType, String _text, List<String> _messageSource, Map<String, String> _logDetails)
  {
    super(LogObject_Type.RESULT_STATISTIC);
    this.uniqueID = _uniqueID;
    this.timestamp = _timestamp;
    this.logObjectType = _logType;
    this.text = _text;
    this.messageSource = _messageSource;
    this.logDetails = _logDetails;
    this.is_main_point = false;
    this.is_log_point=false;
    //parse out the value and units
    if(_logDetails.containsKey("value"))   this.value=_logDetails.get("value");
    // A missing key keeps the field's current value, an empty string at this point. A present key
    // with a null value stores null.
    if(_logDetails.containsKey("units"))  this.units=_logDetails.get("units");
    
  }
  
  /**
   * Replaces the base map, then refreshes value and units from it. Keys absent from the new map
   * leave the old fields in place, so a map with only value keeps the earlier units.
   */
  @Override
  public void setLogDetails(Map<String, String> logDetails)
  {
    super.setLogDetails(logDetails);
    if(logDetails.containsKey("value"))  this.value=logDetails.get("value");
    if(logDetails.containsKey("units")) this.units=logDetails.get("units");
  }
}
