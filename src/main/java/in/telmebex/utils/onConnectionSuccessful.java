/*
 * Callback with a failure case and a success case carrying position, time and distance.
 */
package in.telmebex.utils;

import com.google.android.gms.maps.model.LatLng;

public interface onConnectionSuccessful {
    void onfail();

    void onsuccess(LatLng latlng, long totaltime, double distance);
}
