/*
 * Carries one remote command as a JAXB bean that xmlParser turns into and out of XML under a
 * RemoteCommand root. The bean holds a line type, module, function, a string-to-string parameter
 * map and a pickled_data string. Fields start empty, so an element missing from the XML leaves ""
 * rather than null. The exception is uniqueID, which is transient and so never read from or
 * written to XML.
 */
package IO;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.util.HashMap;
import java.util.Map;

@XmlRootElement (name = "RemoteCommand")
public class csvTemplateRemote
{

	private String LineType = "";
	private String Module = "";
	private String Function = "";	
	private String pickled_data = "";
	

	
	
	@XmlElement ( name = "Parameters")
	private Map<String, String> Parameters = new HashMap<String, String>();

	
	// Starts null, unlike the other strings, and unmarshalling leaves it null because its getter
	// is transient.
	private String uniqueID = null;
	
	@XmlElement (name = "LineType")
	public String getLineType() 
	{
		return LineType;
	}
	public void setLineType(String lineType) 
	{
		LineType = lineType;
	}
	@XmlElement (name = "Module")
	public String getModule() 
	{
		return Module;
	}
	public void setModule(String module) 
	{
		Module = module;
	}
	@XmlElement (name = "Function")
	public String getFunction() 
	{
		return Function;
	}
	public void setFunction(String function) 
	{
		Function = function;
	}
	
	public Map<String, String> getParameters() 
	{
		return Parameters;
	}
	public void setParameters(Map<String, String> parameters) 
	{
		Parameters = parameters;
	}
	
	@XmlTransient
	public String getUniqueID() 
	{
		return uniqueID;
	}
	public void setUniqueID(String uniqueID) 
	{
		this.uniqueID = uniqueID;
	}
	public String getPickled_data() 
	{
		return pickled_data;
	}
	public void setPickled_data(String pickled_data) 
	{
		this.pickled_data = pickled_data;
	}
	
	

}
