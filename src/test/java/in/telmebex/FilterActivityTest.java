/*
 * Checks the filter screen opened from the list's sort icon. Cancel must return 2222 without
 * reloading the list. Apply must store the sort, radius, offer and subcategory choices, return
 * 1111, and make the list fetch again with them. finds counts merchant-find requests in the back
 * end's log, so each reload shows as one more. The second test covers the screen closing while the
 * Categories tab still reads stored choices, and Apply tapped after the subcategory request
 * failed.
 */
package in.telmebex;

import static in.telmebex.SolonlistActivityTest.names;
import static in.telmebex.SolonlistActivityTest.pickCategory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import in.telmebex.Common.DGPreferences;

public class FilterActivityTest extends AppTestBase {

	/**
	 * The list's sort icon opens the filter with the category's subcategories from the back
	 * end; Cancel returns 2222 and nothing reloads; Apply stores sort, radius, offers and
	 * subcategories, returns 1111, and the list reloads with them.
	 */
	@Test
	public void filterCancelThenApplyReloadsTheList() throws Exception {
		giveLocation(12.9716, 77.5946);
		// With a registered user the splash goes on to the list screen, which the next lines open.
		registerUser("9811100007", "Nila");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor(splash::isFinishing);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		SolonlistActivity list = open(SolonlistActivity.class, nextStarted(SolonlistActivity.class));
		pickCategory(list, "Clothing & Accessories");
		// The baseline is four rows after exactly one find request; later counts are measured
		// against it.
		waitFor(() -> list.salonAdapter != null && list.salonAdapter.getCount() == 4 && finds() == 1);

		FilterActivity filter = openFilter(list);
		filter.findViewById(R.id.btnCancel).performClick();
		assertEquals(2222, shadowOf(filter).getResultCode());
		assertTrue(filter.isFinishing());
		// Robolectric does not hand the result back on its own, so the list gets 2222 fed to it by
		// hand.
		shadowOf(list).receiveResult(new Intent(list, FilterActivity.class), 2222, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After a second of looper time there is still one find: Cancel caused no reload.
		assertEquals(1, finds());

		filter = openFilter(list);
		TabLayout tabs = filter.findViewById(R.id.sliding_tabs);
		assertEquals("Sort By", tabs.getTabAt(0).getText().toString());
		assertEquals("Categories", tabs.getTabAt(1).getText().toString());
		View sortBy = filter.fragment1.getView();
		sortBy.findViewById(R.id.byRating).performClick();
		// These three clicks pick sort by rating, a 5 km radius and the offers-only option on the
		// Sort By tab.
		sortBy.findViewById(R.id.distance_5).performClick();
		sortBy.findViewById(R.id.filter_offer).performClick();
		tabs.getTabAt(1).select();
		ListView subcategories = filter.fragment2.getView().findViewById(R.id.lvMenuItem);
		waitFor(() -> subcategories.getAdapter() != null);
		// A short extra idle lets the subcategory rows lay out before they are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(4, subcategories.getChildCount());
		// Each subcategory row's checkbox carries the filter_offer id, and its text is the
		// subcategory name.
		CheckBox women = subcategories.getChildAt(0).findViewById(R.id.filter_offer);
		assertEquals("Women Wear", women.getText().toString());
		assertEquals("Accessories", text(subcategories.getChildAt(3), R.id.filter_offer));
		women.performClick();

		filter.findViewById(R.id.btnApply).performClick();
		assertEquals(1111, shadowOf(filter).getResultCode());
		assertTrue(filter.isFinishing());
		Context app = filter.getApplicationContext();
		// Subcategory choices are stored per category key, as "id#name".
		assertEquals("womenswear#Women Wear", DGPreferences.getSubcategories(app, "cna"));
		assertEquals(1, DGPreferences.getIsSortByDistance(app));
		assertEquals("5.0", DGPreferences.getSeletedDistanceValue(app));
		assertEquals(false, DGPreferences.getFilterValue(app));

		shadowOf(list).receiveResult(new Intent(list, FilterActivity.class), 1111, null);
		// The reload is done when a second find request has been made and the progress dialog is
		// closed.
		waitFor(() -> finds() == 2 && !list.progressDialog.isShowing());
		// reduce keeps the last matching entry, so this is the reload's request, not the first
		// load's.
		String reload = server.getRequestLog().stream().filter(r -> r.contains("/merchants/find?"))
				.reduce((a, b) -> b).get();
		// The reload asks by the chosen subcategory id (type=womenswear) instead of the whole
		// category, and carries the offer filter and rating sort.
		assertTrue(reload, reload.endsWith("find?type=womenswear&keyword=&latitude=12.9716&longitude=77.5946"
				+ "&distance=20&pageNum=1&pageSize=40&mfilter=withOffer&sortBy=rating"));
		// the back end answers Little Loom (5.18 km) and Threads and Tales; the 5 km radius keeps one
		assertEquals("Threads and Tales", names(list.findViewById(R.id.lvList)));
		// The list's filter line sums up every applied choice in this order.
		assertEquals("Rating; Distance: 5.0 KM; Categories: Women Wear; withOffer", text(list, R.id.tvFilter));
	}

	/**
	 * Leaving the screen while the Categories tab still reads the saved choices does not crash;
	 * Apply tapped when the subcategories never came (the back end is gone) keeps the screen open
	 * and stores nothing.
	 */
	@Test
	public void leavingEarlyAndApplyBeforeTheSubcategories() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		DGPreferences.storeSelectedCategoryValue(app, "cna");
		// A stored subcategory choice gives the Categories tab something to read, and shows later
		// whether Apply overwrote it.
		DGPreferences.storeSubcategories(app, "cna", "menswear#Men Wear");
		List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions on background threads are collected instead of being lost; the previous
		// handler is put back in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			ListView subcategories;
			// Preference lookups lock ContextImpl.class: the tab's reading thread waits there
			// until the screen is gone, while this (main) thread may take the lock again.
			synchronized (Class.forName("android.app.ContextImpl")) {
				ActivityController<FilterActivity> screen = Robolectric.buildActivity(FilterActivity.class, new Intent())
						.setup();
				// The Categories fragment's view must exist so its list can be checked after the
				// screen is gone.
				waitFor(() -> screen.get().fragment2 != null && screen.get().fragment2.getView() != null);
				subcategories = screen.get().fragment2.getView().findViewById(R.id.lvMenuItem);
				// The screen is destroyed while the lock is still held, so the tab's reading
				// finishes only after the screen is gone.
				screen.pause().stop().destroy();
			}
			// Once the lock is released the reading goes on; it ends either in a set adapter or in
			// a collected crash.
			waitFor(() -> subcategories.getAdapter() != null || !crashes.isEmpty());
			// An empty crash list prints as "[]".
			assertEquals("[]", crashes.toString());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}

