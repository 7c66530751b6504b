package in.telmebex.businesslayer;

import android.content.Context;

import in.telmebex.webaccess.UserWA;

import java.util.HashMap;

/**
 * Each call builds a fresh UserWA with this object as its listener, so replies come back through
 * BaseBL and reach the DataListener with a BLMethods tag. The boolean is whatever UserWA returns.
 * Data only ever arrives through the listener, never through the return value.
 */
public class UserBL extends BaseBL {

	public UserBL(Context context, DataListener listener) {
		super(context, listener);
	}

	public boolean getAllMarchentsByDistance(HashMap<String, String> Parameter) {
		// A new UserWA per call, so no instance is shared between requests.
		UserWA askform = new UserWA(mContext, this);
		return askform.getAllMarchentsByDistance(Parameter);
	}

	public boolean getLocationByKeywordFromGoogle(HashMap<String, String> Parameter) {
		UserWA askform = new UserWA(mContext, this);
		return askform.getLocationByKeywordFromGoogle(Parameter);
	}

	public boolean registerDevice(HashMap<String, String> Parameter) {
		UserWA askform = new UserWA(mContext, this);
		return askform.registerDevice(Parameter);
	}

	public boolean registerConsumer(HashMap<String, String> Parameter) {
		UserWA askform = new UserWA(mContext, this);
		return askform.registerConsumer(Parameter);
	}

	public boolean verifyConsumer(HashMap<String, String> Parameter) {
		UserWA askform = new UserWA(mContext, this);
		return askform.verifyConsumer(Parameter);
	}

	/**
	 * Calls that need a token take it as its own argument, separate from the Parameter map.
	 */
	public boolean pushRating(HashMap<String, String> Parameter, String Token_ID) {
		UserWA askform = new UserWA(mContext, this);
		return askform.pushRating(Parameter, Token_ID);
	}

	public boolean getReviews(HashMap<String, String> Parameter) {
		UserWA askform = new UserWA(mContext, this);
		return askform.getReviews(Parameter);
	}

	public boolean getNotifications(HashMap<String, String> Parameter) {
		UserWA notify = new UserWA(mContext, this);
		return notify.getNotifications(Parameter);
	}

	public boolean getLookbookList(HashMap<String, String> Parameter) {
		UserWA askform = new UserWA(mContext, this);
		return askform.getLookbookList(Parameter);
	}

	public boolean getLookbookDetail(HashMap<String, String> Parameter) {
		UserWA askform = new UserWA(mContext, this);
		return askform.getLookbookDetail(Parameter);
	}

	public boolean getLookbookSettings(HashMap<String, String> Parameter) {
		UserWA askform = new UserWA(mContext, this);
		return askform.getLookbookSettings(Parameter);
	}

	public boolean bookAppointment(HashMap<String, String> Parameter, String Token_ID) {
		UserWA askform = new UserWA(mContext, this);
		return askform.bookAppointment(Parameter, Token_ID);
	}

	public boolean getAppointment(HashMap<String, String> Parameter, String Token_ID) {
		UserWA appointment = new UserWA(mContext, this);
		return appointment.getAppointment(Parameter, Token_ID);
	}

	public boolean cencelAppointment(HashMap<String, String> Parameter, String token) {
		UserWA appointment = new UserWA(mContext, this);
		return appointment.cencelAppointment(Parameter, token);
	}

	public boolean updateAppointment(HashMap<String, String> Parameter, String token) {
		UserWA appointment = new UserWA(mContext, this);
		return appointment.updateAppointment(Parameter, token);
	}

	public boolean getAppointmentSchedule(HashMap<String, String> Parameter) {
		UserWA scheduel = new UserWA(mContext, this);
		return scheduel.getAppointmentSchedule(Parameter);
	}

	public boolean addFavorite(HashMap<String, String> Parameter, String token) {
		UserWA addfavorite = new UserWA(mContext, this);
		return addfavorite.addFavorite(Parameter, token);
	}

	public boolean getMyFavorite(HashMap<String, String> Parameter, String token) {
		UserWA addfavorite = new UserWA(mContext, this);
		return addfavorite.getMyFavorite(Parameter, token);
	}

	public boolean deleteFavorite(HashMap<String, String> Parameter, String token) {
		UserWA addfavorite = new UserWA(mContext, this);
		return addfavorite.deleteFavorite(Parameter, token);
	}

	public boolean getMerchantDetail(HashMap<String, String> Parameter) {
		UserWA merchant = new UserWA(mContext, this);
		return merchant.getMerchantDetail(Parameter);
	}

	public boolean postQuery(HashMap<String, String> Parameter, String token) {
		UserWA query = new UserWA(mContext, this);
		return query.postQuery(Parameter, token);
	}

	public boolean ExpressInterest(HashMap<String, String> Parameter, String token) {
		UserWA interest = new UserWA(mContext, this);
		return interest.ExpressInterest(Parameter, token);
	}

	public boolean getPromoCode(HashMap<String, String> Parameter) {
		UserWA promoCode = new UserWA(mContext, this);
		return promoCode.getPromoCode(Parameter);
	}

	public boolean getSubCategories(HashMap<String, String> Parameter) {
		UserWA promoCode = new UserWA(mContext, this);
		return promoCode.getSubCategories(Parameter);
	}

}
