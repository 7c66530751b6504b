/*
 * Reads and writes a map from merchant id to favourite flag, stored as one JSON object string in
 * the app preferences under DGPreferences.OFFLINE_FAVROITE; the two methods are a round trip, and
 * a save replaces the whole stored object.
 */
package in.telmebex.utils;

import android.content.Context;

import in.telmebex.Common.Appconstant;
import in.telmebex.Common.DGPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The favourite merchant ids kept on the device, id to favourite or not.
 */
public class StringUtils {

	public static HashMap<String, Boolean> getFavroiteffline(Context context) {
		HashMap<String, Boolean> favorites = new HashMap<String, Boolean>();
		String stored = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE)
				.getString(DGPreferences.OFFLINE_FAVROITE, "{}");
		// With nothing stored the default {} gives an empty map; a malformed string or a
		// non-boolean value is caught and printed, and the map comes back with the entries read
		// before the failure.
		try {
			JSONObject json = new JSONObject(stored);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				favorites.put(key, json.getBoolean(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return favorites;
	}

	public static void SaveFavroiteffline(Context context, HashMap<String, Boolean> favorites) {
		context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE).edit()
				.putString(DGPreferences.OFFLINE_FAVROITE, new JSONObject(favorites).toString()).commit();
	}
}