		server.stop();
		FilterActivity filter = open(FilterActivity.class, new Intent());
		// With the server stopped, the subcategory request fails and shows this toast.
		waitFor(() -> "Error While posting data!".equals(ShadowToast.getTextOfLatestToast()));
		filter.findViewById(R.id.btnApply).performClick();
		// Apply with no subcategories loaded leaves the screen open.
		assertFalse(filter.isFinishing());
		// The earlier stored choice is untouched.
		assertEquals("menswear#Men Wear", DGPreferences.getSubcategories(app, "cna"));
		filter.findViewById(R.id.btnCancel).performClick();
		// Cancel still works, returning 2222.
		assertEquals(2222, shadowOf(filter).getResultCode());
	}

	/** Taps the list's sort icon and opens the screen it starts for result, once its data is in. */
	private FilterActivity openFilter(SolonlistActivity list) {
		list.findViewById(R.id.ivSort).performClick();
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(FilterActivity.class.getName(), started.intent.getComponent().getClassName());
		// The list must use the shared filter request code, or its result handling will not pick
		// the answer up.
		assertEquals(BaseActivity.REQUEST_CODE_FOR_FILTER, started.requestCode);
		FilterActivity filter = open(FilterActivity.class, started.intent);
		// The subcategory list is filled from the back end; once it is set, the config request for
		// category cna has been made.
		waitFor(() -> filter.subCategoryDOList != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.getRequestLog().stream().anyMatch(r -> r.endsWith("config?type=CAT&level=1&parent=cna")));
		return filter;
	}

	/**
	 * Counts both forms of find request: a whole category by group=cna, and a filtered one by
	 * subcategory type=.
	 */
	private long finds() {
		return server.getRequestLog().stream().filter(r -> r.contains("/merchants/find?group=cna")
				|| r.contains("/merchants/find?type=")).count();
	}
}
