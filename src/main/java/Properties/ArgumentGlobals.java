/*
 * Holds the command-line argument values in one lazily created shared instance; callers fetch it
 * through getInstance, then read or set each value through its accessors.
 */
package Properties;

/**
 * Command-line arguments, held once for the whole process. Each value starts as "" (no argument
 * given).
 */
public class ArgumentGlobals
{
	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static ArgumentGlobals instance = null;

	private String ipAddress = "";
	private String testName = "";
	private String moduleName = "";
	private String drivePath = "";
	private String driveName = "";
	private String prefSysCmd = "";

	/**
	 * Synchronized so two threads calling first at once cannot each create an instance; every
	 * later call returns the same object.
	 */
	public static synchronized ArgumentGlobals getInstance() {
		if (instance == null) {
			instance = new ArgumentGlobals();
		}
		return instance;
	}

	public String getIpAddress() { return ipAddress; }
	public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }

	public String getTestName() { return testName; }
	public void setTestName(String testName) { this.testName = testName; }

	public String getModuleName() { return moduleName; }
	public void setModuleName(String moduleName) { this.moduleName = moduleName; }

	public String getDrivePath() { return drivePath; }
	public void setDrivePath(String drivePath) { this.drivePath = drivePath; }

	public void setDriveName(String driveName) { this.driveName = driveName; }

	public String getPrefSysCmd() { return prefSysCmd; }
	public void setPrefSysCmd(String prefSysCmd) { this.prefSysCmd = prefSysCmd; }
}
