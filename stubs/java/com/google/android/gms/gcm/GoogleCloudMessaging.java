// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Google Play services), which no
// registry here serves. register() makes a registration id on the device and keeps it in this
// stand-in's own preferences, so every call gives the same id; no sender id is refused.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static final String PREFS = "gcm_stand_in";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		synchronized (GoogleCloudMessaging.class) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String id = prefs.getString(KEY_REGISTRATION_ID, null);
			if (id == null) {
				id = "local-" + UUID.randomUUID().toString();
				prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
			}
			return id;
		}
	}
}
