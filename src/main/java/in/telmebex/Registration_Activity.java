/*
 * Collects a mobile number, an optional promo code and agreement to the terms, then sends a
 * registration request through UserBL and opens Verification_Activity once it succeeds. Typing in
 * the promo field is debounced with a Timer: after SEARCH_TIME_DELAY ms with no further edit, the
 * current text goes out as a promo search, and matching outlets fill lvPromocode, where a tap
 * writes "MRR" plus the outlet id back into the field. All three service calls report back through
 * dataRetreived, which branches on BLData.method. When the stored ISSAVEDATSERVER flag is false,
 * the device's notification id is registered first, and the consumer registration is sent from
 * that callback. A promo code saved in DGPreferences is copied into the field at start and
 * whenever the ACTION_GOTPROMOCODE broadcast arrives.
 */
package in.telmebex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.telmebex.Common.DGPreferences;
import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLError;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.businesslayer.DataListener;
import in.telmebex.businesslayer.UserBL;
import in.telmebex.json.dataobjects.v2.Registerd;
import in.telmebex.json.dataobjects.v2.ServiceProvider;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.CustomPopup;
import in.telmebex.utils.DeviceUtills;
import in.telmebex.utils.MyProgressDialog;
import in.telmebex.webaccess.WASoapClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Registration_Activity extends Activity implements DataListener {
	EditText etPromoCode, etMobileno;
	Button btnSubmit;
	CheckBox cbBox;
	TextView tvTerms;
	RelativeLayout llBody;
	/**
	 * Broadcast action that onResume registers the receiver for; senders are expected to have
	 * stored the promo code in DGPreferences first, since the receiver reads it from there, not
	 * from the intent.
	 */
	public static String ACTION_GOTPROMOCODE = "in.telmebex.got_promocode";
	ListView lvPromocode;
	String from = "";
	/**
	 * Outlets from the latest promo search; the adapter is built from this same list, so the item
	 * click handler can read the row's outlet by position here.
	 */
	ArrayList<ServiceProvider> arrOuutlets = new ArrayList<ServiceProvider>();

	protected MyProgressDialog progressDialog;

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Sets searchedKeyword before setText so afterTextChanged sees the same text and
			// schedules no search for a code that came from outside.
			if (etPromoCode != null) {
				if (!DGPreferences.getPromocode(Registration_Activity.this)
						.equalsIgnoreCase("")) {
					searchedKeyword = DGPreferences
							.getPromocode(Registration_Activity.this);
					etPromoCode.setText(searchedKeyword);
				}
			}

		}
	};

	Timer timer;

	TimerTask timerTask;
	/**
	 * Last text searched for or set by code; afterTextChanged starts a search only when the field
	 * differs from it.
	 */
	String searchedKeyword = "";
	/**
	 * Debounce delay in milliseconds between the last edit and the promo search.
	 */
	public static final int SEARCH_TIME_DELAY = 1250;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_registration);
		llBody = (RelativeLayout) findViewById(R.id.llBody);
		etPromoCode = (EditText) findViewById(R.id.etPromoCode);
		etMobileno = (EditText) findViewById(R.id.etMobileno);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		cbBox = (CheckBox) findViewById(R.id.cbBox);
		tvTerms = (TextView) findViewById(R.id.tvTerms);
		lvPromocode = (ListView) findViewById(R.id.lvPromocode);
		lvPromocode.setVisibility(View.GONE);

		tvTerms.setText(Html
				.fromHtml("I agree to appsite.example's usage <u>Terms and Conditions</u>"));
		try {
			// getExtras() is null when the screen is started without extras, so the exception path
			// falls back to "none"; the value is only passed on to Verification_Activity.
			from = getIntent().getExtras().getString("from");
		} catch (Exception e) {
			from = "none";
		}

		tvTerms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lvPromocode.setVisibility(View.GONE);
				etMobileno.requestFocus();
				Intent intent = new Intent(Registration_Activity.this,
						TermsScreen.class);
				startActivity(intent);
			}
		});
		llBody.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lvPromocode.setVisibility(View.GONE);
				etMobileno.requestFocus();
			}
		});

		// Prefills the number from the telephony service; the empty catch leaves it "", and a null
		// result leaves the field untouched.
		String PhoneNumber = "";
		try {
			TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			PhoneNumber = tMgr.getLine1Number();
		} catch (Exception e) {
		}
		if (PhoneNumber != null) {

			etMobileno.setText(PhoneNumber);
		}

		getPromoCode();
		lvPromocode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lvPromocode.setVisibility(View.GONE);
				etMobileno.requestFocus();
				// Assigned before setText so the text watcher treats the chosen code as already
				// searched and does not query again.
				searchedKeyword = "MRR" + arrOuutlets.get(position).getId();
				etPromoCode.setText("MRR"
						+ arrOuutlets.get(position).getId());

			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lvPromocode.setVisibility(View.GONE);
				etMobileno.requestFocus();
				// Only the length is checked, so "98765" is rejected while any 10-character or
				// longer text, such as "+919876543210", passes to the next step.
				if (etMobileno.getText().toString().equalsIgnoreCase("")) {
					final CustomPopup dialog = new CustomPopup(
							Registration_Activity.this, R.style.Theme_Dialog);
					dialog.setPupoMessage("Please enter a valid Indian mobile number");
					dialog.getRightButton("Ok").setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					dialog.show();

					return;
				} else if (etMobileno.getText().toString().length() < 10) {

					final CustomPopup dialog = new CustomPopup(
							Registration_Activity.this, R.style.Theme_Dialog);
					dialog.setPupoMessage("Please enter a valid Indian mobile number");
					dialog.getRightButton("Ok").setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					dialog.show();
					return;
				} else if (cbBox.isChecked()) {

					showLoder("Please wait...");
					// Defaults to true, so a device that never stored the flag goes straight to
					// consumer registration; only an explicitly stored false sends the device
					// request first.
					boolean isRegistered = getGCMPreferences(
							Registration_Activity.this).getBoolean(
							"ISSAVEDATSERVER", true);
					if (isRegistered) {
						String param1 = "";
						// tncAccepted is sent as the literal "true" because this branch runs only
						// with the check box ticked.
						String Request = "{\"mobile\"  :\""
								+ etMobileno.getText().toString()
								+ "\",\"deviceId\" :\""
								+ DeviceUtills
										.getDeviceID(Registration_Activity.this)
								+ "\", \"tncAccepted\" :\"true\", \"promoCode\" :\""
								+ etPromoCode.getText().toString() + "\"}";
						HashMap<String, String> hashRequest = new HashMap<String, String>();
						hashRequest.put(WASoapClient.KEY_PARAM, param1);
						hashRequest.put(WASoapClient.KEY_REQUEST, Request);
						// A false return means no request was started, so the loader is hidden
						// here; otherwise it stays up until dataRetreived or dataRetreivalFailed.
						if (!new UserBL(Registration_Activity.this,
								Registration_Activity.this)
								.registerConsumer(hashRequest)) {
							hideLoder();
							Toast.makeText(Registration_Activity.this,
									"Error while registration.",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						String param1 = "";
						// Uses the stored notification id, which is "" when none was saved.
						String Request = "{\"deviceId\":\""
								+ DeviceUtills
										.getDeviceID(Registration_Activity.this)
								+ "\",\"notificationId\":\""
								+ getRegistrationId(Registration_Activity.this)
								+ "\",\"notificationType\":\"gcm\"}";
						HashMap<String, String> hashRequest = new HashMap<String, String>();
						hashRequest.put(WASoapClient.KEY_PARAM, param1);
						hashRequest.put(WASoapClient.KEY_REQUEST, Request);
						if (!new UserBL(Registration_Activity.this,
								Registration_Activity.this)
								.registerDevice(hashRequest)) {
							hideLoder();
							Toast.makeText(Registration_Activity.this,
									"Error while registering device.",
									Toast.LENGTH_LONG).show();
						}
					}

					// Both events are sent once validation passes, whether or not the request
					// above could be started.
					Analytics.sendEvent(Registration_Activity.this,
							"Registration Screen",
							"Registration",
							"Mobile Number entry",
							"Submit; user id : "
									+ DeviceUtills
											.getDeviceID(Registration_Activity.this));

					Analytics.sendEvent(Registration_Activity.this,
							"Registration Screen",
							"Registration",
							"referred merchant",
							"user id : "
									+ DeviceUtills
											.getDeviceID(Registration_Activity.this)
									+ "; merchant id: "
									+ etPromoCode.getText().toString());
				} else {
					Toast.makeText(
							Registration_Activity.this,
							"Please accept usage Terms and Conditions by ticking the check box.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Attaches the debouncing watcher to the promo field and then loads any saved promo code into
	 * it.
	 */
	private void getPromoCode() {
		etPromoCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("onTextChanged", "CharSequence: " + s.toString());
				// Every keystroke cancels the pending task in beforeTextChanged/onTextChanged and,
				// when the text changed, schedules a fresh one here. Typing "A" then "B" within
				// the delay cancels the "A" task, so one search for "AB" runs 1250 ms after the
				// "B".
				if (!searchedKeyword.equalsIgnoreCase(s.toString())) {
					searchedKeyword = s.toString();
					timer = new Timer();
					timerTask = new TimerTask() {
						public void run() {
							Log.e("onTextChanged", "timer: called");
							Log.e("onTextChanged", "service called");
							
							// Read when the task fires on the Timer's thread, so it holds the text
							// as of the last change.
							String param1 = searchedKeyword;
							String Request = "";
							HashMap<String, String> hashRequest = new HashMap<String, String>();
							hashRequest.put(WASoapClient.KEY_PARAM, param1);
							hashRequest.put(WASoapClient.KEY_REQUEST, Request);
							new UserBL(Registration_Activity.this,
									Registration_Activity.this)
									.getPromoCode(hashRequest);
						}
					};
					timer.schedule(timerTask, SEARCH_TIME_DELAY);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				if (timer != null) {
					Log.e("onTextChanged", "timer: canceled");
					timerTask.cancel();
					timer.cancel();
					timer.purge();
				} else {
					Log.e("onTextChanged", "timer: not canceled");
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (timer != null) {
					timerTask.cancel();
					timer.cancel();
					timer.purge();

					Log.e("onTextChanged", "timer: canceled");
				} else {
					Log.e("onTextChanged", "timer: not canceled");
				}
			}
		});
		// searchedKeyword is set before the text so the watcher added above does not search for
		// the saved code.
		if (!DGPreferences.getPromocode(Registration_Activity.this)
				.equalsIgnoreCase("")) {
			searchedKeyword = DGPreferences
					.getPromocode(Registration_Activity.this);
			etPromoCode.setText(searchedKeyword);
		}
	}

	/**
	 * The preferences file is named after SplashScreen's simple class name, so it holds the same
	 * values that any code using that name reads or writes.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(SplashScreen.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";

	/**
	 * Gets the stored registration ID for the GCM service, if there is one.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	public String getRegistrationId(Context context) {
		String registrationId = getGCMPreferences(context).getString(
				PROPERTY_REG_ID, "");
		// Missing ids already come back as the "" default, so callers always get a non-null
		// string.
		if (registrationId.isEmpty()) {
			registrationId = "";
		}
		return registrationId;
	}

	/**
	 * Writes the id and the ISSAVEDATSERVER flag in one commit, so the two are never saved apart.
	 */
	private void storeRegistrationId(Context context, String regId,
			boolean isSavedatserver) {
		final SharedPreferences prefs = getGCMPreferences(context);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);

		editor.putBoolean("ISSAVEDATSERVER", isSavedatserver);
		editor.commit();
	}

	@Override
	public void dataRetreived(BLData data) {
		// On a successful consumer registration the name from the response, or "" if reading it
		// fails, is passed to verification; onActivityResult handles what that screen returns.
		if (data.method == BLMethods.BL_REGISTER_CONSUMER) {

			hideLoder();

			in.telmebex.json.dataobjects.v2.Registerd data1 = (Registerd) data.data;
			String name = "";
			try {
				name = data1.getName().toString();
			} catch (Exception e) {

			}

			Intent in1 = new Intent(Registration_Activity.this,
					Verification_Activity.class);
			in1.putExtra("from", from);
			in1.putExtra("name", name);
			in1.putExtra("phone", etMobileno.getText().toString());
			in1.putExtra("code", "");
			// Request code 16000 is matched in onActivityResult, which finishes this screen.
			startActivityForResult(in1, 16000);
		} else if (data.method == BLMethods.BL_REGISTER_DEVICE) {
			// Marks the device as saved so later submits skip the device step, then sends the
			// consumer request while the loader from the submit is still showing.
			storeRegistrationId(Registration_Activity.this,
					getRegistrationId(Registration_Activity.this), true);
			String param1 = "";
			String Request = "{\"mobile\"  :\""
					+ etMobileno.getText().toString() + "\",\"deviceId\" :\""
					+ DeviceUtills.getDeviceID(Registration_Activity.this)
					+ "\", \"tncAccepted\" :\"true\", \"promoCode\" :\""
					+ etPromoCode.getText().toString() + "\"}";
			HashMap<String, String> hashRequest = new HashMap<String, String>();
			hashRequest.put(WASoapClient.KEY_PARAM, param1);
			hashRequest.put(WASoapClient.KEY_REQUEST, Request);
			if (!new UserBL(Registration_Activity.this,
					Registration_Activity.this).registerConsumer(hashRequest)) {
				hideLoder();
				Toast.makeText(Registration_Activity.this,
						"Error while registration.", Toast.LENGTH_SHORT).show();
			}

		} else if (data.method == BLMethods.BL_SEARCH_PROMOCODE) {
			// A null result is treated as an empty list. The list is shown and the keyboard hidden
			// only when there are matches, but the adapter is always replaced, so an empty search
			// clears the old rows.
			arrOuutlets = (ArrayList<ServiceProvider>) data.data;
			if (arrOuutlets == null)
				arrOuutlets = new ArrayList<ServiceProvider>();
			boolean isDataFound = arrOuutlets.size() > 0;
			if (isDataFound) {
				lvPromocode.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etPromoCode.getWindowToken(), 0);
			}
			lvPromocode.setAdapter(new PromoAdapter(arrOuutlets));
		}
	}

	@Override
	public void dataRetreivalFailed(BLError error) {
		// A failed promo search started no registration, so it shows nothing. Every other failure
		// shows the registration error.
		if (error.method == BLMethods.BL_SEARCH_PROMOCODE)
			return;
		hideLoder();
		Toast.makeText(Registration_Activity.this,
				"Error while registration.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds promo rows from the list it is given; getItem and getItemId return placeholders
	 * because the click handler reads arrOuutlets directly.
	 */
	public class PromoAdapter extends BaseAdapter {
		ArrayList<ServiceProvider> arrOutlets = new ArrayList<ServiceProvider>();

		public PromoAdapter(ArrayList<ServiceProvider> arrOutlets) {

			this.arrOutlets = arrOutlets;
		}

		@Override
		public int getCount() {

			return arrOutlets.size();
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

			if (convertView == null) {
				convertView = (LinearLayout) getLayoutInflater().inflate(
						R.layout.promocode_cell_layout, null);
			}

			TextView tvSubject = (TextView) convertView
					.findViewById(R.id.tvSubject);
			TextView tvMessage = (TextView) convertView
					.findViewById(R.id.tvMessage);

			tvSubject.setText(arrOutlets.get(position).getName());

			String Address = "";
			if (arrOutlets.get(position).getLocation().getAddressLine1() != null) {
				Address = arrOutlets.get(position).getLocation()
						.getAddressLine1()
						+ " ";
			}
			if (arrOutlets.get(position).getLocation().getAddressLine2() != null) {
				Address += arrOutlets.get(position).getLocation()
						.getAddressLine2();
			}

			if (!Address.equalsIgnoreCase("")) {
				tvMessage.setVisibility(View.VISIBLE);
				tvMessage.setText(Address
						+ " "
						+ arrOutlets.get(position).getLocation().getCity());
			} else {
				tvMessage.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request codes 16000 and 18000 are handled: a 7777 result is passed up as 7777, a
		// 9999 result as 6666, and either way this screen finishes; other results leave it open.
		if (requestCode == 16000 && resultCode == 7777) {
			setResult(7777);
			finish();
		} else if (requestCode == 18000 && resultCode == 7777) {
			setResult(7777);
			finish();
		} else if ((requestCode == 18000 || requestCode == 16000)
				&& resultCode == 9999) {
			setResult(6666);
			finish();
		}
	}

	/**
	 * Runs on the UI thread so it can be called from any thread. The dialog is created once, made
	 * non-cancelable and reused with a new message.
	 */
	public void showLoder(final String message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (progressDialog == null) {
					progressDialog = new MyProgressDialog(
							Registration_Activity.this, R.style.Theme_Dialog);
					progressDialog.setCancelable(false);
				}
				progressDialog.setMessage(message);
				progressDialog.show();
			}
		});

	}

	/**
	 * Calling it when no dialog exists or none is showing does nothing.
	 */
	public void hideLoder() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Analytics.sendEvent(Registration_Activity.this,
				"Registration Screen",
				"Registration", "Mobile Number entry",
				"Cancel; user id : "
						+ DeviceUtills.getDeviceID(Registration_Activity.this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered on every resume and unregistered once in onDestroy.
		IntentFilter filter = new IntentFilter(ACTION_GOTPROMOCODE);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending promo search so it cannot fire after the screen is gone.
		if (timer != null)
			timer.cancel();
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
