/*
 * Maps every WSMethods value to a verb code and a URL prefix, which WASoapClient completes with
 * the request's KEY_PARAM.
 */
package in.telmebex.webaccess;

/**
 * Where each call goes and with which HTTP method. BASE_URL is the back end's address; it is a
 * setting (system property "telmebex.base_url") and points at this machine by default.
 */
public class ServiceURLs {

	/**
	 * Each path below is appended with no separator, so the value must end in a slash; it is
	 * public and mutable, and the tests replace it with their local server's address before any
	 * call.
	 */
	public static String BASE_URL = System.getProperty("telmebex.base_url",
			"http://localhost:8080/data-engine/api/v2/");

	/**
	 * 0 is POST, 2 is PUT, 3 is DELETE and 1 is GET, as BaseWA reads them.
	 */
	public static int getMethodType(WSMethods method) {
		// Anything not listed, including new constants, falls through to GET; a call that writes
		// data needs its own case here.
		switch (method) {
		case WS_REGISTER_DEVICE:
		case WS_REGISTER_CONSUMER:
		case WS_VERIFY_CONSUMER:
		case WS_RATING_PUSH:
		case WS_BOOK_APPOINTMENT:
		case WS_ADD_FAVORITE:
		case WS_POST_QUERY:
		case WS_EXPRESS_INTEREST:
			return 0;
		case WS_CENCEL_APPOINTMENT:
		case WS_UPDATE_APPOINTMENT:
			return 2;
		case WS_DELETE_FAVORITE:
			return 3;
		default:
			return 1;
		}
	}

	/**
	 * The part of the URL before the call's KEY_PARAM.
	 */
	public static String getURL(WSMethods method) {
		switch (method) {
		case WS_GET_ALL_SALONS:
			return BASE_URL + "merchants";
		case WS_GET_MARCHENTS_BY_DISTANCE:
		case WS_REVIEW:
			// Prefixes ending in a slash expect KEY_PARAM to supply the rest. For example,
			// WS_CENCEL_APPOINTMENT with param 42 becomes BASE_URL + appointments/cancel/42.
			return BASE_URL + "merchants/";
		case WS_GET_LOCATION_FROM_KEYWORD:
			return BASE_URL + "geocode/json?address=";
		case WS_REGISTER_DEVICE:
			return BASE_URL + "devices";
		case WS_REGISTER_CONSUMER:
			return BASE_URL + "consumers";
		case WS_VERIFY_CONSUMER:
			return BASE_URL + "consumers/verify";
		case WS_RATING_PUSH:
			return BASE_URL + "ratings";
		case WS_GET_NOTIFICATION:
			return BASE_URL + "notifications/";
		case WS_GET_LOOKBOOK_LIST:
			return BASE_URL + "lookbooks/page/";
		case WS_GET_LOOKBOOK_DETAIL:
			return BASE_URL + "lookbooks/";
		case WS_GET_LOOKBOOK_SETTINGS:
			return BASE_URL + "config/lookbook";
		case WS_BOOK_APPOINTMENT:
		case WS_GET_APPOINTMENT:
			// Booking and listing share one URL, and getMethodType tells them apart as POST and
			// GET.
			return BASE_URL + "appointments";
		case WS_CENCEL_APPOINTMENT:
			return BASE_URL + "appointments/cancel/";
		case WS_UPDATE_APPOINTMENT:
			return BASE_URL + "appointments/";
		case WS_SCHEDULE:
			return BASE_URL + "appointments/schedule/";
		case WS_ADD_FAVORITE:
		case WS_GET_FAVORITE:
			return BASE_URL + "favorites";
		case WS_DELETE_FAVORITE:
			return BASE_URL + "favorites/";
		case WS_POST_QUERY:
			return BASE_URL + "forum/posts";
		case WS_EXPRESS_INTEREST:
			return BASE_URL + "products/interest";
		case WS_SEARCH_PROMOCODE:
			return BASE_URL + "promocodes/";
		default:
			// WS_MERCHANT_DETAIL and WS_GET_SUBCATEGORIES carry their whole path in KEY_PARAM.
			return BASE_URL;
		}
	}
}
