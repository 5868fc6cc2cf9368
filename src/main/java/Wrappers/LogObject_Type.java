/*
 * Log entry types, each with a text form used for lookup and for printing.
 */
package Wrappers;

public enum LogObject_Type
{


  COMMENT("COMMENT"),
  WARNING("WARNING"),
  ERROR("ERROR"),
  TESTRESULT("TESTRESULT"),
  TESTRETURN("TESTRETURN"),
  DEBUG("DEBUG"),
  RESULTINFO("TESTRESULTINFO"),
  QUARCHCOMMAND("QUARCHCOMMAND"),  
  RESULT_STATISTIC("RESULT_STATISTIC"),
  SUMMARY("SUMMARY"),
  UNKNOWN("UNKNOWN");

  private String text;

  LogObject_Type(String text)
  {
    this.text = text;
  }

  public String getText()
  {
    return this.text;
  }

  /**
   * Returns the first constant whose text matches ignoring case, or null if none does. RESULTINFO
   * matches "TESTRESULTINFO", not its own name.
   */
  public static LogObject_Type getByText(String str)
  {
    for (LogObject_Type mo : LogObject_Type.values()) {
      if (mo.getText().equalsIgnoreCase(str)) {
        return mo;
      }
    }
    return null;
  }

  // Overrides the toString just to make sure we use the new string
  @Override
  public String toString()
  {
    return this.text;
  }

};
