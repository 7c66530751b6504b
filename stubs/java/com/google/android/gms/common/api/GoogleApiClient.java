// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services), which no
// registry here serves. connect() posts onConnected(null) to the main Looper; isConnected() is
// true from then until disconnect(). The location stand-in keeps its requests here so that
// disconnect() can drop them.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {

		private final Context context;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			callbacks.add(listener);
			return this;
		}

		// Play services are always present here, so a connection never fails and the listener is
		// never called.
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks);
		}
	}

	private final Context context;
	private final List<ConnectionCallbacks> callbacks;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<Object, Runnable> registrations = new LinkedHashMap<Object, Runnable>();
	private boolean connecting;
	private boolean connected;

	private final Runnable deliverConnected = new Runnable() {
		@Override
		public void run() {
			connecting = false;
			connected = true;
			for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(callbacks)) {
				if (!connected) {
					return;
				}
				callback.onConnected(null);
			}
		}
	};

	private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
		this.callbacks = new ArrayList<ConnectionCallbacks>(callbacks);
	}

	public Context getContext() {
		return context;
	}

	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		handler.post(deliverConnected);
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		handler.removeCallbacks(deliverConnected);
		connecting = false;
		connected = false;
		List<Runnable> cancels = new ArrayList<Runnable>(registrations.values());
		registrations.clear();
		for (Runnable cancel : cancels) {
			cancel.run();
		}
	}

	/**
	 * Stand-in plumbing for the location stand-in: remembers how to cancel the request made for
	 * key, cancelling any earlier request under the same key.
	 */
	public void addRegistration(Object key, Runnable cancel) {
		Runnable old = registrations.put(key, cancel);
		if (old != null) {
			old.run();
		}
	}

	/**
	 * Stand-in plumbing: cancels the request made for key; does nothing when there is none.
	 */
	public void removeRegistration(Object key) {
		Runnable cancel = registrations.remove(key);
		if (cancel != null) {
			cancel.run();
		}
	}
}
