/*
 * Drives the rejected-review flow from the notification list: a user name is stored, the second
 * notification row is tapped, and the opened screen is checked for its greeting, its merchant
 * text, its link to the terms screen and its Submit button closing it.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import in.telmebex.Common.DGPreferences;

public class RejectReviewScreenTest extends AppTestBase {

	/** A rejected-review notification opens the screen that greets the user and names the merchant. */
	@Test
	public void greetsUserNamesMerchantAndLinksTerms() {
		// The greeting is built from this stored name, so the expected text is "Dear Asha,".
		DGPreferences.storeUserName(RuntimeEnvironment.getApplication(), "Asha");
		NotificationScreen list = open(NotificationScreen.class, new Intent());
		waitFor(() -> list.lvList.getAdapter() != null);
		// Robolectric lays out no list rows on its own; populateItems creates the children so
		// getChildAt(1) is not null.
		shadowOf(list.lvList).populateItems();
		list.lvList.getChildAt(1).performClick();
		RejectReviewScreen screen = open(RejectReviewScreen.class, nextStarted(RejectReviewScreen.class));

		assertEquals("Your Recent Review", screen.tvTitle.getText().toString());
		assertEquals("Dear Asha,", screen.tvusername.getText().toString());
		String body = screen.tvBody1.getText().toString();
		assertTrue(body, body.startsWith("Thank you for writing a review on appsite.example for Glitter Box."));
		assertTrue(body, body.endsWith("did not meet the desired guidelines which can also be referred to in our usage Terms and Conditions."));

		// Tapping the body text starts TermsScreen, and nextStarted asserts that intent was sent.
		screen.tvBody1.performClick();
		nextStarted(TermsScreen.class);
		screen.btnSubmit.performClick();
		assertTrue(screen.isFinishing());
	}
}
