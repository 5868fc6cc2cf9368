/*
 * Shared string constants for the text protocol and the display: XML tag markers, the reply lines
 * sent back for each input, command words, default status text, and hex colour codes for result
 * states. The OK, FAIL and STOP replies end in a newline, while the invalid-version text does not.
 */
package IO;

public class IOGlobals {


    //xml keys
    public static final  String endOfHeaderLine = "</headerInfo>";
    public static final  String openingLogXML = "<object>";
    public static final  String quarchSelectionHeaderTag = "QuarchCSSelection";

    //header xml keys
    public static final  String usableGroupsHeader = "groupListing";
    public static final  String usableIdentifier = "password";
    /**
     * goodInputResponse is the reply processLogInput queues after an object is stored.
     */
    public static final  String goodInputResponse = "OK\n";
    public static final  String badInputResponse = "FAIL\n";
    public static final  String stopTestsResponse = "STOP\n";
    public static final  String invalidQUARCHPYResponse = "INVALID VERSION";
    public static final  String rescanCommand = "rescan";
    public static final String choiceResponse = "choiceResponse";
    public static final String testsCompleteDefault = "No Tests Running";
    /**
     * CSS-style hex colour strings; addToGUI gives resultOKColour to items whose ID contains
     * "end".
     */
    public static final String resultOKColour = "#6dd672";
    public static final String resultFAILColour = "#ff9696";
    public static final String resultTestColour = "#7ce2f2";
    public static final String resultERRORColour = "#f2c20c";
    public static final String resultNONEColour = "#9CC0E7";

}
