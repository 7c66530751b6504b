/*
 * Checks the contact screen reached from settings. A subject is picked from a list dialog and a
 * message is typed. Send starts a mail chooser for result, and the returned result shows a
 * thank-you popup whose OK closes the screen. Cancel is checked separately for the result code it
 * leaves.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ContactUsActivityTest extends AppTestBase {

	/** Subject + message go out as a mailto chooser; on return the thank-you popup closes the screen. */
	@Test
	public void sendsMailThenThanksAndCloses() {
		PreferenceScreen settings = open(PreferenceScreen.class, new Intent());
		// The settings screen's contact view is clicked directly; the started ContactUsActivity
		// intent is then opened as a real screen.
		settings.tvContactUs.performClick();
		ContactUsActivity contact = open(ContactUsActivity.class, nextStarted(ContactUsActivity.class));

		TextView subject = contact.findViewById(R.id.etSubject);
		subject.performClick();
		// Item index 1 of the subject dialog is the booking subject the next line expects.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Appointment booking related", subject.getText().toString());
		((EditText) contact.findViewById(R.id.etMessage)).setText("Where is my booking?");
		contact.findViewById(R.id.btnSend).performClick();

		// The chooser is started for result, so it is peeked from the activity's own for-result
		// queue, not the application's start queue.
		Intent chooser = shadowOf(contact).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The subject and body ride in the mailto query and are percent-encoded: "@" as %40,
		// spaces as %20 and "?" as %3F.
		assertEquals("mailto:contact%40acme.example?subject=Appointment%20booking%20related"
				+ "&body=Where%20is%20my%20booking%3F", mail.getDataString());

		// The returned result is fed back by hand; that return is what raises the thank-you popup.
		shadowOf(contact).receiveResult(chooser, Activity.RESULT_OK, null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertTrue(contact.isFinishing());
	}

	/** Cancel closes the screen with the result the settings screen expects. */
	@Test
	public void cancelCloses() {
		ContactUsActivity contact = open(ContactUsActivity.class, new Intent());
		contact.findViewById(R.id.btnCancel).performClick();
		assertTrue(contact.isFinishing());
		// 11111 is the result code the settings screen waits for from this screen.
		assertEquals(11111, shadowOf(contact).getResultCode());
	}
}
