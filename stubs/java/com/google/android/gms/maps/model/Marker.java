// Stand-in for com.google.android.gms.maps.model.Marker (Google Play services maps), which no
// registry here serves. Made by GoogleMap.addMarker from the options given.
package com.google.android.gms.maps.model;

public final class Marker {

	private final String title;
	private final LatLng position;

	public Marker(MarkerOptions options) {
		this.title = options.getTitle();
		this.position = options.getPosition();
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}
}
