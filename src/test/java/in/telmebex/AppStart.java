/*
 * Order matters here. BASE_URL must point at the server before the splash is built, and the next
 * activity can only be read after the splash has finished and its delayed posts have run.
 */
package in.telmebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import in.telmebex.webaccess.ServiceURLs;
import stubserver.BackEndServer;

/**
 * The app's start (README): runs the back-end replacement, launches the launcher activity in
 * Robolectric with the real application, lets the splash route, prints the screen it reached and
 * saves a picture of it as target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Port 0 lets the server take any free port.
		BackEndServer server = BackEndServer.start(0);
		ServiceURLs.BASE_URL = server.getBaseUrl();
		System.out.println("Back end running at " + server.getBaseUrl());
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		System.out.println("Started " + splash.getClass().getSimpleName() + " with "
				+ RuntimeEnvironment.getApplication().getClass().getSimpleName());
		// Allows at most 100 rounds of 50 ms, about 5 s, for the splash to finish, and stops early
		// once isFinishing is true.
		for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Runs main-looper work posted up to 3 s ahead, so delayed callbacks fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Builds the started screen from the intent's class name and passes the intent, so its
		// extras reach the screen.
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Splash routed to " + screen.getClass().getSimpleName());
		View root = screen.getWindow().getDecorView();
		// The decor view is laid out to the configured 360×640 dp xhdpi screen, so the bitmap
		// takes that size in pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
		server.stop();
	}
}
