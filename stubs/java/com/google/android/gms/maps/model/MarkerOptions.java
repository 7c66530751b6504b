// Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Play services maps), which
// no registry here serves. Nothing is drawn, so only the title and position are kept; icon and
// anchor are accepted.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private String title;
	private LatLng position;

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}
}
