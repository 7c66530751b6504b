/*
 * Walks a merchant's product catalogue, starting from a registered user on the detail screen and
 * opening the pager through its catalogue link. It then uses the floating menu's Share, Info and
 * Interested / Reserve actions on the second product. Share downloads the product image and sends
 * it with a text naming the product, merchant and price. Interest reaches the back end only after
 * a Yes answer, and the recorded request holds the item id and the mobile number given at
 * registration. A final share with no network and no cached image must start nothing.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class ProductCatalogueTest extends AppTestBase {

	/** The catalogue pages through the products; share sends the image, info shows it, interest reaches the back end. */
	@Test
	public void catalogueBrowsesSharesInformsAndTakesInterest() throws Exception {
		registerUser("9876500009", "Ravi");
		DetailActivity detail = open(DetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", "101"));
		// The catalogue link shows only after the merchant's details load, so the test waits for
		// it before clicking.
		waitFor(() -> detail.findViewById(R.id.llProductCatalogue).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.llProductCatalogue).performClick();
		ProductCatalogue catalogue = open(ProductCatalogue.class, nextStarted(ProductCatalogue.class));

		assertEquals("Threads and Tales", ((TextView) catalogue.findViewById(R.id.tvTitle)).getText().toString());
		ViewPager pager = catalogue.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		// page finds the pager child by product name, so it must be a page the pager has already
		// built; after moving to item 1 that includes the second product.
		View page = page(pager, "Silk scarf");
		// The price is shown with the rupee sign, a space and the amount.
		assertEquals("\u20B9 699", ((TextView) page.findViewById(R.id.tvPrice)).getText().toString());

		// Share: the product image comes from the back end and is sent with its text
		DetailActivityTest.Menu menu = new DetailActivityTest.Menu(catalogue.findViewById(R.id.multiple_actions));
		menu.click("Share");
		// Share starts only after the image download, so the test waits for the chooser to be
		// queued.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(server.getRequestLog().stream().anyMatch(r -> r.startsWith("GET /data-engine/api/v2/images/")
				&& r.endsWith("/merchants/101/products/product2.jpg")));
		Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		// Only the start of the text is fixed; anything after the priced sentence is not checked.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Checkout Silk scarf from Threads and Tales priced \u20B9 699."));
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(shared + " missing", shared.length() > 0);

		// Info
		menu.click("Info");
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("Hand printed, 180 cm.", ((TextView) info.findViewById(R.id.tvInfo)).getText().toString());
		info.findViewById(R.id.ivClose).performClick();

		// Express interest: No sends nothing, Yes tells the back end
		page.findViewById(R.id.btnExpresInterest).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// No closes the question without a request, so the interest count below stays at one for
		// the single Yes.
		ask.findViewById(R.id.tvNO).performClick();
		assertFalse(ask.isShowing());
		// The same question can also come from the menu entry; Yes there sends the only interest
		// request.
		menu.click("Interested / Reserve");
		ShadowDialog.getLatestDialog().findViewById(R.id.tvYES).performClick();
		waitFor(() -> "The merchant has been informed about your interest.".equals(ShadowToast.getTextOfLatestToast()));
		List<JsonNode> interests = server.getInterests();
		assertEquals(1, interests.size());
		assertEquals(10102, interests.get(0).get("id").asLong());
		assertEquals("9876500009", interests.get(0).get("consumerMobile").asText());

		// Share offline with the image not cached: nothing is shared and the screen stays
		goOfflineWithoutCachedImages();
		menu.click("Share");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * Searches only pages the pager has created as children; a name not among them fails the test.
	 */
	private static View page(ViewPager pager, String name) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (name.equals(((TextView) page.findViewById(R.id.tvName)).getText().toString()))
				return page;
		}
		throw new AssertionError("no page " + name);
	}
}
