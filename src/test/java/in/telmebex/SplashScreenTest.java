/*
 * Checks three parts of start-up. The first is the splash with no stored token, which registers
 * the device with the test back end, loads categories and then routes to registration. The second
 * is the JSON form of the device registration object under Jackson. The third is how
 * UILApplication's static category list is filled from lookbook settings.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import in.telmebex.Common.UILApplication;
import in.telmebex.json.dataobjects.Email;
import in.telmebex.json.dataobjects.RegisterDevice;
import in.telmebex.json.dataobjects.v2.ItemCategoriesDO;
import in.telmebex.json.dataobjects.v2.LookbookSettingDO;
import in.telmebex.utils.DeviceUtills;

public class SplashScreenTest extends AppTestBase {

	/** No token stored → the device registers, the server's categories load, then registration. */
	@Test
	public void startRegistersDeviceAndRoutesToRegistration() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor(splash::isFinishing);

		// The device is stored at the back end under DeviceUtills' id, and the ISSAVEDATSERVER
		// flag in the "SplashScreen" preferences is set.
		assertTrue(server.getDevices().containsKey(DeviceUtills.getDeviceID(splash)));
		assertTrue(splash.getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.getBoolean("ISSAVEDATSERVER", false));
		// arrCategory is static on UILApplication and holds the server's categories by the time
		// the splash finishes.
		assertEquals("cna", UILApplication.arrCategory.get(0).getName());
		assertEquals("Love for Jewels", UILApplication.arrCategory.get(5).getDisplayName());

		// Routing happens after the splash finishes; three idle seconds let it run before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		nextStarted(Registration_Activity.class);
	}

	/** The device registration keeps each property under its own key, both ways. */
	@Test
	public void deviceRegistrationRoundTripsEachKey() throws Exception {
		RegisterDevice device = new RegisterDevice();
		device.setdeviceId("d1");
		device.setnotificationType("gcm");
		device.setnotificationId("n1");
		Email email = new Email();
		email.setEmail("asha@shops.example");
		device.setuser(email);

		ObjectMapper mapper = new ObjectMapper();
		String json = mapper.writeValueAsString(device);
		// Reading the JSON as a tree checks each key by its exact name, with user nested as an
		// object holding email.
		JsonNode node = mapper.readTree(json);
		assertEquals("d1", node.path("deviceId").asText());
		assertEquals("gcm", node.path("notificationType").asText());
		assertEquals("n1", node.path("notificationId").asText());
		assertEquals("asha@shops.example", node.path("user").path("email").asText());

		// Reading the same text back proves each key maps to its own property in the other
		// direction too.
		RegisterDevice back = mapper.readValue(json, RegisterDevice.class);
		assertEquals("d1", back.getdeviceId());
		assertEquals("gcm", back.getnotificationType());
		assertEquals("n1", back.getnotificationId());
		assertEquals("asha@shops.example", back.getuser().getEmail());
	}

	/** Lookbook settings with more categories than there are icons still build the menu. */
	@Test
	public void moreCategoriesThanIconsStillFillTheMenu() {
		List<ItemCategoriesDO> categories = new ArrayList<ItemCategoriesDO>();
		for (int i = 1; i <= 7; i++) {
			ItemCategoriesDO category = new ItemCategoriesDO();
			category.setName("c" + i);
			categories.add(category);
		}
		LookbookSettingDO settings = new LookbookSettingDO();
		settings.setCategories(categories);

		UILApplication.setCategoryData(settings, true);

		// The seven given categories keep their order at the front, with c7 at index 6, and the
		// list ends with 11 entries.
		assertEquals(11, UILApplication.arrCategory.size());
		assertEquals("c7", UILApplication.arrCategory.get(6).getName());
	}
}
