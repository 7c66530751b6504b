/*
 * Checks where each non-category entry of the list screen's side menu leads. The app is brought up
 * the way a user first meets it: a location fix, then the splash screen, which goes on to
 * registration. The list screen is then opened directly, and each entry is picked through the
 * shared pickCategory helper. Every pick must produce exactly the next started activity, so the
 * order of picks and checks matters.
 */
package in.telmebex;

import static in.telmebex.SolonlistActivityTest.pickCategory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class BaseActivityTest extends AppTestBase {

	/**
	 * The side menu's entries besides the categories (those are in SolonlistActivityTest):
	 * Favorites without a token → registration marked from=fav; Lookbook; Settings; Spread the
	 * word → a share chooser.
	 */
	@Test
	public void sideMenuEntriesOpenTheirScreens() {
		giveLocation(12.9716, 77.5946);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor(splash::isFinishing);
		// Advances the main looper's clock by three seconds so work the splash posted with a delay
		// runs; only then does the registration start it triggers appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		nextStarted(Registration_Activity.class);
		// no token yet: the list as a notification opens it, after the splash stored its settings
		SolonlistActivity list = open(SolonlistActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SolonlistActivity.class));
		// The adapter field is set only once the list has its data; menu picks before that would
		// act on an unready screen.
		waitFor(() -> list.salonAdapter != null);

		pickCategory(list, "Favorites");
		// Favorites without a stored token does not open a favourites screen; it opens
		// registration with the "from" extra telling where the user came from.
		assertEquals("fav", nextStarted(Registration_Activity.class).getStringExtra("from"));
		pickCategory(list, "Lookbook");
		nextStarted(LookBookScreen.class);
		pickCategory(list, "Settings");
		nextStarted(PreferenceScreen.class);
		pickCategory(list, "Spread the word");
		// The share entry starts a system chooser rather than an app screen, so it is read raw
		// from the application's start queue. The real share intent is then unwrapped from
		// EXTRA_INTENT.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Checkout the great new app"));
		// After the last pick the side menu's list is no longer shown, so picking an entry also
		// closes the menu.
		assertTrue(!list.findViewById(R.id.lvMenuItem).isShown());
	}
}
