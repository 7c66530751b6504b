/*
 * Calls UserBL directly against the test back end, with an Activity that implements DataListener
 * receiving the results. Each call is followed by await or awaitError, which wait until one of the
 * listener's two fields is set and assert which one. token() chains consumer registration and OTP
 * verification to get an id token for the favourite calls. The last tests use HttpHelper and
 * Download on their own, with a local HttpServer for a byte-exact reply and a dropped connection.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;

import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLError;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.businesslayer.DataListener;
import in.telmebex.businesslayer.UserBL;
import in.telmebex.json.dataobjects.VerificationUser;
import in.telmebex.json.dataobjects.v2.MerchantDetailDO;
import in.telmebex.json.dataobjects.v2.ServiceProvider;
import in.telmebex.utils.Download;
import in.telmebex.webaccess.HttpHelper;
import in.telmebex.webaccess.WASoapClient;

/** The web layer through UserBL, with an Activity as the listener, against the back end. */
public class UserBLTest extends AppTestBase {

	/**
	 * Robolectric builds it so UserBL gets a real Activity; the callbacks only record the latest
	 * result for the test to read.
	 */
	public static class ListenerActivity extends Activity implements DataListener {
		BLData data;
		BLError error;

		@Override
		public void dataRetreived(BLData data) {
			this.data = data;
		}

		@Override
		public void dataRetreivalFailed(BLError error) {
			this.error = error;
		}
	}

	private ListenerActivity listener;
	private UserBL userBL;

	@Before
	public void createListener() {
		listener = Robolectric.buildActivity(ListenerActivity.class).setup().get();
		// listener is passed in both argument positions.
		userBL = new UserBL(listener, listener);
	}

	/**
	 * Packs the two values the calls below take: a path or query under KEY_PARAM and a JSON body
	 * under KEY_REQUEST, empty where a call needs none.
	 */
	private HashMap<String, String> params(String param, String request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(WASoapClient.KEY_PARAM, param);
		map.put(WASoapClient.KEY_REQUEST, request);
		return map;
	}

	private BLData await() {
		// Clearing both fields makes the wait see only a result that arrives after this point.
		listener.data = null;
		listener.error = null;
		waitFor(() -> listener.data != null || listener.error != null);
		// On failure the message names the BL method that failed.
		assertTrue("call failed: " + (listener.error == null ? "" : listener.error.method), listener.data != null);
		return listener.data;
	}

	private BLError awaitError() {
		// Unlike await, nothing is cleared here, so this relies on the listener holding no earlier
		// result, as in each test that uses it.
		waitFor(() -> listener.data != null || listener.error != null);
		assertTrue("call succeeded", listener.error != null);
		return listener.error;
	}

