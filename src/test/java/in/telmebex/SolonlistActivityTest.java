/*
 * Covers the merchant list screen as reached through the splash. It loads merchants around a
 * location, pages through them, shows a map with markers and info windows, and reloads on a
 * keyword or a category change. It also waits for a first location, and searches a place by name
 * when location is off. Each test sets the location providers through Robolectric's
 * LocationManager shadow and starts the app. It then checks both the rows shown and the
 * merchant-find requests in the back end's request log. Utills.PAGE_ITEM is a static page size
 * that tests shrink and the After method restores.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import in.telmebex.utils.Utills;

/**
 * The merchant list and map from the app's start: a token registered over the back end's
 * HTTP API, then the splash, which stores the radius "20.0" and routes to the list.
 */
public class SolonlistActivityTest extends AppTestBase {

	/**
	 * PAGE_ITEM is static and shared by every test in the run, so without this reset to 40 a
	 * shrunken page size would carry into later tests.
	 */
	@After
	public void restorePageSize() {
		Utills.PAGE_ITEM = 40;
	}

	/**
	 * With a fix, the side menu's category lists its merchants nearest first, with address,
	 * distance, stars and offer/appointment marks; the end of a full page asks for the next; the
	 * map shows a marker each; the keyword narrows; another category reloads.
	 */
	@Test
	public void nearbyMerchantsListPagingMapKeywordAndCategory() throws Exception {
		Utills.PAGE_ITEM = 3; // the back end has 4 merchants of a category nearby: two pages of 3
		giveLocation(12.9716, 77.5946);
		SolonlistActivity list = startApp();

		pickCategory(list, "Clothing & Accessories");
		// Two finds and four rows: page 1 returns 3 merchants, a full page, so the screen asks for
		// page 2, which brings the fourth.
		waitFor(() -> finds("group=cna").size() == 2 && list.salonAdapter.getCount() == 4);
		List<String> asked = finds("group=cna");
		// Shows the whole query the screen builds: group cna for this category, the given
		// coordinates, distance 20 from the stored radius "20.0", and page 1 with pageSize equal
		// to PAGE_ITEM.
		assertTrue(asked.get(0), asked.get(0).endsWith("find?group=cna&keyword=&latitude=12.9716&longitude=77.5946"
				+ "&distance=20&pageNum=1&pageSize=3&mfilter=All&sortBy=distance"));
		assertTrue(asked.get(1), asked.get(1).contains("&pageNum=2&pageSize=3&"));
		assertEquals("Clothing & Accessories", text(list, R.id.tvTitle));

		ListView rows = list.findViewById(R.id.lvList);
		assertEquals("Threads and Tales|The Gentlemen Store|Little Loom|Urban Layers", names(rows));
		View first = rows.getChildAt(0);
		// The address and the distance share one text, joined by ", #" with the distance in km.
		assertEquals("12 Brigade Arcade MG Road Bengaluru, #1.39km", text(first, R.id.tvAddress));
		assertEquals(R.drawable.new_star, drawable(first, R.id.ivStar4));
		assertEquals(R.drawable.half_star, drawable(first, R.id.ivStar5)); // rating 4.3
		assertEquals(View.VISIBLE, first.findViewById(R.id.llOffers).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.llAppointment).getVisibility());
		View second = rows.getChildAt(1);
		assertEquals(R.drawable.new_star_gray, drawable(second, R.id.ivStar5)); // rating 3.9
		assertEquals(View.GONE, second.findViewById(R.id.llOffers).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.llAppointment).getVisibility());

		// ivList switches views: this tap shows the map and its GPS button, and the second tap
		// below returns to the list before the keyword search.
		list.findViewById(R.id.ivList).performClick();
		GoogleMap map = ((MapFragment) list.getFragmentManager().findFragmentById(R.id.map)).getMap();
		assertTrue(list.findViewById(R.id.ivGPS).isShown());
		assertEquals(4, map.getMarkers().size());
		// The camera is centred on the latitude given to giveLocation.
		assertEquals(12.9716, map.getCameraTarget().latitude, 1e-9);
		// The adapter builds the window for marker index 2, which matches the third row, Little
		// Loom.
		View window = map.getInfoWindowAdapter().getInfoWindow(map.getMarkers().get(2));
		assertEquals("Little Loom", text(window, R.id.tvTitle));
		list.findViewById(R.id.ivList).performClick();

		((EditText) list.findViewById(R.id.etSearchBox)).setText("loom");
		// Exactly one keyword=loom request and one row show that the keyword result replaces the
		// four earlier rows rather than adding to them.
		waitFor(() -> finds("keyword=loom").size() == 1 && list.salonAdapter.getCount() == 1);
		assertEquals("Little Loom", names(rows));

		pickCategory(list, "Designers Hub");
		// The new category starts from scratch: one find for dns, and only its two merchants
		// remain, none of the cna rows.
		waitFor(() -> finds("group=dns").size() == 1 && list.salonAdapter.getCount() == 2);
		assertEquals("Anika Couture|Studio Nine", names(rows));
		assertEquals("Designers Hub", text(list, R.id.tvTitle));
	}

	/**
	 * Paging: a full last page is followed by one empty page and no more; a keyword search
	 * asks its later pages with the same keyword.
	 */
	@Test
	public void pagingStopsAfterTheLastPageAndKeepsTheKeyword() throws Exception {
		Utills.PAGE_ITEM = 2; // the 4 merchants of the category nearby fill two pages exactly
		giveLocation(12.9716, 77.5946);
		SolonlistActivity list = startApp();
		pickCategory(list, "Clothing & Accessories");
		ListView rows = list.findViewById(R.id.lvList);
		// With 2 per page, pages 1 and 2 are full, so page 3 is asked; it returns nothing, and the
		// list's footer is removed.
		waitFor(() -> finds("&pageNum=3&").size() == 1 && rows.getFooterViewsCount() == 0);
		// One more idle second gives the screen room to ask a fourth page; the count of 3 below
		// shows it does not.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(3, finds("group=cna").size());
		assertEquals(4, list.salonAdapter.getCount());

		// An empty part matches every merchant-find request, so before marks where the keyword's
		// requests start in the log.
		int before = finds("").size();
		((EditText) list.findViewById(R.id.etSearchBox)).setText("the");
		// Two requests for "the": page 1 is full with 2 rows, so page 2 is asked; it brings the
		// third row, and then paging stops.
		waitFor(() -> finds("").size() == before + 2 && rows.getFooterViewsCount() == 0);
		List<String> asked = finds("").subList(before, before + 2);
		assertTrue(asked.get(1), asked.get(1).contains("&keyword=the&") && asked.get(1).contains("&pageNum=2&"));
		assertEquals("The Gentlemen Store|Little Loom|Urban Layers", names(rows));
	}

	/**
	 * Without a fix: a category picked from the opened menu before any fix waits for it, and
	 * the first fix loads that category.
	 */
	@Test
	public void categoryPickedBeforeTheFirstFix() throws Exception {
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		// GPS is enabled, but no location has been simulated, so the screen has a provider and no
		// position.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		SolonlistActivity list = startApp();
		pickCategory(list, "Designers Hub");
		// Only the progress dialog's closing is awaited; zero finds afterwards show that the
		// picked category is held back until a position exists.
		waitFor(() -> !list.progressDialog.isShowing());
		assertEquals(0, finds("").size());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(12.9352);
		fix.setLongitude(77.6245);
		fix.setTime(System.currentTimeMillis());
		// The simulated location reaches the registered listeners, and the first find then uses
		// these coordinates together with the category picked earlier, group=dns.
		shadowOf(manager).simulateLocation(fix);
		waitFor(() -> list.salonAdapter != null && list.salonAdapter.getCount() == 2);
		assertTrue(finds("").get(0).contains("find?group=dns&keyword=&latitude=12.9352&longitude=77.6245&"));
	}

	/**
	 * Location off → the warning; Cancel → the map asks for a place; an unknown place loads
	 * nothing; a known one is geocoded and its merchants are marked around it.
	 */
	@Test
	public void locationOffSearchesAPlaceByName() throws Exception {
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		// With both providers off, the screen shows the warning dialog at start.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		SolonlistActivity list = startApp();

		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("Warning!!!", text(warning, R.id.tvTilte));
		// Cancel leads to the place search: the location-not-found label is shown and the search
		// box's hint asks for a locality.
		warning.findViewById(R.id.btnCancel).performClick();
		assertTrue(list.findViewById(R.id.tvLocation_not_found).isShown());
		EditText place = list.findViewById(R.id.etSearchBox);
		assertEquals("Enter the locality/city to search", place.getHint().toString());
		GoogleMap map = ((MapFragment) list.getFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(24.498243, map.getCameraTarget().latitude, 1e-9);

		place.setText("Atlantis");
		// ivGPS runs the place search on the box's text, sending it as the address to a
		// geocode/json request.
		list.findViewById(R.id.ivGPS).performClick();
		// An unknown place ends with the progress dialog closed, no merchant find and no markers.
		waitFor(() -> asked("geocode/json?address=Atlantis") && !list.progressDialog.isShowing());
		assertEquals(0, finds("").size());
		assertEquals(0, map.getMarkers().size());

		place.setText("Koramangala");
		list.findViewById(R.id.ivGPS).performClick();
		// The test back end geocodes Koramangala to 12.9352, 77.6245, and a find around those
		// coordinates puts markers on the map.
		waitFor(() -> finds("latitude=12.9352&longitude=77.6245").size() == 1 && map.getMarkers().size() > 0);
		assertEquals(4, map.getMarkers().size());
		// Around these coordinates Little Loom comes first, as in firstLocationUpdateLoadsTheList.
		assertEquals("Little Loom", text(map.getInfoWindowAdapter().getInfoWindow(map.getMarkers().get(0)), R.id.tvTitle));
		assertEquals(12.9352, map.getCameraTarget().latitude, 1e-9);
		assertFalse(list.progressDialog.isShowing());
	}

	/**
	 * Without a last known fix: nothing is asked until the location client's first update,
	 * which comes from Android's LocationManager; the list then loads around that fix.
	 */
	@Test
	public void firstLocationUpdateLoadsTheList() throws Exception {
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		SolonlistActivity list = startApp();
		// Start-up is allowed to finish, yet no find is made, because no position exists yet.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, finds("").size());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(12.9352);
		fix.setLongitude(77.6245);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		// Waits for the adapter to exist, which here follows the simulated location.
		waitFor(() -> list.salonAdapter != null);
		assertTrue(finds("").get(0).contains("&latitude=12.9352&longitude=77.6245&"));
		// names joins the rows with "|", so the first element is the top row.
		assertEquals("Little Loom", names(list.findViewById(R.id.lvList)).split("\\|")[0]);
	}

	/** The splash with a registered user routes to the list, which is then started. */
	private SolonlistActivity startApp() throws Exception {
		// A registered user makes the splash route to the list instead of to registration, as in
		// SplashScreenTest.
		registerUser("9811100005", "Meera");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor(splash::isFinishing);
		// Idling three seconds lets the splash's delayed routing run before nextStarted reads the
		// started intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return open(SolonlistActivity.class, nextStarted(SolonlistActivity.class));
	}

	/** Waits for the first load, lets the side menu open as it does after 1 s, taps the category. */
	static void pickCategory(BaseActivity screen, String name) {
		ListView menu = screen.findViewById(R.id.lvMenuItem);
		// The menu opens by itself a second after the first load, so that second is idled first.
		// ivMenu is tapped only if the menu is still hidden, so the tap never acts on a menu that
		// is already open.
		if (!menu.isShown()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		if (!menu.isShown()) {
			screen.findViewById(R.id.ivMenu).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Matches the visible text in tvCategoryName, then clicks and idles so the reload starts
		// before returning; an unknown name fails the test.
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (name.equals(text(menu.getChildAt(i), R.id.tvCategoryName))) {
				menu.getChildAt(i).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu entry " + name);
	}

	private boolean asked(String part) {
		return server.getRequestLog().stream().anyMatch(r -> r.contains(part));
	}

	private List<String> finds(String part) {
		// Only /merchants/find? requests count, so geocode and other calls never enter the totals;
		// an empty part matches every find.
		return server.getRequestLog().stream().filter(r -> r.contains("/merchants/find?") && r.contains(part))
				.collect(Collectors.toList());
	}

	/** The merchant names the list shows, top to bottom, after a layout pass. */
	static String names(ListView rows) {
		// Idling 100 ms lets pending layout and adapter updates reach the rows before they are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView name = rows.getChildAt(i).findViewById(R.id.tvSalonName);
			// Children without tvSalonName are skipped, so footer views add no empty names.
			if (name != null) {
				names.append(names.length() == 0 ? "" : "|").append(name.getText());
			}
		}
		return names.toString();
	}

	private static int drawable(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getBackground()).getCreatedFromResId();
	}
}
