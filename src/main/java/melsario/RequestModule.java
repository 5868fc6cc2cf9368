/*
 * Describes one module entry, bound as QuarchModule, by connection type, QtlNum, IP address,
 * output mode and item type, all strings that start empty.
 */
package melsario;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "QuarchModule")
public class RequestModule {
    private String ConnType = "";
    private String QtlNum = "";
    private String IpAddress = "";
    private String OutputMode = "";
    private String itemType = "";

    /**
     * The explicit element names keep the capitalised tags; without them, the getter names would
     * yield lower-case names such as connType and qtlNum.
     */
    @XmlElement(name="ConnType")
    public String getConnType() {
        return ConnType;
    }

    public void setConnType(String connType) {
        ConnType = connType;
    }

    @XmlElement(name="QtlNum")
    public String getQtlNum() {
        return QtlNum;
    }

    public void setQtlNum(String qtlNum) {
        QtlNum = qtlNum;
    }

    @XmlElement(name="IpAddress")
    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String ipAddress) {
        IpAddress = ipAddress;
    }

    @XmlElement(name="OutputMode")
    public String getOutputMode() {
        return OutputMode;
    }

    public void setOutputMode(String outputMode) {
        OutputMode = outputMode;
    }

    /**
     * No element name is given here, so this property uses the name derived from the getter,
     * itemType.
     */
    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
