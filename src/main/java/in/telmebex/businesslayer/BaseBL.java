/*
 * Receives web-layer results as a WebAccessListener and hands them on to a DataListener. Each
 * WebResponse or WebError is rewrapped as BLData or BLError. Its WSMethods value is mapped to the
 * matching BLMethods value by getBLMethod, so screens deal only in business-layer identifiers.
 * Delivery is posted to the listener's UI thread through two small Runnables. Subclasses such as
 * UserBL start the requests and pass this object as the web listener.
 */
package in.telmebex.businesslayer;

import android.app.Activity;
import android.content.Context;

import in.telmebex.BaseActivity;
import in.telmebex.webaccess.WSMethods;
import in.telmebex.webaccess.WebAccessListener;
import in.telmebex.webaccess.WebError;
import in.telmebex.webaccess.WebResponse;

public class BaseBL implements WebAccessListener {
	public Context mContext;
	/**
	 * May be null, in which case results and errors are dropped.
	 */
	DataListener listener;

	public BaseBL(Context context, DataListener listener) {
		this.mContext = context;
		this.listener = listener;
	}

	/**
	 * Posts the data to the listener on its Activity's UI thread and returns without waiting for
	 * delivery. A null listener, or one that is not an Activity, gets nothing.
	 */
	public void respondWithData(BLData data) {
		if (this.listener != null) {
			if (listener instanceof BaseActivity) {
				((BaseActivity) listener).runOnUiThread(new DataRetreivedRunnable(
						listener, data));
			} else if (listener instanceof Activity) {
				((Activity) listener).runOnUiThread(new DataRetreivedRunnable(
						listener, data));
			}
		}
	}

	/**
	 * Mirrors respondWithData for failures, with the same null and non-Activity rules.
	 */
	public void respondWithError(BLError error) {
		if (this.listener != null) {
			if (listener instanceof BaseActivity) {
				((BaseActivity) listener)
						.runOnUiThread(new DataRetreivalFailedRunnable(listener, error));
			} else if (listener instanceof Activity) {
				((Activity) listener)
						.runOnUiThread(new DataRetreivalFailedRunnable(listener, error));
			}
		}
	}

	/**
	 * Holds the listener and data captured at post time, so the UI-thread callback sees the values
	 * from the moment the response arrived.
	 */
	class DataRetreivedRunnable implements Runnable {
		DataListener listener;
		BLData data;

		DataRetreivedRunnable(DataListener listener, BLData data) {
			this.listener = listener;
			this.data = data;
		}

		@Override
		public void run() {
			listener.dataRetreived(this.data);
		}
	}

	class DataRetreivalFailedRunnable implements Runnable {
		DataListener listener;
		BLError error;

		DataRetreivalFailedRunnable(DataListener listener, BLError error) {
			this.listener = listener;
			this.error = error;
		}

		@Override
		public void run() {
			listener.dataRetreivalFailed(error);
		}
	}

	@Override
	public void dataDownloaded(WebResponse data) {
		// The raw payload passes through untouched and only the method tag is translated. For
		// example, WS_GET_LOOKBOOK_LIST arrives at the listener as BL_GET_LOOKBOOK_LIST.
		respondWithData(new BLData(data.data, this.getBLMethod(data.method)));
	}

	@Override
	public void dataDownloadFailed(WebError error) {
		respondWithError(new BLError(error.error, this.getBLMethod(error.method)));
	}

	/**
	 * Maps each case one-to-one. A WSMethods value with no case yields null, and a null wsMethod
	 * throws NullPointerException when the switch evaluates it.
	 */
	private BLMethods getBLMethod(WSMethods wsMethod) {
		BLMethods method = null;

		switch (wsMethod) {

			case WS_GET_ALL_SALONS:
				method = BLMethods.BL_GET_ALL_SALONS;
				break;
			case WS_GET_MARCHENTS_BY_DISTANCE:
				method = BLMethods.BL_GET_ALL_MARCHENTS_BY_DISTANCE;
				break;
			case WS_GET_LOCATION_FROM_KEYWORD:
				method = BLMethods.BL_GET_LOCATION_BY_KEYWORD;
				break;
			case WS_REGISTER_DEVICE:
				method = BLMethods.BL_REGISTER_DEVICE;
				break;
			case WS_REGISTER_CONSUMER:
				method = BLMethods.BL_REGISTER_CONSUMER;
				break;
			case WS_VERIFY_CONSUMER:
				method = BLMethods.BL_VERIFY_CONSUMER;
				break;
			case WS_RATING_PUSH:
				method = BLMethods.BL_RATING_PUSH;
				break;
			case WS_REVIEW:
				method = BLMethods.BL_REVIEW;
				break;
			case WS_GET_NOTIFICATION:
				method = BLMethods.BL_GET_NOTIFICATION;
				break;
			case WS_GET_LOOKBOOK_LIST:
				method = BLMethods.BL_GET_LOOKBOOK_LIST;
				break;
			case WS_GET_LOOKBOOK_DETAIL:
				method = BLMethods.BL_GET_LOOKBOOK_DETAIL;
				break;
			case WS_GET_LOOKBOOK_SETTINGS:
				method = BLMethods.BL_GET_LOOKBOOK_SETTINGS;
				break;
			case WS_BOOK_APPOINTMENT:
				method = BLMethods.BL_BOOK_APPOINTMENT;
				break;
			case WS_GET_APPOINTMENT:
				method = BLMethods.BL_GET_APPOINTMENT;
				break;
			case WS_CENCEL_APPOINTMENT:
				method = BLMethods.BL_CENCEL_APPOINTMENT;
				break;
			case WS_UPDATE_APPOINTMENT:
				method = BLMethods.BL_UPDATE_APPOINTMENT;
				break;
			case WS_SCHEDULE:
				method = BLMethods.BL_SCHEDULE;
				break;
			case WS_ADD_FAVORITE:
				method = BLMethods.BL_ADD_FAVORITE;
				break;
			// WS_GET_FAVORITE and WS_DELETE_FAVORITE map to constants spelled FAVROITE, and
			// listeners must match those names exactly as written.
			case WS_GET_FAVORITE:
				method = BLMethods.BL_GET_FAVROITE;
				break;
			case WS_DELETE_FAVORITE:
				method = BLMethods.BL_DELETE_FAVROITE;
				break;
			case WS_MERCHANT_DETAIL:
				method = BLMethods.BL_MERCHANT_DETAIL;
				break;
			case WS_POST_QUERY:
				method = BLMethods.BL_POST_QUERY;
				break;
			case WS_EXPRESS_INTEREST:
				method = BLMethods.BL_EXPRESS_INTEREST;
				break;
			case WS_SEARCH_PROMOCODE:
				method = BLMethods.BL_SEARCH_PROMOCODE;
				break;
			case WS_GET_SUBCATEGORIES:
				method= BLMethods.BL_GET_SUBCATEGORIES;
				break;

		}
		return method;
	}
}
