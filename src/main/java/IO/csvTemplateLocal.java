/*
 * JAXB-bound form of a LocalCommand XML element: LineNumber, LineType and Module map through their
 * getters to elements of those names, and processLocalCommand and addToGUI read them. The fields
 * start as empty strings, so an element missing from the XML reads as "" rather than null.
 */
package IO;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "LocalCommand")
public class csvTemplateLocal {

    private String LineNumber = "";
    private String LineType = "";
    private String Module = "";
    /**
     * Kept out of XML binding, so it stays 0 unless setUniqueID is called.
     */
    @XmlTransient
    private int uniqueID;


    @XmlElement(name = "LineNumber")
    public String getLineNumber() {
        return LineNumber;
    }

    public void setLineNumber(String lineNumber) {
        this.LineNumber = lineNumber;
    }

    @XmlElement(name = "LineType")
    public String getLineType() {
        return LineType;
    }

    public void setLineType(String lineType) {
        this.LineType = lineType;
    }


    @XmlElement(name = "Module")
    public String getModule() {
        return Module;
    }

    public void setModule(String module) {
        this.Module = module;
    }

    @XmlTransient
    public int getUniqueID()    {return uniqueID;}

    public void setUniqueID(int uniqueID) { this.uniqueID = uniqueID;}

}
