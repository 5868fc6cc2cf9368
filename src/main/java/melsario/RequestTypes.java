/*
 * Lists the kinds of request, each paired with the lower-case text used in a request's RequestType
 * field.
 */
package melsario;

public enum RequestTypes {
    Poll("poll"),
    Status("status"),
    GUI("gui"),
    LOG("log"),
    Variable("variable"),
    Function("function"),
    Report_function("report_function"),
    ;


    private String statusText;

    RequestTypes(String text) {
        this.statusText = text;
    }

    public String getText() {
        return this.statusText;
    }


    /**
     * Checks the constants in declaration order, ignoring case, so "POLL" gives Poll; when nothing
     * matches, including null input, it returns null.
     */
    public static RequestTypes getByText(String str) {
        for (RequestTypes RT : RequestTypes.values()) {
            if (RT.getText().equalsIgnoreCase(str)) {
                return RT;
            }
        }
        return null;
    }
}
