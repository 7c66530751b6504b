/*
 * Saves and reads small user settings and app state in one private SharedPreferences file named by
 * Appconstant.APP_PREFERENCE. Each static method opens that file again from the given Context,
 * then either writes one value under its key and commits, or reads it back with a fixed default.
 * Each store/get pair must use the same key constant or literal, or the getter silently returns
 * its default. String getters fall back to the empty string; boolean getters fall back to true,
 * except the coach-mark and has-fav flags, which fall back to false. No setup call or call order
 * is needed, because no method relies on state left by an earlier call.
 */
package in.telmebex.Common;

import android.content.Context;
import android.content.SharedPreferences;

public class DGPreferences {
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String EXTRA_MESSAGE = "message";
	public static final String TOKEN_ID = "token_id";
	public static final String USER_NAME = "user_name";
	public static final String PHONE_NUMBER = "phone_number";
	public static final String IS_NOTIFICATION_ENABLED = "notification_enabled";
	public static final String IS_NOTIFICATION_REVIEW_ENABLED = "notification-review_enabled";
	public static final String IS_NOTIFICATION_APPOINTMENT_ENABLED = "notification-appointment_enabled";
	public static final String IS_NOTIFICATION_FAV_ENABLED = "notification-fav_enabled";
	public static final String IS_SORT_BY_DISTANCE = "sort_by_distance";
	public static final String IS_LOOKBOOK_ENABLED = "islookbookenabled";
	//Keys
	public static final String CATEGORY = "category";
	public static final String DISTANCE = "distance";
	public static final String CATEGORY_APARELS = "apparel";
	public static final String CATEGORY_JEWELLERY = "jewellery";
	public static final String CATEGORY_FOOTWEARS = "shoes";
	public static final String CATEGORY_BAGS = "bag";
	public static final String CATEGORY_SPA = "spa";
	public static final String CATEGORY_SALONS = "salon";
	public static final String CATEGORY_FA = "fashion";
	public static final String CATEGORY_LOOKBOOK = "lookbook";
	public static final String SUB_CATEGORIES= "sub_categories";
	
	/**
	 * Overwritten at the start of every method, so it only ever holds the instance opened by the
	 * most recent call and is never read before being reassigned.
	 */
	private static SharedPreferences prefs;
	//notification URI
	public static final String NTIFICATIN_URI = "notification_uri";
	public static final String OFFLINE_FAVROITE = "favorite_offline";
	public static final String PROMO_CODE = "promocode";
	
	public static final String IS_REFERRED_BY_MERCHANT = "is_referred_by_merchant";
	
	public static final String IS_HAS_FAV = "is_has_fav";

	public static void storeSeletedDistanceValue(Context context, String distance) {
		// MODE_PRIVATE limits the file to this app; every method in the class opens the same file
		// name, so all keys below share one namespace.
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		myPrefEditor.putString(DISTANCE, distance);
		// commit() writes synchronously on the calling thread before returning; its boolean result
		// is not checked here.
		myPrefEditor.commit();
	}

	public static String getSeletedDistanceValue(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
		// Returns "" rather than null when no distance has been stored yet, so callers can test
		// for emptiness without a null check.
		return prefs.getString(DISTANCE, "");

	}

