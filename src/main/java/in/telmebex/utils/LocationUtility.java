/*
 * Gets the device location from the GPS and network providers and passes each result to a
 * LocationResult callback. getLocation registers listeners for live fixes and starts a
 * GetLastLocation thread that reports the newest cached fix at once, so the callback may fire
 * several times, from that thread and from each listener update, until stopGpsLocUpdation removes
 * the listeners. GetlocationTask, when run, starts the GetLocation thread, which repeats the
 * cached-fix lookup; all these paths share lm, the two provider flags and the callback.
 */
package in.telmebex.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.TimerTask;

public class LocationUtility {

    LocationManager lm;
    LocationResult locationResult;
    Location loc;
    boolean gps_enabled = false;
    boolean network_enabled = false;
    /**
     * Static, so shared by every instance: once GetLocation finds no cached fix it sets this, and
     * GetLocation loops on any instance then end at once.
     */
    private static boolean locData = false;
    /**
     * Static run counter for GetlocationTask, shared across instances and not reset here; after 29
     * runs the task stops starting GetLocation.
     */
    private static int count = 0;

    public boolean getLocation(Context context, LocationResult result) {
        locationResult = result;
        if (lm == null)
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // A provider check that throws leaves its flag at the value from the previous call, false
        // on a new instance.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Log.e("true", "location");
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Log.e("true", "falselocation");
        } catch (Exception ex) {
        }

        // With neither provider on, the callback gets null synchronously and no listener or thread
        // is started.
        if (!gps_enabled && !network_enabled) {
            locationResult.gotLocation(null);
            return false;
        }

        // minTime 0 and minDistance 100 metres: updates come as often as the provider offers them,
        // but only after moving 100 m. Callbacks arrive on the Looper of the thread calling
        // getLocation.
        if (gps_enabled)
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 100,
                    locationListenerGps);

        if (network_enabled)
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,
                    100, locationListenerNetwork);

        // Runs on a new thread, so this report reaches the callback off the calling thread.
        new GetLastLocation().start();
        return true;
    }

    LocationListener locationListenerGps = new LocationListener() {
        public void onLocationChanged(Location location) {
            GetlocationTask.cancel();
            locationResult.gotLocation(location);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    LocationListener locationListenerNetwork = new LocationListener() {
        public void onLocationChanged(Location location) {
            GetlocationTask.cancel();
            locationResult.gotLocation(location);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    Thread GetLocation = new Thread(new Runnable() {
        public void run() {
            while (!locData) {
                Location net_loc = null, gps_loc = null;
                if (gps_enabled)
                    gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (network_enabled)
                    net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (gps_loc != null && net_loc != null) {
                    // The newer fix by getTime wins; equal times pick the network fix. An accuracy
                    // over 100 m is rewritten to 50, so a 250 m GPS fix is reported as 50.
                    if (gps_loc.getTime() > net_loc.getTime()) {
                        double accuracy = gps_loc.getAccuracy();
                        Log.d("Accuracy", "gps_loc " + accuracy);
                        if (accuracy > 100) {
                            gps_loc.setAccuracy(50);
                        }
                        loc = gps_loc;
                        GetlocationTask.cancel();
                        locationResult.gotLocation(gps_loc);
                    } else {
                        double accuracy = net_loc.getAccuracy();
                        Log.d("Accuracy", "net_loc " + accuracy);
                        if (accuracy > 100) {
                            net_loc.setAccuracy(50);
                        }
                        loc = net_loc;
                        GetlocationTask.cancel();
                        locationResult.gotLocation(net_loc);
                    }
                    break;
                } else if (net_loc != null) {
                    loc = net_loc;
                    GetlocationTask.cancel();
                    locationResult.gotLocation(net_loc);
                    break;
                } else if (gps_loc != null) {
                    loc = gps_loc;
                    GetlocationTask.cancel();
                    locationResult.gotLocation(gps_loc);
                    break;
                } else {
                    // With no cached fix from either provider, the loop reports null once and ends
                    // through the static flag.
                    locData = true;
                    locationResult.gotLocation(null);
                }
            }
        }
    });

    /**
     * A single pass of the same newest-fix choice as GetLocation, but it does not store loc and it
     * cancels GetlocationTask before reporting null.
     */
    class GetLastLocation extends Thread {

        @Override
        public void run() {

            Location net_loc = null, gps_loc = null;
            if (gps_enabled)
                gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (network_enabled)
                net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // if there are both values use the latest one
            if (gps_loc != null && net_loc != null) {
                if (gps_loc.getTime() > net_loc.getTime()) {

                    double accuracy = gps_loc.getAccuracy();

                    Log.d("Accuracy", "gps_loc " + accuracy);
                    if (accuracy > 100) {
                        gps_loc.setAccuracy(50);
                    }
                    GetlocationTask.cancel();
                    locationResult.gotLocation(gps_loc);
                } else {
                    double accuracy = net_loc.getAccuracy();
                    Log.d("Accuracy", "net_loc " + accuracy);
                    if (accuracy > 100) {
                        net_loc.setAccuracy(50);
                    }
                    GetlocationTask.cancel();
                    locationResult.gotLocation(net_loc);
                }
            } else if (net_loc != null) {
                GetlocationTask.cancel();
                locationResult.gotLocation(net_loc);
            } else if (gps_loc != null) {
                GetlocationTask.cancel();
                locationResult.gotLocation(gps_loc);
            } else {
                GetlocationTask.cancel();
                locationResult.gotLocation(null);
            }
        }
    }

    public interface LocationResult {
        void gotLocation(Location location);
    }

    /**
     * Does nothing before getLocation has created lm; afterwards it unregisters both listeners so
     * they send no further callbacks.
     */
    public void stopGpsLocUpdation() {
        if (lm != null) {
            lm.removeUpdates(locationListenerGps);
            lm.removeUpdates(locationListenerNetwork);
        }
    }

    private TimerTask GetlocationTask = new TimerTask() {

        @Override
        public void run() {
            count++;
            // Once loc holds a fix the task cancels itself, yet still starts GetLocation in this
            // run.
            if (count < 30) {
                if (loc != null) {
                    cancel();
                }
                GetLocation.start();
            }

        }
    };
}
