/*
 * Checks the Settings screen end to end. Clicking two of the four switches stores them as enabled
 * through DGPreferences, and a new instance shows the stored states as ON or OFF tags. The result
 * from the tone picker is saved as the notification URI, and the three links start their screens.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import in.telmebex.Common.DGPreferences;

public class PreferenceScreenTest extends AppTestBase {

	/** The switches are stored and read back, the picked tone is stored, the links open. */
	@Test
	public void switchesToneAndLinks() {
		PreferenceScreen settings = open(PreferenceScreen.class, new Intent());
		// From a fresh start, one click each enables general and review notifications, while
		// appointment and favourite stay off.
		settings.toggleNoti1.performClick();
		settings.toggleNoti2.performClick();
		assertTrue(DGPreferences.getIsNotificationEnabled(settings));
		assertTrue(DGPreferences.getIsNotificationReviewEnabled(settings));
		assertFalse(DGPreferences.getIsNotificationAppointment(settings));
		assertFalse(DGPreferences.getIsNotificationFav(settings));

		// A second screen instance reads the stored values back, so its tags show persistence and
		// not the first screen's own state.
		PreferenceScreen again = open(PreferenceScreen.class, new Intent());
		assertEquals("ON", again.toggleNoti1.getTag());
		assertEquals("ON", again.toggleNoti2.getTag());
		assertEquals("OFF", again.toggleNoti3.getTag());
		assertEquals("OFF", again.toggleNoti4.getTag());

		again.tvNotiTone.performClick();
		IntentForResult picker = shadowOf(again).peekNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		// Returns the picker result as the ringtone picker would; the chosen URI is stored in its
		// string form.
		shadowOf(again).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals(tone.toString(), DGPreferences.getNotificationURI(again));
		// Removes the picker request from the queue of started activities before the links are
		// clicked.
		shadowOf(again).getNextStartedActivityForResult();

		again.tvTC.performClick();
		nextStarted(TermsScreen.class);
		again.tvContactUs.performClick();
		nextStarted(ContactUsActivity.class);
		again.tvAppointment.performClick();
		nextStarted(AppointmentActivity.class);
	}
}
