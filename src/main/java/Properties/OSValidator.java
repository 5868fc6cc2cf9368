package Properties;

import com.quarch.qc.utils.OS;

/**
 * Operating system checks, answered by the common library's OS check on os.name.
 */
public class OSValidator
{
	public static boolean isWindows() {
		return OS.isWindows();
	}

	public static boolean isUnix() {
		return OS.isUnix();
	}
}
