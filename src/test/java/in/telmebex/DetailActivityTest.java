/*
 * Exercises the merchant detail screen against the test back end. It checks the Info and Offers
 * tabs, the photo pager and its dots, and the floating action menu's entries. It also covers a
 * posted query, an offline offer share, returning to an earlier detail screen, and a merchant
 * lacking schedule and phone. openDetail starts the screen and waits for the Info tab's views.
 * Menu wraps the floating buttons so they can be listed and clicked by title.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.fragment.InfoTabFragment;
import in.telmebex.parsers.MerchantDetailParser;

public class DetailActivityTest extends AppTestBase {

	/** Merchant 101 (events, products, featured, appointments) shows its detail and its menu works. */
	@Test
	public void detailShowsMerchantAndMenuActs() {
		// Merchant 101 has events, products and appointments, which is what brings the Offers tab
		// and the extra menu buttons.
		DetailActivity detail = openDetail("101");

		assertEquals("Threads and Tales", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
		TabLayout tabs = detail.findViewById(R.id.sliding_tabs);
		assertEquals(2, tabs.getTabCount());
		assertEquals("Offers", tabs.getTabAt(1).getText().toString());

		// Info tab
		assertEquals("Everyday and party wear for women, with a wall of scarves and belts.", text(detail, R.id.tvDescription));
		assertEquals("12 Brigade Arcade MG Road Bengaluru, Karnataka", text(detail, R.id.tvAddress));
		assertEquals("INR 400 - INR 10000", text(detail, R.id.tvPriceRange));
		assertEquals("Accepted", text(detail, R.id.tvCreditCard));
		assertEquals(View.GONE, detail.findViewById(R.id.llValetParking).getVisibility());
		assertEquals("threadsandtales@shops.example", text(detail, R.id.tvWebsite));
		// Stars are checked by the drawable resource their background was made from: a full fourth
		// star and a half fifth one.
		assertEquals(R.drawable.new_star, background(detail.findViewById(R.id.ivStar4)));
		assertEquals(R.drawable.half_star, background(detail.findViewById(R.id.ivStar5)));
		List<String> hours = new ArrayList<>();
		LinearLayout llOpenHours = detail.findViewById(R.id.llOpenHours);
		// Each opening-hours row is read as day text plus time text. Days that share hours are
		// merged into one comma-separated row, hence the six-day entry.
		for (int i = 0; i < llOpenHours.getChildCount(); i++) {
			View row = llOpenHours.getChildAt(i);
			hours.add(((TextView) row.findViewById(R.id.tvDay)).getText() + " " + ((TextView) row.findViewById(R.id.tvTime)).getText());
		}
		assertTrue(hours.toString(), hours.contains("MON, TUE, WED, THU, FRI, SAT 10:00 AM to 09:00 PM"));
		assertTrue(hours.toString(), hours.contains("SUN 11:00 AM to 07:00 PM"));

		// Offers tab
		((ViewPager) detail.findViewById(R.id.vpPager)).setCurrentItem(1);
		// The pager builds the Offers page only after it is selected, so its views are awaited
		// rather than read at once.
		waitFor(() -> detail.findViewById(R.id.tvEventName) != null);
		assertEquals("Monsoon sale", text(detail, R.id.tvEventName));
		detail.findViewById(R.id.ivShare).performClick();
		// The offer share prepares its image before starting the chooser, so the start is awaited
		// instead of read at once.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(offer.getStringExtra(Intent.EXTRA_TEXT).endsWith("please visit Threads and Tales, 12 Brigade Arcade MG Road Bengaluru, Karnataka. Shared from shopapp.example mobile app."));
		File offerImage = new File(((Uri) offer.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The shared stream must point to a real, non-empty file, not just to a URI.
		assertTrue(offerImage + " missing", offerImage.length() > 0);

		// Photos, dots, and the first photo fetched from the back end
		ViewPager photos = detail.findViewById(R.id.pager);
		assertEquals(3, photos.getAdapter().getCount());
		LinearLayout dots = detail.findViewById(R.id.llDots);
		assertEquals(3, dots.getChildCount());
		// The dots mirror the pager: one per photo, with the red one marking the current page;
		// moving to page 1 moves the red dot.
		assertEquals(R.drawable.red_circle, background(dots.getChildAt(0)));
		photos.setCurrentItem(1);
		assertEquals(R.drawable.white_circle, background(dots.getChildAt(0)));
		assertEquals(R.drawable.red_circle, background(dots.getChildAt(1)));
		// Request log entries start with the HTTP method and path, so this matches the image
		// request for this merchant's first photo file.
		waitFor(() -> server.getRequestLog().stream().anyMatch(r -> r.startsWith("GET /data-engine/api/v2/images/")
				&& r.endsWith("/merchants/101/photos/photo1.jpg")));
		waitFor(() -> firstPhoto(photos) != null);

		// Only titled buttons count, in the order they sit in the menu layout.
		assertEquals("[Appointment, Product Catalog, Query, Review, Call, Share]", menu(detail).titles());

		// Share
		menu(detail).click("Share");
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Threads and Tales, Address: 12 Brigade Arcade MG Road Bengaluru, Karnataka, Phone: 9845003737 Shared from shopapp.example mobile app",
				send.getStringExtra(Intent.EXTRA_TEXT));

		// Call: two numbers → a picker, then ACTION_CALL on the chosen one
		menu(detail).click("Call");
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// This merchant has two phone numbers, so Call first asks which one; item 1 is the second
		// number.
		assertEquals(2, picker.getListView().getAdapter().getCount());
		shadowOf(picker).clickOnItem(1);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:080-41011111", call.getData().toString());

		menu(detail).click("Product Catalog");
		nextStarted(ProductCatalogue.class);
	}

	/** Rules: merchant 102 has no events, products, query or appointments: no Offers tab, catalogue or those buttons. */
	@Test
	public void plainMerchantHasNoOffersCatalogueQueryOrAppointment() {
		DetailActivity detail = openDetail("102");

		// Without events the Offers tab is never added, leaving only Info.
		assertEquals(1, ((TabLayout) detail.findViewById(R.id.sliding_tabs)).getTabCount());
		assertEquals(View.GONE, detail.findViewById(R.id.llProductCatalogue).getVisibility());
		assertEquals("[Review, Call, Share]", menu(detail).titles());
	}

	/** Query posts the text for the merchant; an empty query sends nothing. */
	@Test
	public void postQuerySendsTextToBackEnd() throws Exception {
		// The query is sent with the registered mobile, which the stored post must carry.
		registerUser("9876500013", "Asha");
		DetailActivity detail = openDetail("101");

		menu(detail).click("Query");
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.tvSubmit).performClick();
		// An empty query only toasts; the single stored post below proves nothing was sent for it.
		assertEquals("Please enter you query.", ShadowToast.getTextOfLatestToast());

		((EditText) popup.findViewById(R.id.etQuery)).setText("Any kurta under \u20B9 1500 in XL?");
		popup.findViewById(R.id.tvSubmit).performClick();
		// Posting is asynchronous, so the success toast is the signal that the back end has the
		// post.
		waitFor(() -> "Your query has been posted!".equals(ShadowToast.getTextOfLatestToast()));

		List<JsonNode> posts = server.getForumPosts();
		assertEquals(1, posts.size());
		assertEquals("Any kurta under \u20B9 1500 in XL?", posts.get(0).get("postText").asText());
		// The forum's entityId is the merchant id as a number, not the "101" string extra.
		assertEquals(101, posts.get(0).get("forum").get("entityId").asLong());
		assertEquals("9876500013", posts.get(0).get("consumerMobile").asText());
	}

	/** Offline, with the offer image not in the caches, sharing the offer shares nothing and does not crash. */
	@Test
	public void offerShareOfflineSharesNothing() {
		DetailActivity detail = openDetail("101");
		((ViewPager) detail.findViewById(R.id.vpPager)).setCurrentItem(1);
		// The offer image must be on screen before going offline, so the share runs with an image
		// that is loaded but cannot be fetched again.
		waitFor(() -> detail.findViewById(R.id.ivEventImage) != null && ((ImageView) detail.findViewById(R.id.ivEventImage)).getDrawable() != null);
		goOfflineWithoutCachedImages();
		detail.findViewById(R.id.ivShare).performClick();
		// Any work the share posted is run before checking that nothing was started.
		shadowOf(detail.getMainLooper()).idle();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Back from a second merchant's detail screen, the first screen's menu acts on its own merchant. */
	@Test
	public void backFromSecondDetailActsOnFirstMerchant() {
		ActivityController<DetailActivity> first = Robolectric.buildActivity(DetailActivity.class, detailIntent("101")).setup();
		waitFor(() -> first.get().findViewById(R.id.tvDescription) != null);
		// The first screen is only stopped, not destroyed, as when another screen covers it.
		first.pause().stop();
		ActivityController<DetailActivity> second = Robolectric.buildActivity(DetailActivity.class, detailIntent("102")).setup();
		waitFor(() -> second.get().findViewById(R.id.tvDescription) != null);
		second.pause().stop().destroy();
		// Share's text must name merchant 101, so the first screen still acts on its own merchant
		// after the second one loaded 102.
		first.restart().start().resume();
		// The first screen's pager is laid out again: its two pages still count two.
		first.get().findViewById(R.id.vpPager).requestLayout();
		shadowOf(first.get().getMainLooper()).idle();

		menu(first.get()).click("Share");
		Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Threads and Tales, "));
	}

	/**
	 * A merchant with no schedule, no phone and rating 1.5 parses, and shows its price range, no
	 * opening hours, and one full, one half and three gray stars, also on star views that were full.
	 */
	@Test
	public void merchantWithoutScheduleOrPhone() throws Exception {
		// The fixture's detail JSON for merchant 101 is fetched over plain HTTP and edited, so the
		// parser sees a real response minus schedule and phone.
		JSONObject json = new JSONObject(new String(new URL(server.getBaseUrl() + "merchants/101/details").openStream().readAllBytes(), "UTF-8"));
		json.remove("schedule");
		json.getJSONObject("info").remove("phone");
		json.getJSONObject("info").put("rating", 1.5);
		MerchantDetailParser parser = new MerchantDetailParser();
		parser.Parse(json.toString());
		// The parser must report success even with those fields gone.
		assertTrue(parser.getExecutionStatus());

		// Id 999 makes the back end's request fail. Waiting for its error toast keeps that answer
		// from landing after the injected data below.
		DetailActivity detail = open(DetailActivity.class, detailIntent("999"));
		waitFor(() -> "Error While posting data!".equals(ShadowToast.getTextOfLatestToast()));
		// The parsed data is handed to the screen as a merchant-detail answer, the way the
		// business layer would deliver it.
		detail.dataRetreived(new BLData(parser.getData(), BLMethods.BL_MERCHANT_DETAIL));
		waitFor(() -> detail.findViewById(R.id.tvDescription) != null);
		assertEquals("INR 400 - INR 10000", text(detail, R.id.tvPriceRange));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llPriceRange).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.llOpenHoursHeader).getVisibility());

		ImageView[] stars = new ImageView[5];
		for (int i = 0; i < 5; i++) {
			stars[i] = new ImageView(detail);
			// Every star starts full, so the check also proves setstarsEnable turns earlier full
			// stars gray.
			stars[i].setBackgroundResource(R.drawable.new_star);
		}
		// For 1.5 the first star is full, the second half, and stars three to five gray.
		new InfoTabFragment().setstarsEnable(stars, 1.5f);
		assertEquals(R.drawable.new_star, background(stars[0]));
		assertEquals(R.drawable.half_star, background(stars[1]));
		for (int i = 2; i < 5; i++)
			assertEquals(R.drawable.new_star_gray, background(stars[i]));
	}

	private static Intent detailIntent(String id) {
		// The merchant id travels as a String extra named "id".
		return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", id);
	}

	private DetailActivity openDetail(String id) {
		DetailActivity detail = open(DetailActivity.class, detailIntent(id));
		waitFor(() -> detail.findViewById(R.id.tvDescription) != null);
		return detail;
	}

	private static int background(View v) {
		// Reads which resource the view's background drawable was created from, so tests compare
		// resource ids instead of drawables.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Only pages the pager has built are its children; returns the first loaded brand image among
	 * them, or null while none has loaded.
	 */
	private static android.graphics.drawable.Drawable firstPhoto(ViewPager photos) {
		for (int i = 0; i < photos.getChildCount(); i++) {
			ImageView image = photos.getChildAt(i).findViewById(R.id.ivBrandimage);
			if (image.getDrawable() != null)
				return image.getDrawable();
		}
		return null;
	}

	/** The floating menu's buttons, in menu order, by title. */
	private static Menu menu(DetailActivity detail) {
		return new Menu(detail.findViewById(R.id.multiple_actions));
	}

	/**
	 * Holds the titled buttons as they were when built, so menu() is called again each time rather
	 * than reusing an old Menu.
	 */
	static class Menu {
		final List<FloatingActionButton> buttons = new ArrayList<>();

		Menu(ViewGroup fab) {
			assertNotNull(fab);
			for (int i = 0; i < fab.getChildCount(); i++) {
				// Children without a title are left out of both the titles list and clicking.
				if (fab.getChildAt(i) instanceof FloatingActionButton && ((FloatingActionButton) fab.getChildAt(i)).getTitle() != null)
					buttons.add((FloatingActionButton) fab.getChildAt(i));
			}
		}

		String titles() {
			List<String> titles = new ArrayList<>();
			for (FloatingActionButton b : buttons)
				titles.add(b.getTitle());
			// The list's toString gives the "[a, b, c]" form the tests compare against.
			return titles.toString();
		}

		/**
		 * Clicks the first button whose title matches exactly.
		 */
		void click(String title) {
			for (FloatingActionButton b : buttons) {
				if (title.equals(b.getTitle())) {
					b.performClick();
					return;
				}
			}
			// An absent title fails the test instead of silently clicking nothing.
			throw new AssertionError("no menu button " + title);
		}
	}
}
