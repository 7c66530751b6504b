/*
 * Runs the launch screen. On create it loads category settings into the app, using the stored
 * category string or a built-in default, sets a default distance if none is saved, logs a launch
 * timestamp and reads the last known location. If Play Services is available, it does two things
 * at once. After three seconds it opens the registration, merchant detail or list screen, chosen
 * from stored preferences. Meanwhile a background task registers with GCM, saves the id with the
 * app version, and posts it with device id and coordinates through UserBL. The server reply
 * reaches dataRetreived or dataRetreivalFailed, which refresh category data and finish the splash.
 */
package in.telmebex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import in.telmebex.Common.Appconstant;
import in.telmebex.Common.DGPreferences;
import in.telmebex.Common.UILApplication;
import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLError;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.businesslayer.DataListener;
import in.telmebex.businesslayer.UserBL;
import in.telmebex.json.dataobjects.v2.LookbookSettingDO;
import in.telmebex.parsers.LookBookSettingParser;
import in.telmebex.utils.CustomPopup;
import in.telmebex.utils.DeviceUtills;
import in.telmebex.utils.FileCache;
import in.telmebex.utils.LogUtils;
import in.telmebex.webaccess.WASoapClient;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashScreen extends Activity implements DataListener {
	
    public static final String EXTRA_MESSAGE = "message";
    /**
     * Key for the GCM registration id in the private preferences file returned by
     * getGCMPreferences.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Key for the versionCode saved alongside the registration id; a mismatch makes
     * getRegistrationId treat the id as absent.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Sender id passed to gcm.register in registerInBackground.
     */
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    GoogleCloudMessaging gcm;
    AtomicInteger msgId = new AtomicInteger();
    SharedPreferences prefs;
    /**
     * Read from preferences in onCreate, replaced on the worker thread by gcm.register, and saved
     * again with the server flag set once dataRetreived runs.
     */
    String regid;
    static final String TAG = "GCMDemo";
    /**
     * Stays null when no provider is enabled or the provider has no fix;
     * sendRegistrationIdToBackend then sends "0" for both coordinates.
     */
    Location location;
    @SuppressLint("SimpleDateFormat")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        // Runs first so UILApplication has category data even if the device registration call
        // never answers.
        getDefaultCategories();
        Appconstant.IS_CAT_NO_SHOW=true;

		// Storage directories are created before saveLog writes the launch time in yyyy/MM/dd
		// HH:mm:ss form.
		FileCache.CreateStorageDirs(this);
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();

		FileCache.saveLog(dateFormat.format(cal.getTime()));

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		// With empty criteria and enabledOnly true, getBestProvider returns null when no provider
		// is enabled, and the location lookup is then skipped.
		String provider = locationManager.getBestProvider(criteria, true);
		if (provider != null) {
			location = locationManager.getLastKnownLocation(provider);
		}
		
		if(!DGPreferences.getSelectedCategoryValue(SplashScreen.this).equalsIgnoreCase("")){
		}
		
		// Stores 20.0 only when no distance is saved, so a value the user picked is kept.
		if(DGPreferences.getSeletedDistanceValue(SplashScreen.this).equalsIgnoreCase("")){
		DGPreferences.storeSeletedDistanceValue(SplashScreen.this, "20.0");
		}
		
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            // Empty when nothing is stored or the app version changed.
            regid = getRegistrationId(this);
            // This routing runs on the main thread three seconds after launch, whether or not
            // registration has finished. It starts the next screen but does not finish the splash;
            // the data callbacks do that.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                	LogUtils.errorLog("ActivityFinish","false");
                	
                    // No registration token means the user has not verified yet. With a token, a
                    // stored referring merchant wins. Otherwise the favourite category becomes the
                    // selected category before the list opens.
                    if (DGPreferences.getRegistrationToken(SplashScreen.this).equalsIgnoreCase("")) {
                    	startActivity(new Intent(SplashScreen.this,Registration_Activity.class));
					}else{
						if (!DGPreferences.getIsReferredByMerchant(SplashScreen.this).equalsIgnoreCase("")) {
                    		Intent in1=new Intent(SplashScreen.this, DetailActivity.class);
                    		in1.putExtra("id", "" + DGPreferences.getIsReferredByMerchant(SplashScreen.this));
                    		startActivity(in1);							
                		}else{
		                	DGPreferences.storeSelectedCategoryValue(SplashScreen.this, DGPreferences.getFavCategory(SplashScreen.this));
		                	startActivity(new Intent(SplashScreen.this, SolonlistActivity.class));
                		}
					}
                }
            }, 3000);
            // Registration runs on every launch, even when a registration id is already stored.
            registerInBackground();
        }else {
        	CustomPopup dialog = new CustomPopup(SplashScreen.this, R.style.Theme_Dialog);
            dialog.setPupoMessage("Please install google play services APK in your device is order to use this application.");
            dialog.getRightButton("OK").setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // OK both closes the popup and ends the activity.
                            dialog.dismiss();
                            finish();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Returns true only for SUCCESS. A recoverable error shows the Play Services dialog; any other
     * error finishes the activity. Both cases return false, so onCreate also shows its own popup.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("GPS", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * The Integer.MIN_VALUE default keeps a missing version from matching a real versionCode. For
     * example, an id saved under version 5 is returned as "" once the app reports version 6.
     */
    public String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(SplashScreen.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Reads the versionCode of this app's own package and turns the checked lookup failure into a
     * RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * On a worker thread it registers with GCM (a blocking network call), saves the id with the
     * server flag false, then sends it to the backend. On IOException the backend call is skipped,
     * so neither data callback runs. The returned message is ignored by onPostExecute.
     */
    public void registerInBackground() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(SplashScreen.this);
                    }
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;
                    // Must come before sendRegistrationIdToBackend, which reads the id back
                    // through getRegistrationId and would get "" without a saved matching version.
                    storeRegistrationId(SplashScreen.this, regid, false);
                    sendRegistrationIdToBackend();
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Object result) {
            }
        }.execute(null, null, null);
    }

    private void sendRegistrationIdToBackend() {
        String lat = "";
        String Lon = "";
        if (location != null) {
            lat = "" + location.getLatitude();
            Lon = "" + location.getLongitude();
        } else {
            lat = "0";
            Lon = "0";
        }

        String param = "";
        // Builds the JSON by concatenation, with coordinates sent as strings, e.g.
        // {"deviceId":"…","notificationId":"…","notificationType":"gcm", "lat":"0","lon":"0"} when
        // location is null.
        String Request = "{" + "\"deviceId\":" + "\"" + DeviceUtills.getDeviceID(this) + "\","
                + "\"notificationId\":" + "\"" + getRegistrationId(this) + "\","
                + "\"notificationType\":" + "\"" + "gcm" + "\", " + "\"lat\":" + "\"" + lat + "\","
                + "\"lon\":" + "\"" + Lon + "\"" + "}";

        HashMap<String, String> hashRequest = new HashMap<String, String>();
        hashRequest.put(WASoapClient.KEY_PARAM, param);
        hashRequest.put(WASoapClient.KEY_REQUEST, Request);

        UserBL userBL = new UserBL(this, this);
        // A false return means the request was not started and is only logged. Otherwise the
        // result arrives later in dataRetreived or dataRetreivalFailed, because this activity is
        // the listener.
        if (!userBL.registerDevice(hashRequest)) {
            LogUtils.errorLog("ActivityFinish","1 true");
        }
    }

    /**
     * isSavedatserver is false right after GCM registration and true only after the server accepts
     * the device.
     */
    private void storeRegistrationId(Context context, String regId,boolean isSavedatserver) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putBoolean("ISSAVEDATSERVER", isSavedatserver);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    @Override
    public void dataRetreived(BLData data) {
        // Only BL_REGISTER_DEVICE is handled, and data.data must be a LookbookSettingDO. The
        // server's settings replace the defaults loaded at start, the update_category broadcast
        // tells listening components, and finish removes the splash.
        if (data.method == BLMethods.BL_REGISTER_DEVICE) {
            storeRegistrationId(this, regid,true);
            LookbookSettingDO objLookbookSetting=(LookbookSettingDO)data.data;
            DGPreferences.storeIsLookbookEnabled(this, objLookbookSetting.getLookBookEnabled());
            UILApplication.setCategoryData(objLookbookSetting,objLookbookSetting.getLookBookEnabled());
            startSalonActivity(objLookbookSetting.getLookBookEnabled());
            try {
                sendBroadcast(new Intent("in.telmebex.update_category"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    @Override
    public void dataRetreivalFailed(BLError error) {
        // On failure, category data is reloaded from the stored or built-in string with the
        // lookbook flag taken from it, and the splash finishes.
        if (error.method == BLMethods.BL_REGISTER_DEVICE) {
            getDefaultCategories();

            startSalonActivity(false);
            finish();
        }
    }

    public void startSalonActivity(boolean isLookBookEnabled) {
        try {
            // Only writes a log entry; no activity is started here.
            LogUtils.errorLog("ActivityFinish","true");
        } catch (Exception e) {
           
        }
    }

    public void getDefaultCategories() {
        String str = "{\"lookBookEnabled\":true, \"categories\":["
                + "{\"id\":\"1\",\"name\":\"cna\",\"displayName\":\"Clothing & Accessories\",\"type\":\"CAT\",\"rank\":\"1\"},"
                + "{\"id\":\"2\",\"name\":\"bnf\",\"displayName\":\"Voguish Bags & Happy Feet\",\"type\":\"CAT\",\"rank\":\"2\"},"
                + "{\"id\":\"4\",\"name\":\"dns\",\"displayName\":\"Designers Hub\",\"type\":\"CAT\",\"rank\":\"4\"},"
                + "{\"id\":\"3\",\"name\":\"sns\",\"displayName\":\"Salons Pick & Spa Indulgence\",\"type\":\"CAT\",\"rank\":\"3\"},"
                + "{\"id\":\"5\",\"name\":\"btq\",\"displayName\":\" Boutiques & Curated Services\",\"type\":\"CAT\",\"rank\":\"5\"},"
                + "{\"id\":\"6\",\"name\":\"jwl\",\"displayName\":\"Love for Jewels\",\"type\":\"CAT\",\"rank\":\"6\"}"
                + "]}";

        // The built-in list is stored only when no category string exists. The stored string is
        // then parsed either way, so a saved list always wins over the defaults.
        if (DGPreferences.getCategoryString(this).equalsIgnoreCase("")) {
            DGPreferences.storeCategoryString(this, str);
        }

        LookBookSettingParser categoryParser = new LookBookSettingParser();
        categoryParser.Parse(DGPreferences.getCategoryString(this));
        LookbookSettingDO objLookbookSetting=(LookbookSettingDO)categoryParser.getData();
        DGPreferences.storeIsLookbookEnabled(this,objLookbookSetting.getLookBookEnabled());
        UILApplication.setCategoryData(objLookbookSetting,objLookbookSetting.getLookBookEnabled());
    }
}
