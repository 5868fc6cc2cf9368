package IO;

import com.quarch.qc.logging.QuarchLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;

public class file_operations {

	/**
	 * The whole file as text, line breaks kept. A file that cannot be read gives "".
	 */
	public static String read_file_to_str(File file) {
		try {
			return Files.readString(file.toPath());
		} catch (IOException e) {
			QuarchLogger.logMessage(Level.WARNING, "Could not read file " + file.getPath() + " : " + e.getMessage());
			return "";
		}
	}
}
