package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import in.telmebex.Common.UILApplication;
import in.telmebex.utils.DeviceUtills;

public class SplashScreenTest extends AppTestBase {

	/** J1: no token stored → the device registers, the server's categories load, then registration. */
	@Test
	public void startRegistersDeviceAndRoutesToRegistration() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor(splash::isFinishing);

		assertTrue(server.getDevices().containsKey(DeviceUtills.getDeviceID(splash)));
		assertTrue(splash.getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.getBoolean("ISSAVEDATSERVER", false));
		assertEquals("cna", UILApplication.arrCategory.get(0).getName());
		assertEquals("Love for Jewels", UILApplication.arrCategory.get(5).getDisplayName());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		nextStarted(Registration_Activity.class);
	}
}
