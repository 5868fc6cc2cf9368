/*
 * Maps the names used for report items to enum constants.
 */
package report_generation;

public enum function_type {
    TABLE("table"),
    IMAGE("image"),
    CHART("chart"),
    TEXT("text"),
    NONE("None");

    private String statusText;

    function_type( String text) {
        this.statusText = text;
    }

    public String getText() {
        return this.statusText;
    }

    /**
     * The lookup ignores case: "Table" gives TABLE, and null or any unmatched text gives NONE
     * instead of throwing.
     */
    public static function_type getByText(String text) {
        for ( function_type e : values() ) {
            if ( e.getText().equalsIgnoreCase(text)) {
                return e;
            }
        }
        return NONE;
    }
}
