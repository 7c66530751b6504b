/*
 * Writes analytics calls to the Android log at info level under the tag Analytics, with no other
 * side effect.
 */
package in.telmebex.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stands in for the analytics service, which cannot be had here: each event goes to the log.
 */
public class Analytics {

	private static final String TAG = "Analytics";

	public static void InitializeTracker(Context context) {
		Log.i(TAG, "tracker ready for " + context.getPackageName());
	}

	public static void sendEvent(Context context, String screen, String category, String action,
			String label) {
		// Parts are joined with " | " by string concatenation, so a null argument shows as null,
		// e.g. Home | Tap | Open | null.
		Log.i(TAG, screen + " | " + category + " | " + action + " | " + label);
	}
}
