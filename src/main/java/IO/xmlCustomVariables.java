package IO;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/**
 * One custom variable of a test, bound field by field. Every field starts as "" so an element
 * missing from the XML reads back as "".
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class xmlCustomVariables {

	private String name = "";
	private String type = "";
	private String variableDesc = "";
	private String defaultVal = "";
	private String customVal = "";
	private String acceptedVals = "";
	private String numerical_max = "";
	private String group = "";
	private String file_path = "";

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getType() { return type; }
	public String getVariableDesc() { return variableDesc; }
	public String getDefaultVal() { return defaultVal; }
	public String getAcceptedVals() { return acceptedVals; }
	public String getNumerical_max() { return numerical_max; }
	public String getGroup() { return group; }

	public String getCustomVal() { return customVal; }
	public void setCustomVal(String customVal) { this.customVal = customVal; }

	public String getFile_path() { return file_path; }
	public void setFile_path(String file_path) { this.file_path = file_path; }
}
