/*
 * Tests registration from a clean install. startAtRegistration runs the splash, which with no
 * stored token starts the registration screen, and opens that screen. submit enters a number,
 * ticks the terms box and presses Submit, so the number is the only thing that varies. The tests
 * cover a valid submit that reaches the consumers endpoint and opens Verification, device
 * registration when the splash could not save the device, the short-number popup, the promo search
 * list, a promo code filled from an install referrer, and the terms link. The test back end
 * records requests and issued activation codes, and the assertions read both.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import in.telmebex.Common.DGPreferences;
import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.utils.DeviceUtills;
import in.telmebex.webaccess.ServiceURLs;

public class RegistrationTest extends AppTestBase {

	/**
	 * Request line the test back end logs for consumer registration.
	 */
	static final String CONSUMERS = "POST /data-engine/api/v2/consumers";

	/** The app's start with no token: the splash routes to the registration screen, opened here. */
	private Registration_Activity startAtRegistration() {
		// Robolectric's setup runs the splash through create, start and resume.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor(splash::isFinishing);
		// Three seconds of looper time let the splash start its next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return open(Registration_Activity.class, nextStarted(Registration_Activity.class));
	}

	private void submit(Registration_Activity screen, String mobile) {
		((EditText) screen.findViewById(R.id.etMobileno)).setText(mobile);
		((CheckBox) screen.findViewById(R.id.cbBox)).setChecked(true);
		screen.findViewById(R.id.btnSubmit).performClick();
	}

	private boolean started() {
		// Peeks, so the started intent stays queued for nextStarted.
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
	}

	/** Number + T&C → the server registers the consumer → Verification with phone and name. */
	@Test
	public void submitRegistersConsumerAndOpensVerification() {
		Registration_Activity screen = startAtRegistration();
		submit(screen, "9876543210");
		waitFor(this::started);

		Intent verification = nextStarted(Verification_Activity.class);
		assertEquals("9876543210", verification.getStringExtra("phone"));
		// No name is entered on this screen, so the extra is empty.
		assertEquals("", verification.getStringExtra("name"));
		assertTrue(server.getRequestLog().contains(CONSUMERS));
		// An activation code has been issued for the number, which Verification will ask for.
		assertTrue(server.getActivationCode("9876543210") != null);

		// The screen waits for the verification's result and hands 7777 on to its own caller.
		assertFalse(screen.isFinishing());
		// receiveResult needs the very intent the screen started, so the one taken by nextStarted
		// is passed back.
		shadowOf(screen).receiveResult(verification, 7777, null);
		assertTrue(screen.isFinishing());
		assertEquals(7777, shadowOf(screen).getResultCode());
	}

	/** Device not saved at the server: Submit registers the device first, then the consumer. */
	@Test
	public void submitRegistersDeviceFirstWhenSplashCouldNot() throws Exception {
		String live = ServiceURLs.BASE_URL;
		// A local address that does not answer makes the splash's device save fail, which the
		// stored flag below confirms.
		ServiceURLs.BASE_URL = "http://127.0.0.1:9/data-engine/api/v2/";
		Registration_Activity screen = startAtRegistration();
		// The real URL is restored before Submit, so only the splash's call fails.
		ServiceURLs.BASE_URL = live;
		// A default of true makes the check fail if the flag was never written.
		assertFalse(screen.getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.getBoolean("ISSAVEDATSERVER", true));

		((EditText) screen.findViewById(R.id.etPromoCode)).setText("MRR103");
		submit(screen, "9876543210");
		waitFor(this::started);

		nextStarted(Verification_Activity.class);
		// The device is now known to the back end under this device's id, so Submit registered it.
		assertTrue(server.getDevices().containsKey(DeviceUtills.getDeviceID(screen)));
		assertTrue(server.getActivationCode("9876543210") != null);
		// The promo code went with the consumer registration: the merchant is the referrer.
		String verified = send(null, "POST", "consumers/verify", "{\"userName\":\"Asha\",\"mobile\":\"9876543210\",\"otp\":\""
				+ server.getActivationCode("9876543210") + "\"}");
		assertTrue(verified.contains("\"refMerchantId\":\"103\""));
	}

	/** Error path: a number shorter than 10 digits shows the popup and sends nothing. */
	@Test
	public void shortNumberShowsPopupAndSendsNothing() {
		Registration_Activity screen = startAtRegistration();
		// Five digits, fewer than the ten the screen requires.
		submit(screen, "98765");
		shadowOf(Looper.getMainLooper()).idle();

		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals("Please enter a valid Indian mobile number",
				((TextView) popup.findViewById(R.id.tvMessage)).getText().toString());
		// No consumers request and no activation code: validation stopped Submit before any
		// network call.
		assertFalse(server.getRequestLog().contains(CONSUMERS));
		assertNull(server.getActivationCode("98765"));
		assertFalse(started());
	}

	/** Typing in the promo field searches after the delay; picking a merchant fills MRR<id>. */
	@Test
	public void promoSearchListsMerchantsAndPickFillsCode() {
		Registration_Activity screen = startAtRegistration();
		EditText promo = (EditText) screen.findViewById(R.id.etPromoCode);
		// Setting text triggers the search after its delay, so the test waits for the list to
		// appear.
		promo.setText("Loom");
		ListView list = (ListView) screen.findViewById(R.id.lvPromocode);
		waitFor(() -> list.getVisibility() == View.VISIBLE);

		assertTrue(server.getRequestLog().contains("GET /data-engine/api/v2/promocodes/Loom"));
		assertEquals(1, list.getAdapter().getCount());
		// Builds the first row straight from the adapter instead of relying on layout.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Little Loom", ((TextView) row.findViewById(R.id.tvSubject)).getText().toString());
		assertEquals("22 4th Block Jayanagar Bengaluru",
				((TextView) row.findViewById(R.id.tvMessage)).getText().toString());

		// Picking the merchant writes MRR plus its id into the field and hides the list.
		list.performItemClick(row, 0, 0);
		assertEquals("MRR103", promo.getText().toString());
		assertEquals(View.GONE, list.getVisibility());
		// Sleeps past the search delay, then drains the looper, to show that filling the field
		// does not trigger a search for the code itself.
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(server.getRequestLog().contains("GET /data-engine/api/v2/promocodes/MRR103"));
		assertEquals(View.GONE, list.getVisibility());

		// A search answered with no data leaves an empty list.
		screen.dataRetreived(new BLData(null, BLMethods.BL_SEARCH_PROMOCODE));
		assertEquals(0, list.getAdapter().getCount());
	}

	/** An INSTALL_REFERRER with utm_content stores the promo code and the open screen shows it. */
	@Test
	public void installReferrerFillsPromoCode() {
		Registration_Activity screen = startAtRegistration();
		// The referrer value is URL-encoded, as delivered, and its utm_content parameter carries
		// MRR105.
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(screen.getPackageName())
				.putExtra("referrer", "utm_source%3Dmerchant%26utm_content%3DMRR105");
		// setPackage limits delivery to this app's receiver.
		screen.sendBroadcast(referrer);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("MRR105", DGPreferences.getPromocode(screen));
		assertEquals("MRR105", ((EditText) screen.findViewById(R.id.etPromoCode)).getText().toString());
	}

	/** The terms link opens TermsScreen, which shows the terms text. */
	@Test
	public void termsLinkOpensTermsScreen() {
		Registration_Activity screen = startAtRegistration();
		screen.findViewById(R.id.tvTerms).performClick();

		TermsScreen terms = open(TermsScreen.class, nextStarted(TermsScreen.class));
		String text = terms.getString(R.string.terms_text);
		// The terms text can sit in any view, so the whole window tree is searched.
		assertTrue(findText(terms.getWindow().getDecorView(), text));
	}

	/**
	 * Depth-first search of the view tree; a TextView must match the whole string exactly.
	 */
	private static boolean findText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return true;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (findText(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
