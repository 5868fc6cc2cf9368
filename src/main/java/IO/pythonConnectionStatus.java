/*
 * Names the states of a connection, each with display text, and getByText maps text back to a
 * state.
 */
package IO;

public enum pythonConnectionStatus
{
	Connected("Connected"), Disconnected("Disconnected"), Timeout("Disconnected : Timeout"), ReplyFail("Disconnected : Failed to respond"), Connection_Required("Connection Required"), Connecting("Connection");
	
	private String statusText;
	
	pythonConnectionStatus(String text)
	{
		this.statusText = text;
	}
	
	public String getText()
	{
		return this.statusText;
	}
	
    /**
     * Checks the constants in declaration order and returns the first whose text equals the
     * argument ignoring case, or null if none does or text is null; "disconnected : timeout" gives
     * Timeout, while "Disconnected" alone gives Disconnected.
     */
    public static pythonConnectionStatus getByText(String text) 
    {
        for (pythonConnectionStatus value : pythonConnectionStatus.values()) 
        {
            if (value.getText().equalsIgnoreCase(text))
            {
                return value;
            }
        }
        return null;
    }
	
	
}