	public static void storeSelectedCategoryValue(Context context, String category) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		myPrefEditor.putString(CATEGORY, category);
		myPrefEditor.commit();
	}

	public static String getSelectedCategoryValue(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
		return prefs.getString(CATEGORY, "");

	}

	/**
	 * Each call replaces the previously stored token under TOKEN_ID; nothing keeps older tokens.
	 */
	public static void storeRegistrationToken(Context context, String Token) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		myPrefEditor.putString(TOKEN_ID, Token);
		myPrefEditor.commit();
	}

	public static String getRegistrationToken(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
		return prefs.getString(TOKEN_ID, "");
	}

	public static void storeUserName(Context context, String UserName) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		myPrefEditor.putString(USER_NAME, UserName);
		myPrefEditor.commit();
	}

	public static String getUserName(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		return prefs.getString(USER_NAME, "");
	}

	public static void storePhoneNumber(Context context, String PhoneNumber) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		myPrefEditor.putString(PHONE_NUMBER, PhoneNumber);
		myPrefEditor.commit();
	}

	public static String getPhoneNumber(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		return prefs.getString(PHONE_NUMBER, "");
	}

	public static void storeIsNotificationEnabled(Context context, boolean IsEnabled) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		myPrefEditor.putBoolean(IS_NOTIFICATION_ENABLED, IsEnabled);
		myPrefEditor.commit();
	}

	/**
	 * Defaults to true, so notifications count as enabled until the user explicitly stores false.
	 */
	public static boolean getIsNotificationEnabled(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(IS_NOTIFICATION_ENABLED, true);
	}

	public static void storeIsNotificationReviewEnabled(Context context, boolean IsEnabled) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		myPrefEditor.putBoolean(IS_NOTIFICATION_REVIEW_ENABLED, IsEnabled);
		myPrefEditor.commit();
	}

	/**
	 * Like the other notification flags, defaults to true when the key has never been written.
	 */
	public static boolean getIsNotificationReviewEnabled(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(IS_NOTIFICATION_REVIEW_ENABLED, true);
	}

	public static void storeIsNotificationAppointment(Context context, boolean IsEnabled) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		myPrefEditor.putBoolean(IS_NOTIFICATION_APPOINTMENT_ENABLED, IsEnabled);
		myPrefEditor.commit();
	}

	public static boolean getIsNotificationAppointment(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(IS_NOTIFICATION_APPOINTMENT_ENABLED, true);
	}

	public static void storeIsNotificationFav(Context context, boolean IsEnabled) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		myPrefEditor.putBoolean(IS_NOTIFICATION_FAV_ENABLED, IsEnabled);
		myPrefEditor.commit();
	}

	public static boolean getIsNotificationFav(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(IS_NOTIFICATION_FAV_ENABLED, true);
	}

	/**
	 * Stores an int under a key that may already hold a boolean from elsewhere; putInt replaces
	 * the old value and its type.
	 */
	public static void storeIsSortByDistance(Context context, int IsDistanceSort) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		myPrefEditor.putInt(IS_SORT_BY_DISTANCE, IsDistanceSort);
		myPrefEditor.commit();
	}

	public static int getIsSortByDistance(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		// Stays 0 when the key is missing, because getInt then returns its default of 0.
		int value=0;
		// If the value is stored as a boolean, false maps to 1 and true to 0
		try{
		 // getInt throws ClassCastException when the key holds a boolean, which sends control to
		 // the fallback below.
		 value=  prefs.getInt(IS_SORT_BY_DISTANCE, 0);
		}catch (ClassCastException ex) {
			// Reached only when the key exists with another type, so the true default is not used
			// in practice; for example, a stored false yields 1.
			value=prefs.getBoolean(IS_SORT_BY_DISTANCE, true)?0:1;
		}
		catch (Exception ex) {
			// Any other failure takes the same boolean fallback; if that also throws, the
			// exception leaves the method uncaught.
			value=prefs.getBoolean(IS_SORT_BY_DISTANCE, true)?0:1;
		}
		return value;
	}

	public static void storeFilterValue(Context context, boolean filterValue) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		// The literal key "Filer_value" has no constant, so it must be spelled exactly as in
		// getFilterValue or the two stop matching.
		myPrefEditor.putBoolean("Filer_value", filterValue);
		myPrefEditor.commit();
	}

	public static boolean getFilterValue(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		// Defaults to true when no filter value has been stored.
		return prefs.getBoolean("Filer_value",true);
	}

	public static void storeIsLookbookEnabled(Context context, boolean IsLookBookEnabled) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		myPrefEditor.putBoolean(IS_LOOKBOOK_ENABLED, IsLookBookEnabled);
		myPrefEditor.commit();
	}

	/**
	 * Defaults to true, so the lookbook counts as enabled on a fresh install.
	 */
	public static boolean getIsLookbookEnabled(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(IS_LOOKBOOK_ENABLED, true);
	}

	public static void storeNotificationURI(Context context, String URI) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		myPrefEditor.putString(NTIFICATIN_URI, URI);
		myPrefEditor.commit();
	}

	public static String getNotificationURI(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		return prefs.getString(NTIFICATIN_URI, "");
	}

	/**
	 * Holds a single string; each call replaces the whole previous value instead of adding to it.
	 */
	public static void storeOfflineFav(Context context, String FavID) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		myPrefEditor.putString(OFFLINE_FAVROITE, FavID);
		myPrefEditor.commit();
	}

	public static String getOfflineFav(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		// Returns "" when nothing has been saved, the same value a caller sees after storing an
		// empty ID.
		return prefs.getString(OFFLINE_FAVROITE, "");
	}

		
	/**
	 * Uses the literal key "Appointment_alarm", which must match getAppointmentID exactly; one ID
	 * at a time, later calls overwrite it.
	 */
	public static void storeAppointmentID(Context context, String AppointmentID) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		myPrefEditor.putString("Appointment_alarm", AppointmentID);
		myPrefEditor.commit();
	}

	public static String getAppointmentID(Context context) {
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,
				Context.MODE_PRIVATE);
		return prefs.getString("Appointment_alarm", "");
	}
	
	/**
	 * Takes a boxed Boolean, which is unboxed for putBoolean, so passing null throws a
	 * NullPointerException before anything is written.
	 */
	public static void storeIsCoachMarkShownForList(Context context, Boolean isShown)
	{
	
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = prefs.edit();
		     myPrefEditor.putBoolean("coachMark_shown_list",  isShown);
		     myPrefEditor.commit();
	}

	public static boolean getIsCoachMarkShownForList(Context context)
	{
		prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,Context.MODE_PRIVATE);
	     // Defaults to false, so the list coach mark counts as not yet shown until true is stored.
	     return	prefs.getBoolean("coachMark_shown_list", false);
	}
		
	
		/**
		 * Same pattern as the list flag but under a separate key, so the two flags change
		 * independently.
		 */
		public static void storeIsCoachMarkShownForMap(Context context, Boolean isShown)
		{
		
			prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,Context.MODE_PRIVATE);
			SharedPreferences.Editor myPrefEditor = prefs.edit();
			     myPrefEditor.putBoolean("coachMark_shown_Map",  isShown);
			     myPrefEditor.commit();
		}

		public static boolean getIsCoachMarkShownForMap(Context context)
		{
			prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE,Context.MODE_PRIVATE);
		     // Defaults to false until storeIsCoachMarkShownForMap records true.
		     return	prefs.getBoolean("coachMark_shown_Map", false);
		}
		
		
        /**
         * Stores the given merchant ID string, not a boolean, under IS_REFERRED_BY_MERCHANT; the
         * getter returns "" when none was stored.
         */
        public static void storeIsReferredByMerchant(Context context, String merchantID) {
			prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
			SharedPreferences.Editor myPrefEditor = prefs.edit();
			myPrefEditor.putString(IS_REFERRED_BY_MERCHANT, merchantID);
			myPrefEditor.commit();
		}

		public static String getIsReferredByMerchant(Context context) {
			prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
			return prefs.getString(IS_REFERRED_BY_MERCHANT, "");

		}

		public static void storeIsHasFav(Context context, boolean hasFav) {
			prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
			SharedPreferences.Editor myPrefEditor = prefs.edit();
			myPrefEditor.putBoolean(IS_HAS_FAV, hasFav);
			myPrefEditor.commit();
		}

		/**
		 * Defaults to false, unlike most other boolean getters here, which default to true.
		 */
		public static boolean getIsHasFav(Context context) {
			prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
			return prefs.getBoolean(IS_HAS_FAV, false);

		}
		
		/**
		 * Key shared by storeFavCategory and getFavCategory; it is declared here, next to its
		 * pair, rather than with the keys at the top.
		 */
		public static final String FAV_CATEGORY = "fav_category";

		public static void storeFavCategory(Context context, String favCategory) {
			prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
			SharedPreferences.Editor myPrefEditor = prefs.edit();
			myPrefEditor.putString(FAV_CATEGORY, favCategory);
			myPrefEditor.commit();
		}

		public static String getFavCategory(Context context) {
			prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
			// Returns "" until a favourite category has been saved.
			return prefs.getString(FAV_CATEGORY, "");

		}
		
		/**
		 * Key for the category string pair below; distinct from CATEGORY, so the two stored values
		 * never overwrite each other.
		 */
		public static final String CATEGORY_STRING = "category_string";

				public static void storeCategoryString(Context context, String categoryString) {
					prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
					SharedPreferences.Editor myPrefEditor = prefs.edit();
					myPrefEditor.putString(CATEGORY_STRING, categoryString);
					myPrefEditor.commit();
				}

				public static String getCategoryString(Context context) {
					prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
					return prefs.getString(CATEGORY_STRING, "");

				}

				/**
				 * Overwrites any earlier promo code; only the latest one is kept.
				 */
				public static void storePromocode(Context context, String promocode) {
					prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
					SharedPreferences.Editor myPrefEditor = prefs.edit();
					myPrefEditor.putString(PROMO_CODE, promocode);
					myPrefEditor.commit();
				}

				public static String getPromocode(Context context) {
					prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
					return prefs.getString(PROMO_CODE, "");

				}

				/**
				 * The caller supplies the key, so any key in this file, including the fixed ones
				 * above, can be overwritten here; the same key must be passed to getSubcategories
				 * to read the value back.
				 */
				public static void storeSubcategories(Context context,String key, String subcategories) {
					prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
					SharedPreferences.Editor myPrefEditor = prefs.edit();
					myPrefEditor.putString(key, subcategories);
					myPrefEditor.commit();
				}

				public static String getSubcategories(Context context,String key) {
					prefs = context.getSharedPreferences(Appconstant.APP_PREFERENCE, Context.MODE_PRIVATE);
					// Returns "" for a key that was never stored, and throws ClassCastException if
					// that key holds a non-string value.
					return prefs.getString(key, "");

				}
}
