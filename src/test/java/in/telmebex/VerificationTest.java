package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import in.telmebex.Common.DGPreferences;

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

	/** J4: info → Contact Us; Resend asks for a new code; name + code → token, name stored → merchant list. */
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
		assertEquals("Asha", DGPreferences.getUserName(screen));
		assertEquals(MOBILE, DGPreferences.getPhoneNumber(screen));
		assertEquals("cna", DGPreferences.getFavCategory(screen));
		HttpURLConnection favorites = (HttpURLConnection) new URL(server.getBaseUrl() + "favorites").openConnection();
		favorites.setRequestProperty("Authorization", "Bearer " + DGPreferences.getRegistrationToken(screen));
		assertEquals(200, favorites.getResponseCode());
	}

	/** J4, referred by a merchant's promo code: verification opens that merchant's detail. */
	@Test
	public void referredUserGoesToMerchantDetail() {
		Verification_Activity screen = startAtVerification("MRR103");
		enter(screen, "Asha", server.getActivationCode(MOBILE));
		waitFor(screen::isFinishing);

		Intent detail = nextStarted(DetailActivity.class);
		assertEquals("103", detail.getStringExtra("id"));
		assertEquals("103", DGPreferences.getIsReferredByMerchant(screen));
	}

	/** J4 error paths: an empty field warns; a wrong code shows "Wrong code!" and stores no token. */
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
