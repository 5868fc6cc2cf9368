package melsario;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * A drive found by the server. The fields are bound directly, so the tags keep their spelling:
 * ConnType, Description, itemType, Drive_Path, Name, Standard and Sys_Cmd.
 */
@XmlRootElement(name = "FoundDrive")
@XmlAccessorType(XmlAccessType.FIELD)
public class RequestDrive {
    private String ConnType = "";
    private String Description = "";
    private String itemType = "";
    private String Drive_Path = "";
    private String Name = "";
    private String Standard = "";
    private String Sys_Cmd = "";

    public String getConnType() { return ConnType; }
    public String getDescription() { return Description; }
    public String getItemType() { return itemType; }
    public String getDrive_Path() { return Drive_Path; }
    public String getName() { return Name; }
    public String getStandard() { return Standard; }
    public String getSys_Cmd() { return Sys_Cmd; }
}
