// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Play services maps), which no
// registry here serves. It holds the target and zoom that GoogleMap.moveCamera records.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
