/*
 * Gives screens one entry point per server operation. Each method builds a fresh UserWA bound to
 * the stored context, with this object as its WebAccessListener. It forwards the parameter map,
 * plus the token where one is taken, and returns UserWA's boolean unchanged. Any reply UserWA
 * delivers to those callbacks is relayed by the inherited BaseBL code to the DataListener given to
 * the constructor.
 */
package in.telmebex.businesslayer;

import android.content.Context;

import in.telmebex.webaccess.UserWA;

import java.util.HashMap;

public class UserBL extends BaseBL {

	/**
	 * The listener passed here is the one BaseBL reports to for all requests made through this
	 * object.
	 */
	public UserBL(Context context, DataListener listener) {
		super(context, listener);
	}

	/**
	 * This class carries no state between calls, because each request gets its own UserWA
	 * instance.
	 */
	public boolean getAllMarchentsByDistance(HashMap<String, String> Parameter) {
		return new UserWA(mContext, this).getAllMarchentsByDistance(Parameter);
	}

	/**
	 * The map is forwarded as the same reference, and this layer adds and checks no keys.
	 */
	public boolean getLocationByKeywordFromGoogle(HashMap<String, String> Parameter) {
		return new UserWA(mContext, this).getLocationByKeywordFromGoogle(Parameter);
	}

	public boolean registerDevice(HashMap<String, String> Parameter) {
		return new UserWA(mContext, this).registerDevice(Parameter);
	}

	public boolean registerConsumer(HashMap<String, String> Parameter) {
		return new UserWA(mContext, this).registerConsumer(Parameter);
	}

	public boolean verifyConsumer(HashMap<String, String> Parameter) {
		return new UserWA(mContext, this).verifyConsumer(Parameter);
	}

	/**
	 * Calls that take a token pass it as a separate argument rather than inside the map, and its
	 * form is left to UserWA.
	 */
	public boolean pushRating(HashMap<String, String> Parameter, String Token_ID) {
		return new UserWA(mContext, this).pushRating(Parameter, Token_ID);
	}

	public boolean getReviews(HashMap<String, String> Parameter) {
		return new UserWA(mContext, this).getReviews(Parameter);
	}

	public boolean getNotifications(HashMap<String, String> Parameter) {
		return new UserWA(mContext, this).getNotifications(Parameter);
	}

	public boolean getLookbookList(HashMap<String, String> Parameter) {
		return new UserWA(mContext, this).getLookbookList(Parameter);
	}

	public boolean getLookbookDetail(HashMap<String, String> Parameter) {
		return new UserWA(mContext, this).getLookbookDetail(Parameter);
	}

	public boolean getLookbookSettings(HashMap<String, String> Parameter) {
		return new UserWA(mContext, this).getLookbookSettings(Parameter);
	}

	public boolean bookAppointment(HashMap<String, String> Parameter, String Token_ID) {
		return new UserWA(mContext, this).bookAppointment(Parameter, Token_ID);
	}

	public boolean getAppointment(HashMap<String, String> Parameter, String Token_ID) {
		return new UserWA(mContext, this).getAppointment(Parameter, Token_ID);
	}

	/**
	 * A reply tagged WS_CENCEL_APPOINTMENT reaches listeners as BL_CENCEL_APPOINTMENT, keeping the
	 * same spelling.
	 */
	public boolean cencelAppointment(HashMap<String, String> Parameter, String token) {
		return new UserWA(mContext, this).cencelAppointment(Parameter, token);
	}

	public boolean updateAppointment(HashMap<String, String> Parameter, String token) {
		return new UserWA(mContext, this).updateAppointment(Parameter, token);
	}

	public boolean getAppointmentSchedule(HashMap<String, String> Parameter) {
		return new UserWA(mContext, this).getAppointmentSchedule(Parameter);
	}

	public boolean addFavorite(HashMap<String, String> Parameter, String token) {
		return new UserWA(mContext, this).addFavorite(Parameter, token);
	}

	public boolean getMyFavorite(HashMap<String, String> Parameter, String token) {
		return new UserWA(mContext, this).getMyFavorite(Parameter, token);
	}

	public boolean deleteFavorite(HashMap<String, String> Parameter, String token) {
		return new UserWA(mContext, this).deleteFavorite(Parameter, token);
	}

	public boolean getMerchantDetail(HashMap<String, String> Parameter) {
		return new UserWA(mContext, this).getMerchantDetail(Parameter);
	}

	public boolean postQuery(HashMap<String, String> Parameter, String token) {
		return new UserWA(mContext, this).postQuery(Parameter, token);
	}

	public boolean ExpressInterest(HashMap<String, String> Parameter, String token) {
		return new UserWA(mContext, this).ExpressInterest(Parameter, token);
	}

	public boolean getPromoCode(HashMap<String, String> Parameter) {
		return new UserWA(mContext, this).getPromoCode(Parameter);
	}

	public boolean getSubCategories(HashMap<String, String> Parameter) {
		return new UserWA(mContext, this).getSubCategories(Parameter);
	}

}
