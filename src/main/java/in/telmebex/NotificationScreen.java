/*
 * Fetches the notifications for this device and lists them, then opens a target screen or web page
 * when a row is tapped. onCreate shows a non-cancelable progress dialog and asks UserBL for
 * notifications keyed by device ID. dataRetreived formats each entry's date on a background
 * thread, appends the entries that have data to vecNotificationDO, then binds a new adapter on the
 * UI thread. The adapter picks a subject line and a tap action from the entry's type string.
 * showLoder and hideLoder post to the UI thread, so either may be called from any thread.
 */
package in.telmebex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLError;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.businesslayer.DataListener;
import in.telmebex.businesslayer.UserBL;
import in.telmebex.json.dataobjects.v2.NotificationDO;
import in.telmebex.utils.DeviceUtills;
import in.telmebex.utils.MyProgressDialog;
import in.telmebex.webaccess.WASoapClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class NotificationScreen extends Activity implements DataListener {

	ListView lvList;
	TextView tvTitle;
	TextView tvNoFound;

	protected MyProgressDialog progressDialog;

	/**
	 * Type strings matched case-insensitively against NotificationDO.getType() to choose the
	 * subject line and the tap action.
	 */
	public static final String GERNAL_NOTIFICATION = "GENERAL_ALERT";
	public static final String RATION_APPROVED = "MERCHANT_RATING_APPROVED";
	public static final String RATION_REJECTED = "MERCHANT_RATING_REJECTED";

	/**
	 * Filled by the background thread in dataRetreived and then handed to the adapter; entries are
	 * only appended here, never cleared.
	 */
	List<NotificationDO> vecNotificationDO = new ArrayList<NotificationDO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_layout_list);

		tvTitle = (TextView) findViewById(R.id.tvTitle);

		tvNoFound = (TextView) findViewById(R.id.tvNoFound);
		lvList = (ListView) findViewById(R.id.lvList);
		tvTitle.setText("Notifications");

		showLoder("fetching notifications from server...");
		// The device ID is the request parameter; prefixing an empty string turns a null ID into
		// the text "null" rather than failing.
		String param1 = "" + DeviceUtills.getDeviceID(NotificationScreen.this);
		String Request = "";
		HashMap<String, String> hashRequest = new HashMap<String, String>();
		hashRequest.put(WASoapClient.KEY_PARAM, param1);
		hashRequest.put(WASoapClient.KEY_REQUEST, Request);
		new UserBL(this, this).getNotifications(hashRequest);

	}

	/**
	 * Sorts the given list in place, newest first, and returns the same list; because DateString
	 * is yyyy-MM-dd, comparing the strings in reverse orders the dates from latest to earliest,
	 * e.g. a later month sorts ahead of an earlier one in the same year.
	 */
	public List<NotificationDO> sortVector(List<NotificationDO> vecNotifications) {

		Collections.sort(vecNotifications, new Comparator<NotificationDO>() {

			@Override
			public int compare(NotificationDO lhs, NotificationDO rhs) {

				return rhs.DateString.compareTo(lhs.DateString);
			}
		});

		return vecNotifications;
	}

	public class NotificationAdapter extends BaseAdapter {

		List<NotificationDO> vecNotificationDO;

		public NotificationAdapter(List<NotificationDO> vecNotificationDO) {
			this.vecNotificationDO = vecNotificationDO;
		}

		@Override
		public int getCount() {
			return vecNotificationDO.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row is reused as it is; its child views are looked up again on every
			// call.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.notification_cell_layout, null);
			}

			final NotificationDO objNotificationDO = vecNotificationDO
					.get(position);

			TextView tvMessage = (TextView) convertView
					.findViewById(R.id.tvMessage);
			TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			TextView tvSubject = (TextView) convertView
					.findViewById(R.id.tvSubject);

			// Without data the subject stays empty and the message text is left unchanged.
			String Subject = "";

			if (objNotificationDO.getData() != null) {
				tvMessage.setText(objNotificationDO.getData().getAlert());
				// Approved and rejected ratings name the merchant; any other type, GENERAL_ALERT
				// included, gets the general subject.
				if (objNotificationDO.getType().equalsIgnoreCase(
						NotificationScreen.RATION_APPROVED)) {
					Subject = "Review Approved for "
							+ objNotificationDO.getData().getMerchantName();

				} else if (objNotificationDO.getType().equalsIgnoreCase(
						NotificationScreen.RATION_REJECTED)) {
					Subject = "Review rejecteded for "
							+ objNotificationDO.getData().getMerchantName();

				} else {
					Subject = "Gerenal Notification";
				}
			}

			tvSubject.setText(Subject);

			try {
				tvDate.setText(objNotificationDO.DateString);
			} catch (Exception e) {
				e.printStackTrace();
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The tap action is chosen by type; a type that matches none of the three
					// constants, or an entry without data, does nothing.
					String type = objNotificationDO.getType().toString();
					String Message;
					String merchantID;
					String merchantName;

					if (type.equalsIgnoreCase(RATION_APPROVED)) {

						if (objNotificationDO.getData() != null) {
							Message = objNotificationDO.getData().getAlert();
							merchantID = objNotificationDO.getData()
									.getMerchantId();
							merchantName = objNotificationDO.getData()
									.getMerchantName();

							Intent notificationIntent = new Intent(
									NotificationScreen.this,
									SolonlistActivity.class);
							// Approved reviews open the listing screen, flagged as coming from a
							// notification, with the alert text and the merchant id.
							notificationIntent.putExtra("isApproved", true);
							notificationIntent.putExtra("type", type);
							notificationIntent.putExtra("isFromNotification",
									true);
							notificationIntent.putExtra(
									"NotificationMessage", Message);
							notificationIntent.putExtra(
									"NotificationMerchantID", merchantID);
							startActivity(notificationIntent);
						}

					} else if (type.equalsIgnoreCase(RATION_REJECTED)) {

						if (objNotificationDO.getData() != null) {
							Message = objNotificationDO.getData().getAlert();
							merchantID = objNotificationDO.getData()
									.getMerchantId();
							merchantName = objNotificationDO.getData()
									.getMerchantName();

							Intent notificationIntent = new Intent(
									NotificationScreen.this,
									RejectReviewScreen.class);
							// Rejected reviews open RejectReviewScreen with the same extras plus
							// the merchant name.
							notificationIntent.putExtra("isApproved", true);
							notificationIntent.putExtra("isFromNotification",
									true);
							notificationIntent.putExtra(
									"NotificationMessage", Message);
							notificationIntent.putExtra(
									"NotificationMerchantID", merchantID);
							notificationIntent.putExtra("MerchantName",
									merchantName);
							startActivity(notificationIntent);
						}

					} else if (type.equalsIgnoreCase(GERNAL_NOTIFICATION)) {

						if (objNotificationDO.getData() != null) {

							// Only a non-null, non-empty URL opens anything.
							if ((objNotificationDO.getData().getUrl() != null)
									&& !objNotificationDO.getData().getUrl()
											.equalsIgnoreCase("")) {

								String link = objNotificationDO.getData()
										.getUrl();
								if (!link.startsWith("http://")
										&& !link.startsWith("https://")) {
									link = "http://" + link;
								}
								Intent notificationIntent = new Intent(
										Intent.ACTION_VIEW, Uri.parse(link));
								notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(notificationIntent);
							}
						}
					}

				}
			});

			return convertView;
		}
	}

	@Override
	public void dataRetreived(BLData data) {

		// Only the notification reply is handled; other methods are ignored.
		if (data.method == BLMethods.BL_GET_NOTIFICATION) {
			final List<NotificationDO> vectemp = (List<NotificationDO>) data.data;

			// Dates are formatted off the UI thread, then the adapter is bound on it.
			new Thread(new Runnable() {

				@Override
				public void run() {

					Iterator iterator = vectemp.iterator();
					while (iterator.hasNext()) {
						NotificationDO objNotificationDO = (NotificationDO) iterator
								.next();
						if (objNotificationDO.getData() != null) {

							String format = "yyyy-MM-dd";
							SimpleDateFormat sdf = new SimpleDateFormat(format,
									Locale.US);

							// Each kept entry gets its date as yyyy-MM-dd, the form sortVector
							// compares.
							objNotificationDO.DateString = sdf
									.format(objNotificationDO.getDate());
							vecNotificationDO.add(objNotificationDO);
						}
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							hideLoder();

							// The new adapter is set after the list is filled, so the ListView
							// gets the complete list.
							NotificationAdapter notificationAdapter = new NotificationAdapter(
									vecNotificationDO);
							lvList.setAdapter(notificationAdapter);

						}
					});

				}
			}).start();

		}
	}

	@Override
	public void dataRetreivalFailed(BLError error) {
		// On failure only the loader is hidden; the list stays empty and the no-data text is not
		// shown.
		hideLoder();
	}

	/**
	 * Posted to the UI thread so worker threads can call it; the dialog is created once,
	 * non-cancelable, and reused with a new message on each call.
	 */
	public void showLoder(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog == null) {
					progressDialog = new MyProgressDialog(
							NotificationScreen.this, R.style.Theme_Dialog);
					progressDialog.setCancelable(false);
				}
				progressDialog.setMessage(message);
				progressDialog.show();

			}
		});
	}

	public void hideLoder() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dismisses only a dialog that exists and is showing, so a call before showLoder,
				// or a second call, does nothing.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

}
