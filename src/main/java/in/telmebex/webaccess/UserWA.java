/*
 * Gives each back-end call of the app a method that pairs its WSMethods constant with the caller's
 * parameter map and hands both to BaseWA.startDataDownload. The constant later picks the URL and
 * verb in ServiceURLs. The map's KEY_PARAM and KEY_REQUEST entries become the URL tail and the
 * body in WASoapClient. Calls made for a signed-in user also pass a token, and the others pass an
 * empty one.
 */
package in.telmebex.webaccess;

import android.content.Context;

import java.util.HashMap;

/**
 * One method per call of UserBL. Each starts the download on BaseWA's pool and returns false
 * only when nothing was started (no network).
 */
public class UserWA extends BaseWA {

	/**
	 * The listener goes into the inherited field, so every call started through this object
	 * reports to this one receiver.
	 */
	public UserWA(Context context, WebAccessListener listener) {
		super(context);
		this.listener = listener;
	}

	/**
	 * An empty token makes WASoapClient send no Authorization header; the same holds for every
	 * token-free method down to getSubCategories.
	 */
	public boolean getAllMarchentsByDistance(HashMap<String, String> Parameter) {
		return startDataDownload(WSMethods.WS_GET_MARCHENTS_BY_DISTANCE, Parameter, "", "");
	}

	/**
	 * KEY_PARAM follows geocode/json?address= directly, so it is the address query itself.
	 */
	public boolean getLocationByKeywordFromGoogle(HashMap<String, String> Parameter) {
		return startDataDownload(WSMethods.WS_GET_LOCATION_FROM_KEYWORD, Parameter, "", "");
	}

	public boolean registerDevice(HashMap<String, String> Parameter) {
		return startDataDownload(WSMethods.WS_REGISTER_DEVICE, Parameter, "", "");
	}

	public boolean registerConsumer(HashMap<String, String> Parameter) {
		return startDataDownload(WSMethods.WS_REGISTER_CONSUMER, Parameter, "", "");
	}

	public boolean verifyConsumer(HashMap<String, String> Parameter) {
		return startDataDownload(WSMethods.WS_VERIFY_CONSUMER, Parameter, "", "");
	}

	public boolean getReviews(HashMap<String, String> Parameter) {
		return startDataDownload(WSMethods.WS_REVIEW, Parameter, "", "");
	}

	public boolean getNotifications(HashMap<String, String> Parameter) {
		return startDataDownload(WSMethods.WS_GET_NOTIFICATION, Parameter, "", "");
	}

	/**
	 * Here KEY_PARAM is the page number that follows lookbooks/page/.
	 */
	public boolean getLookbookList(HashMap<String, String> Parameter) {
		return startDataDownload(WSMethods.WS_GET_LOOKBOOK_LIST, Parameter, "", "");
	}

	public boolean getLookbookDetail(HashMap<String, String> Parameter) {
		return startDataDownload(WSMethods.WS_GET_LOOKBOOK_DETAIL, Parameter, "", "");
	}

	public boolean getLookbookSettings(HashMap<String, String> Parameter) {
		return startDataDownload(WSMethods.WS_GET_LOOKBOOK_SETTINGS, Parameter, "", "");
	}

	public boolean getAppointmentSchedule(HashMap<String, String> Parameter) {
		return startDataDownload(WSMethods.WS_SCHEDULE, Parameter, "", "");
	}

	/**
	 * ServiceURLs gives this call only BASE_URL, so KEY_PARAM holds the whole merchant path;
	 * getSubCategories works the same way.
	 */
	public boolean getMerchantDetail(HashMap<String, String> Parameter) {
		return startDataDownload(WSMethods.WS_MERCHANT_DETAIL, Parameter, "", "");
	}

	public boolean getPromoCode(HashMap<String, String> Parameter) {
		return startDataDownload(WSMethods.WS_SEARCH_PROMOCODE, Parameter, "", "");
	}

	public boolean getSubCategories(HashMap<String, String> Parameter) {
		return startDataDownload(WSMethods.WS_GET_SUBCATEGORIES, Parameter, "", "");
	}

	/**
	 * From here down a token is passed. WASoapClient sends it as a Bearer Authorization header
	 * unless it is null or empty.
	 */
	public boolean pushRating(HashMap<String, String> Parameter, String Token_ID) {
		return startDataDownload(WSMethods.WS_RATING_PUSH, Parameter, Token_ID, "");
	}

	public boolean bookAppointment(HashMap<String, String> Parameter, String Token_ID) {
		return startDataDownload(WSMethods.WS_BOOK_APPOINTMENT, Parameter, Token_ID, "");
	}

	public boolean getAppointment(HashMap<String, String> Parameter, String Token_ID) {
		return startDataDownload(WSMethods.WS_GET_APPOINTMENT, Parameter, Token_ID, "");
	}

	/**
	 * Sent as PUT to appointments/cancel/ plus KEY_PARAM; updateAppointment is also a PUT, to
	 * appointments/ plus KEY_PARAM.
	 */
	public boolean cencelAppointment(HashMap<String, String> Parameter, String Token_ID) {
		return startDataDownload(WSMethods.WS_CENCEL_APPOINTMENT, Parameter, Token_ID, "");
	}

	public boolean updateAppointment(HashMap<String, String> Parameter, String Token_ID) {
		return startDataDownload(WSMethods.WS_UPDATE_APPOINTMENT, Parameter, Token_ID, "");
	}

	public boolean addFavorite(HashMap<String, String> Parameter, String Token_ID) {
		return startDataDownload(WSMethods.WS_ADD_FAVORITE, Parameter, Token_ID, "");
	}

	public boolean getMyFavorite(HashMap<String, String> Parameter, String Token_ID) {
		return startDataDownload(WSMethods.WS_GET_FAVORITE, Parameter, Token_ID, "");
	}

	/**
	 * The only call sent as DELETE, to favorites/ plus KEY_PARAM.
	 */
	public boolean deleteFavorite(HashMap<String, String> Parameter, String Token_ID) {
		return startDataDownload(WSMethods.WS_DELETE_FAVORITE, Parameter, Token_ID, "");
	}

	public boolean postQuery(HashMap<String, String> Parameter, String Token_ID) {
		return startDataDownload(WSMethods.WS_POST_QUERY, Parameter, Token_ID, "");
	}

	public boolean ExpressInterest(HashMap<String, String> Parameter, String Token_ID) {
		return startDataDownload(WSMethods.WS_EXPRESS_INTEREST, Parameter, Token_ID, "");
	}
}
