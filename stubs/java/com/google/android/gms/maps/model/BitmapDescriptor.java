// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play services maps),
// which no registry here serves. Nothing is drawn, so it carries nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
