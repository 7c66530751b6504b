/*
 * Checks the notification list the app keeps on the device, shown in two ways: the bell on
 * Settings opens it as a dialog, and NotificationScreen shows it as a screen. Both show the same
 * six entries, and clicking a row starts the screen for its type with the extras that screen
 * reads, matching the targets of the push notifications. assertRow compares subject, message and
 * date, with the date worked out as today minus a given number of days. The last test builds the
 * adapters directly for one alert, including the BaseActivity2 adapter hosted by the do-nothing
 * Plain2 screen.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLError;
import in.telmebex.json.dataobjects.v2.ItemCategoriesDO;
import in.telmebex.json.dataobjects.v2.NotificationDO;
import in.telmebex.json.dataobjects.v2.NotificationDataDO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationScreenTest extends AppTestBase {

	/** The bell lists the device's notifications; each row opens the screen its type names. */
	@Test
	public void bellListsNotificationsAndEachTypeOpensItsScreen() {
		PreferenceScreen screen = open(PreferenceScreen.class, new Intent());
		screen.ivNotification.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lvNotificationList) != null);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvNotificationList);
		// Robolectric's list shadow lays out the rows so getChildAt can reach them.
		shadowOf(list).populateItems();

		// Six stored notifications: row 0 is dated one day back and row 3 four days back.
		assertEquals(6, list.getCount());
		assertRow(list, 0, "Review Approved for Mane Street Salon",
				"Your review of Mane Street Salon is now live.", 1);
		assertRow(list, 3, "Gerenal Notification", "New lookbook: Wedding Season.", 4);

		list.getChildAt(0).performClick();
		Intent approved = nextStarted(SolonlistActivity.class);
		assertEquals("111", approved.getStringExtra("NotificationMerchantID"));
		assertEquals("MERCHANT_RATING_APPROVED", approved.getStringExtra("type"));
		list.getChildAt(1).performClick();
		assertEquals("Glitter Box", nextStarted(RejectReviewScreen.class).getStringExtra("MerchantName"));
		list.getChildAt(2).performClick();
		// The general alert starts a view intent for its URL, not a named screen, so it is read
		// from the screen's shadow.
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://www.shops.example/festive-sale", view.getDataString());
		list.getChildAt(3).performClick();
		assertEquals("2", nextStarted(LookBookDetailScreen.class).getStringExtra("LookbookID"));
		list.getChildAt(4).performClick();
		assertEquals("105", nextStarted(FavoriteActivity.class).getStringExtra("merchantId"));
		list.getChildAt(5).performClick();
		// Appointment rows carry entityId plus the type under the Type key.
		Intent appointment = nextStarted(AppointmentActivity.class);
		assertEquals("1", appointment.getStringExtra("entityId"));
		assertEquals("APPOINTMENT_ACCEPTED", appointment.getStringExtra("Type"));
	}

	/**
	 * NotificationScreen lists the same notifications; an approved review opens the merchant
	 * list, which then shows that merchant's reviews (needs the `type` extra).
	 */
	@Test
	public void notificationScreenApprovedReviewOpensListWithTheMerchantsReviews() {
		// The app has started once: the splash seeds the search radius the merchant list reads.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor(splash::isFinishing);
		NotificationScreen screen = open(NotificationScreen.class, new Intent());
		waitFor(() -> screen.lvList.getAdapter() != null);
		shadowOf(screen.lvList).populateItems();
		assertEquals(6, screen.lvList.getCount());
		assertRow(screen.lvList, 1, "Review rejecteded for Glitter Box",
				"Your review of Glitter Box could not be published.", 2);

		// The alert row opens its URL on this screen too, just as it does in the dialog.
		screen.lvList.getChildAt(2).performClick();
		assertEquals("https://www.shops.example/festive-sale",
				shadowOf(screen).getNextStartedActivity().getDataString());
		screen.lvList.getChildAt(0).performClick();
		// The intent from the approved row is opened below exactly as a tap would start it.
		Intent approved = nextStarted(SolonlistActivity.class);

		// The merchant list needs a location, so one is supplied just before that screen opens.
		giveLocation(12.9716, 77.5946);
		open(SolonlistActivity.class, approved);
		// The reviews dialog is recognised by its merchantName view, which may appear only after
		// the merchant list has loaded.
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.findViewById(R.id.merchantName) != null;
		});
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.merchantName);
		assertEquals("Reviews of Mane Street Salon", title.getText().toString());
		// The reviews are requested for merchant 111, the id the approved row carried.
		assertTrue(server.getRequestLog().stream().anyMatch(r -> r.contains("merchants/111/ratings")));
	}

	/** A general alert that carries no URL is listed as plain text in both base screens' lists. */
	@Test
	public void generalAlertWithoutUrlIsListed() {
		// One general alert with nothing but its alert text: no url and no date.
		List<NotificationDO> items = new ArrayList<>();
		NotificationDataDO data = new NotificationDataDO();
		data.setAlert("Shops open late today.");
		NotificationDO alert = new NotificationDO();
		alert.setType(BaseActivity.GERNAL_NOTIFICATION);
		alert.setData(data);
		items.add(alert);

		PreferenceScreen screen = open(PreferenceScreen.class, new Intent());
		// Inner adapters need an outer screen instance; getView is called with a null convertView
		// and parent, so a fresh row is inflated.
		View row = screen.new NotificationAdapter(null, items).getView(0, null, null);
		assertEquals("Shops open late today.", text(row, R.id.tvMessage));
		// Plain2 is built but never created, which is enough to own an adapter.
		Plain2 screen2 = Robolectric.buildActivity(Plain2.class).get();
		View row2 = screen2.new NotificationAdapter(null, items).getView(0, null, null);
		assertEquals("Shops open late today.", text(row2, R.id.tvMessage));
	}

	/** The smallest screen on BaseActivity2, which no app screen extends. */
	public static class Plain2 extends BaseActivity2 {
		/**
		 * Every callback is empty: the class exists only to host BaseActivity2's
		 * NotificationAdapter.
		 */
		@Override
		public void initializeControls() {
		}

		@Override
		public void loadCategoryRelatedData(ItemCategoriesDO selectedCategory) {
		}

		@Override
		public void loadCategoryRelatedData(String selectedCategory) {
		}

		@Override
		public void dataRetreived(BLData data) {
		}

		@Override
		public void dataRetreivalFailed(BLError error) {
		}
	}

	private static void assertRow(ListView list, int row, String subject, String message, int daysAgo) {
		assertEquals(subject, ((TextView) list.getChildAt(row).findViewById(R.id.tvSubject)).getText().toString());
		assertEquals(message, ((TextView) list.getChildAt(row).findViewById(R.id.tvMessage)).getText().toString());
		// Expected date in yyyy-MM-dd for now minus daysAgo days; 24L keeps the product a long, so
		// for example 4 days is 345,600,000 ms.
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
				.format(System.currentTimeMillis() - daysAgo * 24L * 3600L * 1000L);
		assertEquals(date, ((TextView) list.getChildAt(row).findViewById(R.id.tvDate)).getText().toString());
	}
}
