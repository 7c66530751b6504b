/*
 * Opens the lookbook detail screen for a given id and checks what the pager's looks offer when
 * served by the test back end. The first test covers the brand link, the info dialog and sharing;
 * the others cover sharing offline and an unknown id. Each test waits for the pager adapter before
 * acting, because the looks arrive from the back end only after the screen has opened.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class LookBookDetailScreenTest extends AppTestBase {

	/**
	 * On the swiped-to look, the brand link opens its URL, the info icon shows its info and
	 * share sends its image (fetched from the back end) with its share text.
	 */
	@Test
	public void brandLinkInfoAndShare() {
		LookBookDetailScreen detail = openLookbook("1");
		ViewPager pager = detail.findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null);
		// Moves to the second look; waiting for its image request means that page has been built
		// before its controls are clicked.
		pager.setCurrentItem(1);
		waitFor(() -> server.getRequestLog().stream().anyMatch(r -> r.endsWith("/lookbooks/1/look2.jpg")));

		detail.findViewById(R.id.tvBrandName).performClick();
		Intent link = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://threads.shops.example/scarves", link.getDataString());

		detail.findViewById(R.id.ivInfo).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertEquals("Bright scarves to lift a grey sky.", ((TextView) info.findViewById(R.id.tvInfo)).getText().toString());

		detail.findViewById(R.id.ivShare).performClick();
		// Sharing first fetches the image, so the chooser starts later; peek leaves the intent
		// queued for the get below.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// The chooser wraps the real send intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Bright scarves from the Monsoon Edit.", share.getStringExtra(Intent.EXTRA_TEXT));
		// The stream URI names a file written from the downloaded image, and a non-zero length
		// shows it holds data.
		File shared = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue("shared image missing: " + shared, shared.length() > 0);
	}

	/** Share while offline with the image not cached: nothing is shared and the screen stays. */
	@Test
	public void shareOfflineWithoutCachedImageSharesNothing() {
		LookBookDetailScreen detail = openLookbook("1");
		ViewPager pager = detail.findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null);
		// The network and image cache go away only after the adapter is set, so the looks are
		// loaded but share has no image to send.
		goOfflineWithoutCachedImages();

		detail.findViewById(R.id.ivShare).performClick();
		// Runs pending main-thread work, so a share queued by the click would already have started
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** Error path: a lookbook the back end does not know shows "No data found.". */
	@Test
	public void unknownLookbookShowsNoDataFound() {
		// 99 is an id the test back end has no lookbook for.
		LookBookDetailScreen detail = openLookbook("99");
		TextView tvNoFound = detail.findViewById(R.id.tvNoFound);
		waitFor(() -> tvNoFound.getVisibility() == View.VISIBLE);
		assertEquals("No data found.", tvNoFound.getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.mainLayout).getVisibility());
	}

	private LookBookDetailScreen openLookbook(String id) {
		// The name extra is left empty; only the id changes between tests.
		Intent intent = new Intent().putExtra("LookbookID", id).putExtra("LookbookName", "");
		return open(LookBookDetailScreen.class, intent);
	}
}