	private String token() {
		// registerConsumer's boolean return is asserted true, and its result is then awaited
		// through the listener.
		assertTrue(userBL.registerConsumer(params("", "{\"mobile\":\"9876543210\",\"deviceId\":\"d1\",\"tncAccepted\":\"true\"}")));
		assertEquals(BLMethods.BL_REGISTER_CONSUMER, await().method);
		// The back end hands out the activation code it generated, which the verification sends as
		// otp.
		String code = server.getActivationCode("9876543210");
		userBL.verifyConsumer(params("", "{\"userName\":\"Asha\",\"mobile\":\"9876543210\",\"deviceId\":\"d1\","
				+ "\"notificationType\":\"GCM\",\"notificationId\":\"\",\"otp\":\"" + code + "\"}"));
		// The VerificationUser's id token is what the favourite calls below pass.
		return ((VerificationUser) await().data).getidToken();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void listObjectAndBodyIgnoredCallsParse() {
		userBL.getAllMarchentsByDistance(params("find?group=cna&keyword=&latitude=12.9716&longitude=77.5946"
				+ "&distance=20&pageNum=1&pageSize=40&mfilter=All&sortBy=distance", ""));
		BLData list = await();
		assertEquals(BLMethods.BL_GET_ALL_MARCHENTS_BY_DISTANCE, list.method);
		List<ServiceProvider> merchants = (List<ServiceProvider>) list.data;
		assertFalse(merchants.isEmpty());
		// Each merchant's distance must be no greater than the next one's, matching
		// sortBy=distance in the query.
		for (int i = 1; i < merchants.size(); i++) {
			assertTrue(merchants.get(i - 1).getLocation().getDistance() <= merchants.get(i).getLocation().getDistance());
		}

		// The detail path is built from the first merchant's id, so the detail's name must equal
		// that list entry's.
		userBL.getMerchantDetail(params("merchants/" + merchants.get(0).getId() + "/details", ""));
		MerchantDetailDO detail = (MerchantDetailDO) await().data;
		assertEquals(merchants.get(0).getName(), detail.getInfo().getName());

		String token = token();
		userBL.addFavorite(params("", "{\"serviceProvider\": {\"id\":\"" + merchants.get(0).getId() + "\"}}"), token);
		assertEquals(BLMethods.BL_ADD_FAVORITE, await().method);
		// The back end keeps favourites per token, so one add gives one entry.
		assertEquals(1, server.getFavorites(token).size());
	}

	@Test
	public void unknownPlaceFails() {
		// For this call KEY_PARAM holds the place name itself rather than a path.
		userBL.getLocationByKeywordFromGoogle(params("Atlantis", ""));
		assertEquals(BLMethods.BL_GET_LOCATION_BY_KEYWORD, awaitError().method);
	}

	@Test
	public void unknownTokenIsRefused() {
		// An unknown token reaches dataRetreivalFailed tagged with the favourites method.
		userBL.getMyFavorite(params("", ""), "not-a-token");
		assertEquals(BLMethods.BL_GET_FAVROITE, awaitError().method);
	}

	@Test
	public void refusedRequestsFail() throws Exception {
		// Removing a merchant that is no favourite is refused and reaches dataRetreivalFailed.
		String token = registerUser("9876500001", "Ravi");
		userBL.deleteFavorite(params("101", ""), token);
		assertEquals(BLMethods.BL_DELETE_FAVROITE, awaitError().method);

		// A refused GET, POST or PUT gives null, not the empty text of an empty reply.
		HttpHelper http = new HttpHelper();
		assertNull(http.sendGETRequest(server.getBaseUrl() + "favorites", null));
		assertNull(http.sendPOSTRequest(server.getBaseUrl() + "consumers",
				"{\"mobile\":\"9876500002\",\"deviceId\":\"d2\",\"tncAccepted\":\"false\"}", null));
		assertNull(http.sendPUTRequest(server.getBaseUrl() + "appointments/cancel/1", "{\"comment\":\"busy\"}", null));
	}

	@Test
	public void repliesAndDownloadsAreKeptWhole() throws Exception {
		// é is two bytes in UTF-8, so the body is 1201 bytes of mostly multi-byte characters;
		// equality holds only if no character is lost or split when the reply is read.
		String text = "a" + "\u00e9".repeat(600);
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer local = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		local.createContext("/text", exchange -> {
			byte[] body = text.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		// Sends part of an image, then the connection is lost.
		local.createContext("/image", exchange -> {
			// A length of 0 makes HttpServer send a chunked body with no declared size, so the
			// header alone cannot show that the body is cut short.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[2048]);
			exchange.getResponseBody().flush();
			// Throwing here aborts the exchange after 2048 bytes, before the chunked body ends.
			throw new IOException("connection lost");
		});
		local.start();
		try {
			String base = "http://127.0.0.1:" + local.getAddress().getPort();
			assertEquals(text, new HttpHelper().sendGETRequest(base + "/text", null));

			String image = base + "/image";
			new Download().downloadImage(image);
			// The cache file's name comes from the URL's hashCode under jk_download, and no file
			// may remain after the broken transfer.
			File cached = new File(new File(Environment.getExternalStorageDirectory(), "jk_download"), image.hashCode() + ".jpg");
			assertFalse("partial download kept", cached.exists());
		} finally {
			// stop(0) closes the server at once, even when an assertion above failed.
			local.stop(0);
		}
	}
}
