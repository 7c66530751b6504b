/*
 * Supplies two device-side strings: a generated id that is created on first use and then read back
 * from the device preferences, and the push registration id stored by SplashScreen.
 */
package in.telmebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import in.telmebex.SplashScreen;

import java.util.UUID;

/**
 * The device's identity towards the back end.
 */
public class DeviceUtills {

	private static final String DEVICE_ID = "device_id";

	/**
	 * An id made once on this device and kept in its preferences.
	 */
	public static synchronized String getDeviceID(Context context) {
		// The lock keeps two threads in this process from each making a different id on first use;
		// commit writes synchronously, so the id is stored before it is returned.
		SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String deviceId = prefs.getString(DEVICE_ID, "");
		if (deviceId.equals("")) {
			deviceId = UUID.randomUUID().toString();
			prefs.edit().putString(DEVICE_ID, deviceId).commit();
		}
		return deviceId;
	}

	/**
	 * The push registration id that SplashScreen stored, or "" when there is none.
	 */
	public static String getRegistrationId(Context context) {
		// The preferences file name is the class's simple name, so renaming SplashScreen changes
		// which file is read.
		return context.getSharedPreferences(SplashScreen.class.getSimpleName(), Context.MODE_PRIVATE)
				.getString(SplashScreen.PROPERTY_REG_ID, "");
	}
}
