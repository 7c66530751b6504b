/*
 * Checks the two header icons of the Base screen. One icon swaps the fragment held in
 * fragment_place between the map and the list, and the other opens the right-hand side drawer.
 */
package in.telmebex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.navdrawer.SimpleSideDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import in.telmebex.fragment.ListDataFragment;
import in.telmebex.fragment.MapViewFragment;

public class BaseTest extends AppTestBase {

	/** ivList swaps list and map in fragment_place; ivNotification opens the right drawer. */
	@Test
	public void toggleSwapsFragmentsAndBellOpensRightDrawer() {
		Base base = Robolectric.buildActivity(Base.class).setup().get();
		// The screen starts on the map; each ivList tap toggles, so two taps must come back to it.
		assertTrue(placed(base) instanceof MapViewFragment);

		base.findViewById(R.id.ivList).performClick();
		// The fragment swap is a transaction posted to the main looper, so it has to be drained
		// before the fragment manager reports the new fragment.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(placed(base) instanceof ListDataFragment);

		base.findViewById(R.id.ivList).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(placed(base) instanceof MapViewFragment);

		// The drawer has no accessor, so it is read from the private slide_Drawer field by name;
		// renaming that field breaks this test.
		SimpleSideDrawer drawer = ReflectionHelpers.getField(base, "slide_Drawer");
		assertFalse(drawer.isRightSideOpened());
		base.findViewById(R.id.ivNotification).performClick();
		// No looper idle is needed here: the click opens the drawer at once.
		assertTrue(drawer.isRightSideOpened());
	}

	/**
	 * Returns whatever fragment currently sits in the fragment_place container, or null if none.
	 */
	private static Fragment placed(Base base) {
		return base.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
	}
}
