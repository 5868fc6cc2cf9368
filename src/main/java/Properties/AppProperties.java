package Properties;

/**
 * Application properties. The class also anchors resources kept beside it, under Properties/.
 */
public class AppProperties
{
	public static final String fileSeparator = System.getProperty("file.separator");
}
