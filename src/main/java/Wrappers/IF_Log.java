/*
 * Contract for log entries that parse themselves and carry a display colour.
 */
package Wrappers;

public interface IF_Log
{  
  public void parseLog();
  public String getDisplayColour();
  public void setDisplayColour(String isColor);
  
};
