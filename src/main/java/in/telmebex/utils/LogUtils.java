/*
 * Logs at error level under the caller's tag, replacing a null message with the text null.
 */
package in.telmebex.utils;

import android.util.Log;

/**
 * Writes the app's diagnostic lines to the Android log.
 */
public class LogUtils {

	public static void errorLog(String tag, String msg) {
		Log.e(tag, msg == null ? "null" : msg);
	}
}
