/*
 * Reaches the lookbook list in two ways and checks both its content and how notification results
 * affect it. The first test follows the app's real start: a located, registered user passes the
 * splash, the merchant list's side menu offers Lookbook, the list shows three lookbooks with
 * images from the image endpoint, and a row opens the detail pager for that id. The second opens
 * the list directly, feeds a result to its dataRetreived callback, then stops the server so the
 * bell's request fails. row matches a list entry by its displayed text, so only rows already laid
 * out can be found.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.json.dataobjects.v2.NotificationDO;
import in.telmebex.json.dataobjects.v2.NotificationDataDO;

public class LookBookScreenTest extends AppTestBase {

	/**
	 * The back end enables the lookbook, so the list screen's side menu has "Lookbook"; it
	 * lists each lookbook with its brand name and image, and a tap opens that lookbook's pager.
	 */
	@Test
	public void sideMenuLookbookListsBrandsAndOpensDetail() throws Exception {
		// The merchant list needs a location and a registered user, and both are set before the
		// splash runs so it routes past registration.
		giveLocation(12.9716, 77.5946);
		registerUser("9800000014", "Lia");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor(splash::isFinishing);
		// Advances the main looper three seconds so work the splash has queued runs before the
		// next started screen is taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		SolonlistActivity list = open(SolonlistActivity.class, nextStarted(SolonlistActivity.class));

		list.findViewById(R.id.ivMenu).performClick();
		// A short idle lets the menu open and its rows be laid out before row searches them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		row((ListView) list.findViewById(R.id.lvMenuItem), R.id.tvCategoryName, "Lookbook").performClick();
		LookBookScreen lookbooks = open(LookBookScreen.class, nextStarted(LookBookScreen.class));

		ListView lvLookbookList = lookbooks.findViewById(R.id.lvLookbookList);
		// The test back end serves three lookbooks, so the count shows the list has loaded.
		waitFor(() -> lvLookbookList.getAdapter().getCount() == 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View wedding = row(lvLookbookList, R.id.tvBrandName, "Wedding Season");
		ImageView image = wedding.findViewById(R.id.ivBrandimage);
		waitFor(() -> image.getDrawable() != null);
		// The image URL has a segment between the images prefix and the lookbook path, so only the
		// two ends are matched.
		assertTrue(server.getRequestLog().stream()
				.anyMatch(r -> r.startsWith("GET /data-engine/api/v2/images/") && r.endsWith("/lookbooks/2/brand.png")));

		wedding.performClick();
		Intent detailIntent = nextStarted(LookBookDetailScreen.class);
		assertEquals("2", detailIntent.getStringExtra("LookbookID"));
		LookBookDetailScreen detail = open(LookBookDetailScreen.class, detailIntent);
		ViewPager pager = detail.findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals("Wedding Season", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
		// This lookbook has two looks, and the first page names its brand.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Anika Couture", ((TextView) detail.findViewById(R.id.tvBrandName)).getText().toString());
		waitFor(() -> server.getRequestLog().stream().anyMatch(r -> r.endsWith("/lookbooks/2/look1.jpg")));
	}

	/**
	 * Notifications on the lookbook list: an entry without a date is still listed, and a failed
	 * notification request leaves the loaded lookbook list in place.
	 */
	@Test
	public void notificationsKeepTheLookbookList() {
		LookBookScreen lookbooks = open(LookBookScreen.class, new Intent());
		ListView lvLookbookList = lookbooks.findViewById(R.id.lvLookbookList);
		waitFor(() -> lvLookbookList.getAdapter().getCount() == 3);

		// A general alert with an alert text and an empty url but no date; listing it must not
		// fail over the missing date.
		NotificationDO undated = new NotificationDO();
		undated.setType("GENERAL_ALERT");
		undated.setData(new NotificationDataDO());
		undated.getData().setAlert("Undated alert");
		undated.getData().setUrl("");
		// Calls the screen's callback directly, as if the notification request had returned this
		// single item.
		lookbooks.dataRetreived(new BLData(Collections.singletonList(undated), BLMethods.BL_GET_NOTIFICATION));
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lvNotificationList) != null);
		Dialog notifications = ShadowDialog.getLatestDialog();
		ListView lvNotificationList = notifications.findViewById(R.id.lvNotificationList);
		assertEquals(1, lvNotificationList.getAdapter().getCount());
		notifications.dismiss();

		// With the server stopped the bell's request fails; the lookbook list loaded earlier must
		// stay visible and the no-data text stay hidden.
		server.stop();
		lookbooks.findViewById(R.id.ivNotification).performClick();
		// The progress dialog closing marks the point where the failure has been handled.
		waitFor(() -> !lookbooks.progressDialog.isShowing());
		assertEquals(View.VISIBLE, lvLookbookList.getVisibility());
		assertEquals(View.GONE, lookbooks.findViewById(R.id.tvNoFound).getVisibility());
	}

	/** The visible row of a list whose text view with the given id shows the given text. */
	private static View row(ListView listView, int textId, String text) {
		// Only attached children are searched and the list is never scrolled, so the wanted row
		// must already be on screen.
		for (int i = 0; i < listView.getChildCount(); i++) {
			View row = listView.getChildAt(i);
			TextView tv = row.findViewById(textId);
			if (tv != null && text.equals(tv.getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}
}
