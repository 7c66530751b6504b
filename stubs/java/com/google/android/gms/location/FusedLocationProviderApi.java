// Stand-in for com.google.android.gms.location.FusedLocationProviderApi (Google Play services),
// which no registry here serves. It hands on to Android's own LocationManager: the last known fix
// (gps, then network, then passive) is delivered on the main Looper, and updates from the enabled
// gps and network providers are forwarded until removeLocationUpdates or disconnect.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

	private static final String[] LAST_KNOWN_ORDER = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };
	private static final String[] UPDATE_PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };

	FusedLocationProviderApi() {
	}

	/**
	 * Ignored when the client is not connected. A second request for the same listener replaces
	 * the first.
	 */
	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
			final LocationListener listener) {
		if (!client.isConnected()) {
			return;
		}
		final LocationManager lm = (LocationManager) client.getContext().getSystemService(
				Context.LOCATION_SERVICE);
		final Handler handler = new Handler(Looper.getMainLooper());
		final boolean[] active = { true };

		final android.location.LocationListener forward = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (active[0]) {
					listener.onLocationChanged(location);
				}
			}
		};

		Location last = null;
		for (String provider : LAST_KNOWN_ORDER) {
			try {
				last = lm.getLastKnownLocation(provider);
			} catch (RuntimeException ex) {
				last = null;
			}
			if (last != null) {
				break;
			}
		}
		final Location lastFix = last;
		final Runnable deliverLast = new Runnable() {
			@Override
			public void run() {
				if (active[0]) {
					listener.onLocationChanged(lastFix);
				}
			}
		};

		client.addRegistration(listener, new Runnable() {
			@Override
			public void run() {
				active[0] = false;
				handler.removeCallbacks(deliverLast);
				lm.removeUpdates(forward);
			}
		});

		if (lastFix != null) {
			handler.post(deliverLast);
		}
		for (String provider : UPDATE_PROVIDERS) {
			try {
				if (lm.isProviderEnabled(provider)) {
					lm.requestLocationUpdates(provider, request.getInterval(), 0f, forward,
							Looper.getMainLooper());
				}
			} catch (RuntimeException ex) {
				// A provider this device lacks, or one it may not use: skip it.
			}
		}
	}

	/**
	 * Safe inside onLocationChanged; does nothing for a listener that is not registered.
	 */
	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		client.removeRegistration(listener);
	}
}
