/*
 * CreateStorageDirs sets the static log folder under the app's internal files directory, and
 * saveLog appends to service.log inside it.
 */
package in.telmebex.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The app's storage folders, and the service log kept in one of them.
 */
public class FileCache {

	private static File logDir;

	public static void CreateStorageDirs(Context context) {
		logDir = new File(context.getFilesDir(), "logs");
		// The mkdirs result is ignored; if the folder cannot be made, later writes fail and are
		// only printed.
		logDir.mkdirs();
	}

	/**
	 * Appends one line to the service log. Nothing is written before CreateStorageDirs ran.
	 */
	public static synchronized void saveLog(String text) {
		if (logDir == null) {
			return;
		}
		// Append mode keeps earlier lines; synchronized stops threads in this process from
		// interleaving lines, and try-with-resources closes the file on every path.
		try (FileWriter writer = new FileWriter(new File(logDir, "service.log"), true)) {
			writer.write(text + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
