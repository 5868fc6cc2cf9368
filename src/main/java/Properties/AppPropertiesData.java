/*
 * Properties root for JAXB. defaultTCPTimeout is static, so every instance shares one value.
 */
package Properties;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Properties")
public class AppPropertiesData
{
	public String lastModified 	= "";

	@XmlElement(name="defaultTCPTimeout")
	public static int defaultTCPTimeout 	= 1000;

}
