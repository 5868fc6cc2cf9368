/*
 * Describes one selection item for JAXB under the root element "QuarchCSSelection". Each
 * XmlElement annotation is placed on a getter, so JAXB maps each property through its getter and
 * setter pair. Every field starts as an empty string, so an element missing from the XML reads
 * back as "" and not as null.
 */
package IO;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * This name is used as the root element both when writing and when reading the XML.
 */
@XmlRootElement(name = "QuarchCSSelection")
public class xmlSelectionItem {

    /**
     * Each field starts empty, so a getter never returns null unless a setter stores null.
     */
    private String ConnType = "";
    private String XmlVersion = "";
    private String itemType = "";

    private String Name = "";
    private String Standard = "";
    private String Description = "";
    private String Drive_Path = "";
    private String System_cmd = "";
    private String QtlNum = "";
    private String IpAddress = "";
    private String OutputMode = "";



    /**
     * Every mapped element is named to match its property except System_cmd.
     */
    @XmlElement(name = "ConnType")
    public String getConnType() { return ConnType;}
    public void setConnType(String connType) { ConnType = connType;}

    @XmlElement(name = "XmlVersion")
    public String getXmlVersion() {return XmlVersion;}
    public void setXmlVersion(String xmlVersion) {
        XmlVersion = xmlVersion;
    }

    @XmlElement(name = "Name")
    public String getName() { return Name; }
    public void setName(String name) { this.Name = name; }

    @XmlElement(name = "Standard")
    public String getStandard() { return Standard; }
    public void setStandard(String standard) { this.Standard = standard; }

    @XmlElement(name = "QtlNum")
    public String getQtlNum() { return QtlNum;}
    public void setQtlNum(String qtlNum) { QtlNum = qtlNum;  }

    @XmlElement(name = "itemType")
    public String getItemType() { return itemType; }
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    @XmlElement(name = "IpAddress")
    public String getIpAddress() { return IpAddress; }
    public void setIpAddress(String ipAddress) { IpAddress = ipAddress; }

    @XmlElement(name = "OutputMode")
    public String getOutputMode() { return OutputMode; }
    public void setOutputMode(String outputMode) { OutputMode = outputMode; }

    /**
     * The annotation sits on the getter, as with every other property here.
     */
    @XmlElement(name = "Description")
    public String getDescription() { return Description; }

    public void setDescription(String description) {
        Description = description;
    }

    @XmlElement(name = "Drive_Path")
    public String getDrive_Path() { return Drive_Path; }

    public void setDrive_Path(String drive_Path) { Drive_Path = drive_Path; }

    /**
     * The XML element is named "Sys_Cmd" even though the property is System_cmd, so files must use
     * the shorter tag.
     */
    @XmlElement(name = "Sys_Cmd")
    public String getSystem_cmd() { return System_cmd; }
    public void setSystem_cmd(String system_cmd) { System_cmd = system_cmd; }

}
