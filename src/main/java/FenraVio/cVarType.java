/*
 * Maps each variable-type text to a constant. getByText matches ignoring case, so "INT" gives INT,
 * and it returns null when no constant matches.
 */
package FenraVio;

enum cVarType {
    DEFAULT("default"),
    CHOICE("choice"),
    INT ("int"),
    FILE("file"),
    OBJ ("obj"),
    STR("str"),
    LIST("list"),
    BOOL( "bool"),
    DICT("dict");

    private String vtype;

    cVarType(String vtype) { this.vtype =  vtype; }

    public String getText() { return this.vtype; }

    public static cVarType getByText(String vtype) {
        for(cVarType mo : values())
        {
            if  ( mo.getText().equalsIgnoreCase(vtype))
                return mo;
        }
        return null;
    }
}
