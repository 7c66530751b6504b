/*
 * Walks favourites through the app: adding from a list row and from the detail screen, listing
 * them from the side menu, and removing one after confirmation. The back end's stored favourites
 * are checked at each step. openList is shared with other tests; it brings up the list screen as
 * the splash leaves it, with a stored category and a location fix, and menuRow finds a side-menu
 * row by its text.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.telmebex.Common.DGPreferences;
import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLMethods;

public class FavoriteActivityTest extends AppTestBase {

	/**
	 * Unregistered, a row's heart sends to registration; registered, the heart and the detail
	 * screen's heart add favourites (a second tap only toasts); the side menu's Favorites lists them
	 * with distance, and removing one after the confirmation drops it at the back end and the list.
	 */
	@Test
	public void addFromListAndDetailThenListAndRemove() throws Exception {
		SolonlistActivity list = openList(this);
		ListView rows = list.findViewById(R.id.lvList);
		assertEquals("Threads and Tales", text(rows.getChildAt(0), R.id.tvSalonName));

		rows.getChildAt(0).findViewById(R.id.llFav).performClick();
		// Without registration the row's heart only sends the user to registration.
		nextStarted(Registration_Activity.class);

		// The returned token is the key for reading this user's favourites from the test back end.
		String token = registerUser("9876543210", "Anu");
		rows.getChildAt(0).findViewById(R.id.llFav).performClick();
		waitFor(() -> "Threads and Tales is added to your Favorites.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.getFavorites(token).size());
		rows.getChildAt(0).findViewById(R.id.llFav).performClick();
		assertEquals("Threads and Tales is already marked as your Favorite.", ShadowToast.getTextOfLatestToast());
		// A repeat tap on a favourite only toasts: exactly one favourites POST is in the request
		// log.
		assertEquals(1, server.getRequestLog().stream().filter(r -> r.startsWith("POST") && r.contains("favorites")).count());

		rows.getChildAt(1).performClick();
		DetailActivity detail = open(DetailActivity.class, nextStarted(DetailActivity.class));
		// The detail title is filled in asynchronously, so it is awaited through the window's view
		// tree.
		waitFor(() -> "The Gentlemen Store".equals(text(detail.getWindow().getDecorView(), R.id.tvTitle)));
		detail.findViewById(R.id.ivFav).performClick();
		waitFor(() -> "The Gentlemen Store is added to your Favorites.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, server.getFavorites(token).size());

		list.findViewById(R.id.ivMenu).performClick();
		menuRow(list, "Favorites").performClick();
		FavoriteActivity favorites = open(FavoriteActivity.class, nextStarted(FavoriteActivity.class));
		ListView favRows = favorites.findViewById(R.id.lvLookbookList);
		// The favourites screen loads its rows asynchronously; both added merchants must arrive.
		waitFor(() -> favRows.getAdapter().getCount() == 2);
		// The address ends with the distance, formatted as ", #" then a number with two decimals
		// and "km".
		assertTrue(text(favRows.getChildAt(0), R.id.tvAddress).matches(".*, #\\d+\\.\\d\\dkm"));

		View first = favRows.getChildAt(0);
		String removed = text(first, R.id.tvSalonName);
		// On the favourites screen the heart removes, but only after a confirmation popup naming
		// the merchant.
		first.findViewById(R.id.llFav).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Do you want to remove " + removed + " from your favorites?", text(confirm, R.id.tvMessage));
		confirm.findViewById(R.id.btnOk).performClick();
		waitFor(() -> favRows.getAdapter().getCount() == 1);
		assertEquals(1, server.getFavorites(token).size());
		// The row left is the merchant that was not removed.
		assertNotEquals(removed, text(favRows.getChildAt(0), R.id.tvSalonName));
	}

	/** A favourites response with no data shows the empty text. */
	@Test
	public void nullFavoritesShowNone() {
		FavoriteActivity favorites = open(FavoriteActivity.class, new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class));
		// A null answer must show the empty message rather than fail on missing data.
		favorites.dataRetreived(new BLData(null, BLMethods.BL_GET_FAVROITE));
		assertEquals("You have not marked anything as your Favorite yet.", text(favorites, R.id.tvNoFound));
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.tvNoFound).getVisibility());
	}

	/**
	 * The list screen as the app reaches it: the splash has run (categories, radius "20.0"), a
	 * category is chosen and the device has a fix in the city; waits for the first rows.
	 */
	static SolonlistActivity openList(AppTestBase test) {
		test.giveLocation(12.9716, 77.5946);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		test.waitFor(splash::isFinishing);
		// The category is stored directly instead of being picked, so the list loads that category
		// at once.
		DGPreferences.storeSelectedCategoryValue(RuntimeEnvironment.getApplication(), "cna");
		SolonlistActivity list = Robolectric.buildActivity(SolonlistActivity.class, new Intent()).setup().get();
		// Waits for laid-out row views, not just data, because callers click rows by position.
		test.waitFor(() -> {
			ListView rows = list.findViewById(R.id.lvList);
			return rows != null && rows.getChildCount() > 0;
		});
		return list;
	}

	/** The side menu's row with that name. */
	private static View menuRow(BaseActivity screen, String name) {
		ListView menu = screen.findViewById(R.id.lvMenuItem);
		// The menu's rows are built through the main looper, so it is drained before they are
		// scanned.
		shadowOf(screen.getMainLooper()).idle();
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (name.equals(text(menu.getChildAt(i), R.id.tvCategoryName))) {
				return menu.getChildAt(i);
			}
		}
		// A missing row fails the test instead of returning null.
		throw new AssertionError("no menu row " + name);
	}
}
