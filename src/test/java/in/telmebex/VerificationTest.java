package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.telmebex.Common.DGPreferences;
import in.telmebex.json.dataobjects.VerificationUser;

public class VerificationTest extends AppTestBase {

	static final String MOBILE = "9876543210";

	/** The app's start: splash → registration → Submit (with a promo code) → the verification screen. */
	private Verification_Activity startAtVerification(String promoCode) {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor(splash::isFinishing);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Registration_Activity registration = open(Registration_Activity.class, nextStarted(Registration_Activity.class));
		((EditText) registration.findViewById(R.id.etMobileno)).setText(MOBILE);
		((EditText) registration.findViewById(R.id.etPromoCode)).setText(promoCode);
		((CheckBox) registration.findViewById(R.id.cbBox)).setChecked(true);
		registration.findViewById(R.id.btnSubmit).performClick();
		waitFor(this::started);
		return open(Verification_Activity.class, nextStarted(Verification_Activity.class));
	}

	private boolean started() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
	}

	private void enter(Verification_Activity screen, String name, String code) {
		((EditText) screen.findViewById(R.id.etName)).setText(name);
		((EditText) screen.findViewById(R.id.etPasscode)).setText(code);
		screen.findViewById(R.id.btnOk).performClick();
	}

	private static String title(Dialog popup) {
		TextView title = (TextView) popup.findViewById(R.id.tvTilte);
		return title == null ? null : title.getText().toString();
	}

	/** Info → Contact Us; Resend asks for a new code; name + code → token, name stored → merchant list. */
	@Test
	public void codeVerifiesStoresTokenAndOpensMerchantList() throws Exception {
		Verification_Activity screen = startAtVerification("");

		screen.findViewById(R.id.ivInfo).performClick();
		TextView info = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvInfo);
		Spanned text = (Spanned) info.getText();
		ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
		assertEquals("Contact Us", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
		link.onClick(info);
		nextStarted(ContactUsActivity.class);

		screen.findViewById(R.id.tvResend).performClick();
		waitFor(() -> server.getRequestLog().stream().filter("POST /data-engine/api/v2/consumers"::equals).count() == 2);

		enter(screen, "Asha", server.getActivationCode(MOBILE));
		waitFor(screen::isFinishing);

		nextStarted(SolonlistActivity.class);
		assertEquals(7777, shadowOf(screen).getResultCode());
		assertEquals("Asha", DGPreferences.getUserName(screen));
		assertEquals(MOBILE, DGPreferences.getPhoneNumber(screen));
		assertEquals("cna", DGPreferences.getFavCategory(screen));
		HttpURLConnection favorites = (HttpURLConnection) new URL(server.getBaseUrl() + "favorites").openConnection();
		favorites.setRequestProperty("Authorization", "Bearer " + DGPreferences.getRegistrationToken(screen));
		assertEquals(200, favorites.getResponseCode());
	}

	/** Referred by a merchant's promo code: verification opens that merchant's detail. */
	@Test
	public void referredUserGoesToMerchantDetail() {
		Verification_Activity screen = startAtVerification("MRR103");
		enter(screen, "Asha", server.getActivationCode(MOBILE));
		waitFor(screen::isFinishing);

		Intent detail = nextStarted(DetailActivity.class);
		assertEquals("103", detail.getStringExtra("id"));
		assertEquals("103", DGPreferences.getIsReferredByMerchant(screen));
	}

	/** The SMS receiver is registered once while the screen is in front, and not after it closes. */
	@Test
	public void smsReceiverIsRegisteredOnlyWhileResumed() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Verification_Activity.class)
				.putExtra("phone", MOBILE).putExtra("name", "").putExtra("code", "");
		ActivityController<Verification_Activity> controller = Robolectric.buildActivity(Verification_Activity.class, intent).setup();
		Verification_Activity screen = controller.get();
		controller.pause().resume().pause().resume();
		assertEquals(1, registrations(screen.reciever));
		controller.pause().stop().destroy();
		assertEquals(0, registrations(screen.reciever));
	}

	private static long registrations(BroadcastReceiver receiver) {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.getBroadcastReceiver() == receiver).count();
	}

	/** A verified user written as JSON keeps its token under idToken and reads back the same. */
	@Test
	public void verifiedUserWritesTokenUnderItsKey() throws Exception {
		VerificationUser user = new VerificationUser();
		user.setidToken("abc123");
		ObjectMapper mapper = new ObjectMapper();
		String json = mapper.writeValueAsString(user);
		assertEquals("{\"idToken\":\"abc123\"}", json);
		assertEquals("abc123", mapper.readValue(json, VerificationUser.class).getidToken());
	}

	/** Error paths: an empty field warns; a wrong code shows "Wrong code!" and stores no token. */
	@Test
	public void emptyFieldWarnsAndWrongCodeIsRefused() {
		Verification_Activity screen = startAtVerification("");
		enter(screen, "Asha", "");
		assertEquals("Warning!!!", title(ShadowDialog.getLatestDialog()));

		enter(screen, "Asha", "0000");
		waitFor(() -> "Wrong code!".equals(title(ShadowDialog.getLatestDialog())));
		assertEquals("", DGPreferences.getRegistrationToken(screen));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}
}
