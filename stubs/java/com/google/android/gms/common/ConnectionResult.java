// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services), which no
// registry here serves. Written from the app's callers: the SUCCESS code and the parameter type of
// GoogleApiClient.OnConnectionFailedListener.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
