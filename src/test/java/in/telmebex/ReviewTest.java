/*
 * Exercises merchant reviews from the list screen against the test back end. A row's stars open a
 * dialog of reviews. The detail screen's Review button opens a rating popup, and its submission is
 * checked in the dialog shown afterwards, in what the server holds and in the next reviews dialog.
 * Private helpers locate the latest dialog, list rows, star drawables and the detail screen's
 * floating buttons.
 */
package in.telmebex;

import static in.telmebex.FavoriteActivityTest.openList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReviewTest extends AppTestBase {

	/**
	 * A row's stars show the merchant's reviews newest first, decoded; a review written from
	 * the detail screen's Review button is sent, thanked for, and then heads that merchant's
	 * reviews.
	 */
	@Test
	public void readReviewsThenWriteOneFromDetail() throws Exception {
		registerUser("9876500001", "Anu");
		SolonlistActivity list = openList(this);
		View row = ((ListView) list.findViewById(R.id.lvList)).getChildAt(0);

		row.findViewById(R.id.llStars).performClick();
		Dialog reviews = waitForDialog(R.id.lvReview);
		assertEquals("Reviews of Threads and Tales", text(reviews, R.id.merchantName));
		View newest = reviewRow(reviews, 0);
		assertEquals("Meera", text(newest, R.id.ReviewerName));
		assertEquals("Average", text(newest, R.id.Review_Title));
		assertEquals("The collection is fine but the billing queue was long on a weekend.",
				text(newest, R.id.ReviewMessage));
		// The drawable changes from star1 to star2 after the third star. The submission below taps
		// ivStar4 and gives star1 on the fourth and star2 on the fifth, so star1 runs up to the
		// chosen star.
		assertEquals(R.drawable.star1, starOf(newest, R.id.ivStar3));
		assertEquals(R.drawable.star2, starOf(newest, R.id.ivStar4));
		assertEquals("Rahul", text(reviewRow(reviews, 1), R.id.ReviewerName));
		reviews.findViewById(R.id.ivClose).performClick();

		// The same row view is tapped again here, now to open its detail screen rather than its
		// stars.
		Dialog rating = openRatingPopup(row);
		((EditText) rating.findViewById(R.id.etSubject)).setText("Great fit");
		((EditText) rating.findViewById(R.id.etMessage)).setText("The tailor altered my kurta the same day, spot on.");
		rating.findViewById(R.id.ivStar4).performClick();
		rating.findViewById(R.id.btnSubmit).performClick();
		Dialog thanks = waitForDialog(R.id.btnOk);
		assertTrue(text(thanks, R.id.tvMessage).startsWith("Thank you for the Review."));
		// Counts the ratings the back end holds under id 101 once the POST has been made.
		assertEquals(4, server.getRatings(101).size());

		// Reopening the stars asks the back end again, so the new entry at index 0 must come from
		// the server's reply, not from the popup.
		row.findViewById(R.id.llStars).performClick();
		View mine = reviewRow(waitForDialog(R.id.lvReview), 0);
		assertEquals("Anu", text(mine, R.id.ReviewerName));
		assertEquals("Great fit", text(mine, R.id.Review_Title));
		assertEquals("The tailor altered my kurta the same day, spot on.", text(mine, R.id.ReviewMessage));
		assertEquals(R.drawable.star1, starOf(mine, R.id.ivStar4));
		assertEquals(R.drawable.star2, starOf(mine, R.id.ivStar5));
	}

	/** A review message under 40 characters is refused with a toast and nothing is sent. */
	@Test
	public void shortReviewIsRefused() throws Exception {
		registerUser("9876500002", "Anu");
		SolonlistActivity list = openList(this);
		Dialog rating = openRatingPopup(((ListView) list.findViewById(R.id.lvList)).getChildAt(0));
		((EditText) rating.findViewById(R.id.etMessage)).setText("Too short to count as a review.");
		rating.findViewById(R.id.ivStar5).performClick();
		rating.findViewById(R.id.btnSubmit).performClick();

		// "Too short to count as a review." is 31 characters, below the 40 the screen requires, so
		// the toast appears and the popup stays open.
		assertEquals("please enter minimum 40 characters as feedback.", ShadowToast.getTextOfLatestToast());
		assertTrue(rating.isShowing());
		// Scans the whole request log for a POST to a ratings path; a refused message must produce
		// none.
		assertTrue(server.getRequestLog().stream().noneMatch(r -> r.contains("ratings") && r.startsWith("POST")));
	}

	/** Taps the row, opens its detail screen and taps the Review button there. */
	private Dialog openRatingPopup(View row) {
		row.performClick();
		DetailActivity detail = open(DetailActivity.class, nextStarted(DetailActivity.class));
		String name = text(row, R.id.tvSalonName);
		// The title is waited for rather than read at once, so the Review button is only tapped
		// after the detail screen shows the merchant of the tapped row.
		waitFor(() -> name.equals(text(detail.getWindow().getDecorView(), R.id.tvTitle)));
		// The Review control is a FloatingActionButton found by its title, so the search walks the
		// whole decor view instead of looking up an id.
		findButton(detail.getWindow().getDecorView(), "Review").performClick();
		return waitForDialog(R.id.btnSubmit);
	}

	private Dialog waitForDialog(int id) {
		// All three checks are needed: there may be no dialog yet, an earlier dialog may still be
		// the latest, and the id picks the wanted kind, for example lvReview for the reviews list
		// and btnSubmit for the rating popup.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	private View reviewRow(Dialog reviews, int position) {
		ListView rows = reviews.findViewById(R.id.lvReview);
		// Idling the main looper lets the list lay out its rows; without it getChildAt may return
		// null.
		shadowOf(rows.getContext().getMainLooper()).idle();
		return rows.getChildAt(position);
	}

	private static int starOf(View row, int id) {
		// Returns the resource id the background was created from, so tests compare R.drawable ids
		// instead of Drawable objects.
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static FloatingActionButton findButton(View view, String title) {
		// Depth-first: the view itself is checked first, then each child in order; the first match
		// wins, and null means no button has that title.
		if (view instanceof FloatingActionButton && title.equals(((FloatingActionButton) view).getTitle())) {
			return (FloatingActionButton) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				FloatingActionButton found = findButton(((ViewGroup) view).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
