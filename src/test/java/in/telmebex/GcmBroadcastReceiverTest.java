/*
 * Drives the app's push receiver by broadcasting receive intents built from a type plus key/value
 * extras. It then reads the notifications held by the shadowed NotificationManager and the intent
 * saved in each one's content PendingIntent. push snapshots the posted list, sends, waits for a
 * new entry and returns the one that was not there before, so each call isolates its own
 * notification. send fires without waiting, for cases where nothing, or only a replacement, should
 * appear. The tests cover where each push type leads when tapped, the Settings switch that holds
 * back review pushes, and a notification id reused after the static counter is rewound.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import in.telmebex.Common.GcmBroadcastReceiver;

public class GcmBroadcastReceiverTest extends AppTestBase {

	/**
	 * The Robolectric application both receives the broadcasts and owns the NotificationManager
	 * whose shadow the helpers inspect.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Each pushed type posts a notification whose tap opens the screen the code names. */
	@Test
	public void eachPushTypePostsANotificationThatOpensItsScreen() {
		// An approved review opens the merchant list with the type, merchant id and alert text,
		// which that screen uses to decide whose reviews to show.
		Intent approved = tapTarget(push("MERCHANT_RATING_APPROVED", "alert", "Your review is live.",
				"merchantId", "111", "merchantName", "Mane Street Salon", "title", "Review approved"));
		assertEquals(SolonlistActivity.class.getName(), approved.getComponent().getClassName());
		assertEquals("MERCHANT_RATING_APPROVED", approved.getStringExtra("type"));
		assertEquals("111", approved.getStringExtra("NotificationMerchantID"));
		assertEquals("Your review is live.", approved.getStringExtra("NotificationMessage"));

		// A rejected review goes to its own screen with the merchant name; reading isApproved with
		// a default of true makes a missing extra fail the check.
		Intent rejected = tapTarget(push("MERCHANT_RATING_REJECTED", "alert", "Not published.",
				"merchantId", "120", "merchantName", "Glitter Box"));
		assertEquals(RejectReviewScreen.class.getName(), rejected.getComponent().getClassName());
		assertEquals("Glitter Box", rejected.getStringExtra("MerchantName"));
		assertEquals(false, rejected.getBooleanExtra("isApproved", true));

		Notification sale = push("GENERAL_ALERT", "alert", "The festive sale starts Friday.",
				"url", "www.shops.example/sale", "imgPath", "offers", "image", "sale.png");
		Intent view = tapTarget(sale);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.shops.example/sale", view.getDataString());
		assertTrue(server.getRequestLog().contains("GET /data-engine/api/v2/images/offers/sale.png"));
		// Inflates the expanded layout to confirm the downloaded picture is shown in ivBigImage at
		// 200 pixels wide.
		ImageView big = sale.bigContentView.apply(app, null).findViewById(R.id.ivBigImage);
		assertEquals(View.VISIBLE, big.getVisibility());
		assertEquals(200, ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth());

		// The lookbook push's entityId reaches the detail screen under the LookbookID key.
		Intent lookbook = tapTarget(push("LOOKBOOK_ALERT", "alert", "New lookbook.", "entityId", "2"));
		assertEquals(LookBookDetailScreen.class.getName(), lookbook.getComponent().getClassName());
		assertEquals("2", lookbook.getStringExtra("LookbookID"));

		Intent fav = tapTarget(push("FAV_NOTIFY", "alert", "New offer.", "merchantId", "105",
				"merchantName", "Carry Me Home"));
		assertEquals(FavoriteActivity.class.getName(), fav.getComponent().getClassName());
		assertEquals("105", fav.getStringExtra("merchantId"));

		// Appointment pushes pass entityId through unchanged and repeat the type under the
		// capitalised Type key, not the lower-case type used for reviews.
		Intent appointment = tapTarget(push("APPOINTMENT_ACCEPTED", "alert", "Confirmed.",
				"merchantId", "108", "merchantName", "Anika Couture", "entityId", "1"));
		assertEquals(AppointmentActivity.class.getName(), appointment.getComponent().getClassName());
		assertEquals("1", appointment.getStringExtra("entityId"));
		assertEquals("APPOINTMENT_ACCEPTED", appointment.getStringExtra("Type"));

		// A type the receiver does not recognise falls back to the notification list screen.
		Intent other = tapTarget(push("SOMETHING_NEW", "alert", "Hello."));
		assertEquals(NotificationScreen.class.getName(), other.getComponent().getClassName());
	}

	/** Error path: with the review switch turned off in Settings, a review push posts nothing. */
	@Test
	public void switchedOffTypePostsNothing() {
		// One click on toggleNoti2 changes the stored review switch before either push arrives.
		PreferenceScreen settings = open(PreferenceScreen.class, new Intent());
		settings.toggleNoti2.performClick();

		// Uses send, not push, because push waits for a new notification that this case must not
		// produce; the favourite push that follows is the one expected to appear.
		send("MERCHANT_RATING_APPROVED", "alert", "Your review is live.", "merchantId", "111");
		Intent fav = tapTarget(push("FAV_NOTIFY", "alert", "New offer.", "merchantId", "105"));

		// Exactly one notification in total: the favourite one, so the review broadcast added
		// nothing.
		assertEquals(1, notifications().size());
		assertEquals(FavoriteActivity.class.getName(), fav.getComponent().getClassName());
	}

	/** A favourite push keeps its own title, and after the counter restarts a reused id opens the new merchant. */
	@Test
	public void favouritePushKeepsTitleAndReusedIdOpensNewMerchant() {
		// Saving the static counter lets the test rewind it, so the next push is posted under the
		// same id as the first.
		int id = GcmBroadcastReceiver.NOTIFICATION_ID;
		Notification first = push("FAV_NOTIFY", "alert", "New offer.", "merchantId", "105",
				"merchantName", "Carry Me Home", "title", "Carry Me Home offers");
		// The title extra replaces the default heading in the collapsed view.
		assertEquals("Carry Me Home offers", text(first.contentView.apply(app, null), R.id.title));

		// The process restarts: the counter starts again while the first notification is still shown.
		GcmBroadcastReceiver.NOTIFICATION_ID = id;
		// A post under an existing id replaces that notification instead of adding one, so push
		// cannot detect it; the test waits for the text at that id to change.
		send("FAV_NOTIFY", "alert", "Bridal week.", "merchantId", "108", "merchantName", "Anika Couture");
		waitFor(() -> "Bridal week.".equals(text(shadowOf(app.getSystemService(NotificationManager.class))
				.getNotification(id).contentView.apply(app, null), R.id.text)));
		// The tap intent at the reused id must carry the second merchant, so the PendingIntent has
		// to be refreshed along with the view and not keep the first merchant's extras.
		Intent fav = tapTarget(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id));
		assertEquals("108", fav.getStringExtra("merchantId"));
		assertEquals("Anika Couture", fav.getStringExtra("merchantName"));
	}

	/** Sends the push service's broadcast and returns the notification it made the app post. */
	private Notification push(String type, String... extras) {
		// Copy of the list before sending; the new notification is found as the difference.
		List<Notification> before = notifications();
		send(type, extras);
		waitFor(() -> notifications().size() > before.size());
		List<Notification> now = notifications();
		// Removing every notification seen before leaves the one this broadcast added at index 0.
		now.removeAll(before);
		return now.get(0);
	}

	private void send(String type, String... extras) {
		// The push service's receive action and the app's package as category, so the app's
		// receiver picks it up like a real push.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("in.telmebex");
		intent.putExtra("type", type);
		// Extras come as alternating key and value; an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(intent);
	}

	private List<Notification> notifications() {
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	private static Intent tapTarget(Notification notification) {
		// Robolectric records the intent each PendingIntent wraps, which is what a tap would
		// launch.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}
}
