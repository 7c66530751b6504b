/*
 * Base for app tests: each test gets its own back end, and helpers drive Robolectric's main
 * looper, fake a location, start activities, create users over the API and read TextViews.
 * Robolectric runs the paused main looper only when asked, so any assertion on a server result
 * must come after waitFor.
 */
package in.telmebex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import in.telmebex.webaccess.ServiceURLs;
import stubserver.BackEndServer;

/**
 * Starts the back-end replacement on a free loopback port for each test and points the app's
 * base URL setting at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

	protected BackEndServer server;

	@Before
	public void startServer() throws Exception {
		server = BackEndServer.start(0);
		// Set before any activity starts, so every app call in the test goes to this server.
		ServiceURLs.BASE_URL = server.getBaseUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; background calls post their results there. */
	protected void waitFor(BooleanSupplier condition) {
		// Sets a 15 s deadline. Idling comes before the check, so posted results are applied
		// before the condition is read.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails the test once the deadline has passed; otherwise it checks again every 20 ms.
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A device with location on and a last known fix in the back end's city. */
	protected void giveLocation(double lat, double lon) {
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		// The provider is enabled and given a last known fix, so a lookup of the last GPS location
		// returns these coordinates.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Stops the back end and empties the image caches, so an image must be fetched and can't be. */
	protected void goOfflineWithoutCachedImages() {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
		server.stop();
	}

	/** The next activity the app started, asserted to be of the given class. */
	protected Intent nextStarted(Class<? extends Activity> type) {
		// getNextStartedActivity removes the intent it returns, so a second call sees the one
		// after it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the activity that an intent names, through its whole creation. */
	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() runs create, start, post-create, resume and visible, so views and lifecycle
		// callbacks are in place on return.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Registers and verifies a mobile over the back end's HTTP API and stores the token and favourite category, as verification does. */
	protected String registerUser(String mobile, String name) throws Exception {
		// The first POST makes the server issue a one-time code. The second sends that code back,
		// read from the server, and the answer is the user.
		send(null, "POST", "consumers", "{\"mobile\":\"" + mobile + "\",\"deviceId\":\"test\",\"tncAccepted\":\"true\"}");
		String answer = send(null, "POST", "consumers/verify", "{\"userName\":\"" + name + "\",\"mobile\":\"" + mobile
				+ "\",\"otp\":\"" + server.getActivationCode(mobile) + "\"}");
		org.json.JSONObject user = new org.json.JSONObject(answer);
		String token = user.getString("idToken");
		// Stored where the app looks for them, so screens opened afterwards act as signed in.
		in.telmebex.Common.DGPreferences.storeRegistrationToken(RuntimeEnvironment.getApplication(), token);
		in.telmebex.Common.DGPreferences.storeFavCategory(RuntimeEnvironment.getApplication(), user.getString("favCategory"));
		return token;
	}

	/** Sends a request straight to the back end, with the user's token when there is one. */
	protected String send(String token, String method, String path, String body) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.getBaseUrl() + path)
				.openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Content-Type", "application/json");
		if (token != null) {
			c.setRequestProperty("Authorization", "Bearer " + token);
		}
		// A body is always written, so this helper suits requests that carry one, POST and PUT
		// here.
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		// Any status other than 200 fails the test, with the path in the message.
		assertTrue(path + " refused", c.getResponseCode() == 200);
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** The text of a TextView found in a view, dialog or activity. */
	static String text(Object parent, int id) {
		// Anything that is neither a View nor a Dialog is cast to Activity; a found view that
		// isn't a TextView fails with ClassCastException.
		View view = parent instanceof View ? ((View) parent).findViewById(id)
				: parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((Activity) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
