/*
 * Serves as the shared base screen for category-browsing activities. It inflates a common header
 * and body area, a left slide drawer listing categories, a notification button, and swipe
 * detection on the body. Subclasses supply initializeControls and the two loadCategoryRelatedData
 * hooks, which the drawer menu and onClick call when a category is picked. Server work goes
 * through UserBL with a DataListener: each request is a HashMap holding a param and a JSON request
 * string, and replies come back through dataRetreived or dataRetreivalFailed, which here handle
 * the notification list and hide the progress dialog. The static ActivityCount and islastPressed
 * track how many of these screens are open, so that back on the last one asks for a second press.
 */
package in.telmebex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.navdrawer.SimpleSideDrawer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.telmebex.Common.Appconstant;
import in.telmebex.Common.DGPreferences;
import in.telmebex.Common.UILApplication;
import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLError;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.businesslayer.DataListener;
import in.telmebex.businesslayer.UserBL;
import in.telmebex.json.dataobjects.v2.AppointmentSchedule;
import in.telmebex.json.dataobjects.v2.ItemCategoriesDO;
import in.telmebex.json.dataobjects.v2.LookbookSettingDO;
import in.telmebex.json.dataobjects.v2.MerchantRating;
import in.telmebex.json.dataobjects.v2.NotificationDO;
import in.telmebex.json.dataobjects.v2.ReviewFeedbackDO;
import in.telmebex.json.dataobjects.v2.ServiceProvider;
import in.telmebex.json.dataobjects.v2.WeeklySchedule;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.CalendarUtills;
import in.telmebex.utils.DeviceUtills;
import in.telmebex.utils.FileCache;
import in.telmebex.utils.MyProgressDialog;
import in.telmebex.webaccess.WASoapClient;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnTouchListener for swipe detection on llBodyLayout, DataListener to receive UserBL
 * replies, and OnClickListener for views tagged with an ItemCategoriesDO.
 */
public abstract class BaseActivity extends AppCompatActivity implements OnTouchListener, DataListener,
		OnClickListener {

	/**
	 * tvTitle holds the category title, and tvLocation holds the geocoded place that
	 * setHeader(true) shows under it.
	 */
	protected TextView tvTitle, tvLocation;

	protected ImageView ivMenu, ivNotification;
	protected ImageView ivToggleMapList;
	protected LinearLayout llBodyLayout;
	/**
	 * Holds the service type from the most recent appointment form that passed validation. It is
	 * set before the date check, so it keeps the value even when the booking is not sent.
	 */
	public String selectedServiceType = "";
	/**
	 * Notifications for the popup. dataRetreived clears this list and a worker thread refills it,
	 * while the NotificationAdapter holds the same list object.
	 */
	List<NotificationDO> vecNotificationDO = new ArrayList<NotificationDO>();
	/**
	 * Drawer wrapping this screen. Its left side holds slide_menu2, where lvMenuItem lives, so the
	 * drawer must exist before initializeLeftMenuControls runs.
	 */
	private SimpleSideDrawer slide_Drawer;
	ListView lvMenuItem;
	MenuAdapter menuAdapter;
	public static int REQUEST_CODE_FOR_RATING = 16000,
			REQUEST_CODE_FOR_APPOINTMENT = 18000,
			REQUEST_CODE_FOR_FAVROITE = 19000;

	public static int REQUEST_CODE_FOR_FILTER = 40000;

	/**
	 * Equals one plus the number of live screens: each onCreate adds one, onDestroy takes one off
	 * but never below 1, and onBackPressed treats 2 as the last screen.
	 */
	public static int ActivityCount = 1;
	/**
	 * Set when the first back press on the last screen has already taken one off ActivityCount;
	 * the next onCreate adds that one back before its own increment.
	 */
	public static boolean islastPressed = false;
	public static boolean isPopupVisible = false;
	static final int TIME_PICKER_ID = 2222;
	static final int DATE_PICKER_ID = 1111;

	// Swipe gesture variables

	static final int MIN_DISTANCE = 100;
	/**
	 * Touch points at ACTION_DOWN and ACTION_UP, in view pixels; onTouch compares their difference
	 * against MIN_DISTANCE.
	 */
	private float downX, downY, upX, upY;

	/**
	 * Notification IDs
	 */
	public static final String GERNAL_NOTIFICATION = "GENERAL_ALERT";
	/**
	 * Notification type strings. NotificationAdapter matches them against NotificationDO.getType,
	 * ignoring case, to pick the styling, the subject and where a tap leads.
	 */
	public static final String MERCHANT_GENERAL = "MERCHANT_GENERAL";
	public static final String LOOKBOOK_ALERT = "LOOKBOOK_ALERT";
	public static final String FAV_NOTIFY = "FAV_NOTIFY";
	public static final String APPOINTMENT_ACCEPTED = "APPOINTMENT_ACCEPTED";
	public static final String APPOINTMENT_REJECTED = "APPOINTMENT_REJECTED";

	/**
	 * Review decision types; these give the subject line its merchant name and route taps to the
	 * review screens.
	 */
	public static final String RATING_APPROVED = "MERCHANT_RATING_APPROVED";
	public static final String RATING_REJECTED = "MERCHANT_RATING_REJECTED";
	/**
	 * Lookbook setting broadcast receiver
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Runs when the in.telmebex.update_category broadcast arrives while the screen is
			// resumed. It resets the title from the display name of the stored selected category,
			// on the main thread where onReceive runs.
			setCategorySelection(UILApplication
					.getCategoryDisplayName(DGPreferences
							.getSelectedCategoryValue(BaseActivity.this)));

			// The settings are written to preferences on a separate thread, so onReceive returns
			// without waiting for the string build and storage.
			new Thread(new Runnable() {

				@Override
				public void run() {
					storeRecievedDatatToPreference(context,
							UILApplication.objLookbookSetting);
				}
			}).start();

		}
	};

	/**
	 * Stores UILApplication's lookbook settings as JSON text through DGPreferences. The string is
	 * built by hand: lookBookEnabled as a bare value, then a categories array in which id, name,
	 * displayName, type and rank are each written as quoted strings, rank included. An empty
	 * category list gives "categories":[].
	 */
	public static void storeRecievedDatatToPreference(Context context,
			LookbookSettingDO objLookbookSettingDO) {

		String category = "{\"lookBookEnabled\":"
				+ objLookbookSettingDO.getLookBookEnabled()
				+ ", \"categories\":[";
		for (int i = 0; i < objLookbookSettingDO.getCategories().size(); i++) {

			category = category
					+ "{\"id\":\""
					+ objLookbookSettingDO.getCategories().get(i).getId()
					+ "\",\"name\":\""
					+ objLookbookSettingDO.getCategories().get(i).getName()
					+ "\",\"displayName\":\""
					+ objLookbookSettingDO.getCategories().get(i)
							.getDisplayName()
					+ "\",\"type\":\""
					+ objLookbookSettingDO.getCategories().get(i).getType()
					+ "\",\"rank\":\""
					+ objLookbookSettingDO.getCategories().get(i).getRank()
					+ "\"}";

			// The comma goes only between entries, so for two categories the array reads
			// [{...},{...}] and the last entry is followed directly by the closing bracket.
			if (i != objLookbookSettingDO.getCategories().size() - 1)
				category = category + ",";
		}
		category = category + "]" + "}";
		Log.e("recieve", "" + category);
		DGPreferences.storeCategoryString(context, category);

	}

	/**
	 * Escapes text for use inside a JSON string value.
	 */
	private static String escapeJson(String text) {
		// Backslashes are doubled first; if this ran later, the backslashes added for quotes and
		// control characters would be doubled again. Example: a quote becomes backslash-quote, a
		// newline becomes backslash-n, and one backslash becomes two.
		return text.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\t", "\\t");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The body layout must be set before any findViewById below, since all header views come
		// from base_layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_layout);

		// Undoes the decrement made by the first back press on the last screen, since that screen
		// stays alive. Example: at count 2, a back press gives 1 with islastPressed set; opening a
		// new screen then raises the count to 2 here and to 3 on the next line.
		if (islastPressed) {
			ActivityCount = ActivityCount + 1;
			islastPressed = false;
		}

		ActivityCount = ActivityCount + 1;
		getSupportActionBar().hide();

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvLocation = (TextView) findViewById(R.id.tvLocation);

		ivMenu = (ImageView) findViewById(R.id.ivMenu);
		ivNotification = (ImageView) findViewById(R.id.ivNotification);

		ivToggleMapList = (ImageView) findViewById(R.id.ivList);
		llBodyLayout = (LinearLayout) findViewById(R.id.llBodyLayout);

		// The drawer must be set up before initializeLeftMenuControls, which looks up the menu
		// list inside slide_menu2.
		slide_Drawer = new SimpleSideDrawer(this);
		slide_Drawer.setLeftBehindContentView(R.layout.slide_menu2);

		ivMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				slide_Drawer.toggleLeftDrawer();
			}
		});

		ivNotification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loader stays up until dataRetreived shows the list or dataRetreivalFailed
				// hides it. The request carries the device ID as its param and an empty body, and
				// this activity is the listener.
				showLoder("fetching notifications from server...");
				String param = "" + DeviceUtills.getDeviceID(BaseActivity.this);
				String Request = "";

				HashMap<String, String> hashRequest = new HashMap<String, String>();
				hashRequest.put(WASoapClient.KEY_PARAM, param);
				hashRequest.put(WASoapClient.KEY_REQUEST, Request);

				UserBL objUserBL = new UserBL(BaseActivity.this,
						BaseActivity.this);
				objUserBL.getNotifications(hashRequest);
			}
		});

		// Menu setup runs before initializeControls, so a call to updateCategory from
		// initializeControls reaches an adapter that already exists.
		initializeLeftMenuControls();
		initializeControls();

		// Swipe detection covers only the body area.
		llBodyLayout.setOnTouchListener(this);

	}

	/**
	 * Maps a category key, compared ignoring case, to a fixed plural title, with "Select Category"
	 * for any other key; the argument must not be null. It then calls
	 * setSelectedCategoryTextColor, which is empty here and can be overridden by subclasses.
	 */
	public void setCategorySelection(String selectedCategory) {

		if (selectedCategory.equalsIgnoreCase("salon"))
			tvTitle.setText("Salons");
		else if (selectedCategory.equalsIgnoreCase("spa"))
			tvTitle.setText("Spas");
		else if (selectedCategory.equalsIgnoreCase("apparel"))
			tvTitle.setText("Apparels");
		else if (selectedCategory.equalsIgnoreCase("shoes"))
			tvTitle.setText("Footwear");
		else if (selectedCategory.equalsIgnoreCase("bag"))
			tvTitle.setText("Bags");
		else if (selectedCategory.equalsIgnoreCase("fashion"))
			tvTitle.setText("Fashion Accessories");
		else if (selectedCategory.equalsIgnoreCase("jewellery"))
			tvTitle.setText("Jewellery");
		else
			tvTitle.setText("Select Category");

		setSelectedCategoryTextColor(selectedCategory);
	}

	public void setCategorySelection(final ItemCategoriesDO selectedCategory) {

		// Posted to the UI thread so callers on worker threads can use it; a null category leaves
		// the title unchanged. updateCategory follows because the drawer highlights the row that
		// matches the title, so the highlight tracks the new title.
		BaseActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (selectedCategory != null) {
					tvTitle.setText(selectedCategory.getDisplayName());
					updateCategory();
				}

			}
		});

	}

	public void setSelectedCategoryTextColor(String selectedCategory) {

	}

	private void initializeLeftMenuControls() {

		// The list lives in the drawer's behind view, so it is looked up through slide_Drawer and
		// not through the activity.
		lvMenuItem = (ListView) slide_Drawer.findViewById(R.id.lvMenuItem);

		// The adapter keeps the list object that UILApplication.arrCategory refers to at this
		// moment; updateCategory rebinds it to whatever that field holds later.
		menuAdapter = new MenuAdapter(UILApplication.arrCategory);

		lvMenuItem.setAdapter(menuAdapter);

		updateCategory();
	}

	public void updateCategory() {

		// The null check makes calls harmless before initializeLeftMenuControls has built the
		// adapter.
		if (menuAdapter != null)
			menuAdapter.refershData(UILApplication.arrCategory);

	}

	@Override
	public void onClick(View v) {
		// Views tagged by MenuAdapter carry their ItemCategoriesDO; an untagged view passes null
		// to loadCategoryRelatedData. toggleLeftDrawer flips the drawer's state, so it closes the
		// drawer only if the drawer was open.
		ItemCategoriesDO selectedCategory = (ItemCategoriesDO) v.getTag();

		loadCategoryRelatedData(selectedCategory);

		slide_Drawer.toggleLeftDrawer();
	}

	/**
	 * Load all category related data on change of category.
	 * 
	 * @param selectedCategory
	 */
	public abstract void loadCategoryRelatedData(
			ItemCategoriesDO selectedCategory);

	/**
	 * Load all category related data on change of category.
	 * 
	 * @param data
	 */
	public abstract void loadCategoryRelatedData(String data);

	public abstract void initializeControls();

	/**
	 * Global declaration of progress dialog
	 */
	protected MyProgressDialog progressDialog;

	/**
	 * show Progress
	 * 
	 * @param message
	 */
	public void showLoder(final String message) {

		// A single dialog is created lazily and reused, so repeated calls only change the message.
		// It cannot be cancelled by back, so every path that shows it must reach hideLoder.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (progressDialog == null) {
					progressDialog = new MyProgressDialog(BaseActivity.this,
							R.style.Theme_Dialog);
					progressDialog.setCancelable(false);
				}

				progressDialog.setMessage(message);
				progressDialog.show();

			}
		});

	}

	/**
	 * hide progress
	 */
	public void hideLoder() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The isShowing check makes extra calls harmless, and runOnUiThread lets callbacks
				// on other threads call this method.
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The receiver is registered in onResume and removed in onPause, so it gets category
		// updates only while this screen is in front. The two calls must stay paired, since
		// unregistering a receiver that is not registered throws.
		IntentFilter filter = new IntentFilter("in.telmebex.update_category");

		registerReceiver(receiver, filter);

	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	/**
	 * Right to left swipe action
	 */
	public void onRightToLeftSwipe() {

		slide_Drawer.toggleRightDrawer();
	}

	/**
	 * Left to right swipe action
	 */
	public void onLeftToRightSwipe() {

		slide_Drawer.toggleLeftDrawer();
	}

	/**
	 * Top to bottom swipe action
	 */
	public void onTopToBottomSwipe() {
	}

	/**
	 * Bottom to top swipe action
	 */
	public void onBottomToTopSwipe() {
	}

	/*
	 * GESTURE DETECTION
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN returns true so the view keeps receiving the rest of the gesture, including
		// ACTION_UP. Other actions, such as moves, return false.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();
			return true;
		}
		case MotionEvent.ACTION_UP: {
			upX = event.getX();
			upY = event.getY();

			// Deltas are down minus up, so a negative deltaX means the finger moved right.
			// Example: down at x 50 and up at x 200 gives -150, which passes the threshold of 100,
			// so the left drawer toggles. The horizontal test runs first, so a diagonal swipe
			// beyond 100 on both axes counts only as horizontal, and a move of exactly 100 counts
			// as neither.
			float deltaX = downX - upX;
			float deltaY = downY - upY;

			// swipe horizontal?
			if (Math.abs(deltaX) > MIN_DISTANCE) {
				// left or right
				if (deltaX < 0) {
					this.onLeftToRightSwipe();
					return true;
				}
				if (deltaX > 0) {
					this.onRightToLeftSwipe();
					return true;
				}
			} else {
				Log.i("Gesture",
						"Swipe was only " + Math.abs(deltaX)
								+ " long horizontally, need at least "
								+ BaseActivity.MIN_DISTANCE);
			}

			// swipe vertical?
			if (Math.abs(deltaY) > MIN_DISTANCE) {
				// top or down
				if (deltaY < 0) {
					this.onTopToBottomSwipe();
					return true;
				}
				if (deltaY > 0) {
					this.onBottomToTopSwipe();
					return true;
				}
			} else {
				Log.i("Gesture",
						"Swipe was only " + Math.abs(deltaY)
								+ " long vertically, need at least "
								+ BaseActivity.MIN_DISTANCE);
			}

			return false;
		}
		}
		return false;
	}

	/**
	 * Shows the rating dialog for SelectedOutlet. The chosen star count is kept as the submit
	 * button's tag, which is 0 until a star is tapped. The reply to the rating request goes to
	 * dataListener, not necessarily to this activity.
	 */
	public void showRatingPopup(final Context context,
			final DataListener dataListener,
			final ServiceProvider SelectedOutlet) {
		final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.rating_popup);

		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
		ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

		final EditText etMessage = (EditText) dialog
				.findViewById(R.id.etMessage);

		final EditText etSubject = (EditText) dialog
				.findViewById(R.id.etSubject);

		TextView tvMerchantName = (TextView) dialog
				.findViewById(R.id.merchantName);
		final TextView tvCount = (TextView) dialog.findViewById(R.id.tvCount);

		final ImageView ivStar1 = (ImageView) dialog.findViewById(R.id.ivStar1);
		final ImageView ivStar2 = (ImageView) dialog.findViewById(R.id.ivStar2);
		final ImageView ivStar3 = (ImageView) dialog.findViewById(R.id.ivStar3);
		final ImageView ivStar4 = (ImageView) dialog.findViewById(R.id.ivStar4);
		final ImageView ivStar5 = (ImageView) dialog.findViewById(R.id.ivStar5);

		tvMerchantName.setText(SelectedOutlet.getName().toString());

		btnSubmit.setTag(0);

		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The checks run in order: at least 40 characters of feedback first, then a rating
				// above 0. Either failure shows a toast and keeps the dialog open.
				if (etMessage.getText().toString().length() < 40) {
					Toast.makeText(context,
							"please enter minimum 40 characters as feedback.",
							Toast.LENGTH_LONG).show();
				} else if (Long.parseLong(btnSubmit.getTag().toString()) <= 0) {
					Toast.makeText(context, "Please provide a star Rating",
							Toast.LENGTH_LONG).show();
				} else {

					final String MerchantID = ""
							+ SelectedOutlet.getId().toString();
					// The token is read from preferences and sent with the request; the log
					// records only whether it is present.
					final String Token_ID = DGPreferences
							.getRegistrationToken(context);

					// The loader stays up after the dialog closes; nothing in this method hides
					// it.
					showLoder("Saving your review...");

					String title = "", Message = "";
					MerchantRating rating = new MerchantRating();

					try {

						// Title and message are sent Base64-encoded over their UTF-8 bytes, the
						// same form ReviewAdapter decodes. Base64.DEFAULT inserts line breaks into
						// long output.
						title = Base64.encodeToString(etSubject.getText()
								.toString()
								.getBytes(Appconstant.UTF8_CHARSET),
								Base64.DEFAULT);

						byte[] utf8BytesMessage = etMessage.getText()
								.toString()
								.getBytes(Appconstant.UTF8_CHARSET);

						Message = Base64.encodeToString(utf8BytesMessage,
								Base64.DEFAULT);

						rating.setTitle(title);
						rating.setComments(Message);
						rating.setMerchantId(Long.parseLong(MerchantID));
						rating.setRating(Long.parseLong(btnSubmit.getTag()
								.toString()));

					} catch (Exception e) {
						// Any failure here is only printed; the request still goes out with
						// whichever rating fields were set before it.
						e.printStackTrace();
					}

					ObjectMapper mapper = new ObjectMapper();

					String request = null;
					try {
						// Jackson turns the MerchantRating into the JSON body. If that fails,
						// request stays null and the body sent is the text null.
						request = mapper.writeValueAsString(rating);
					} catch (JsonProcessingException e) {
						e.printStackTrace();
					}

					Log.e("Request Message", "" + request);

					FileCache.saveLog("Rating Submit Button Clicked for MerchantID:"
							+ MerchantID);
					FileCache.saveLog("Token ID present: "
							+ (Token_ID != null && Token_ID.length() > 0));

					String param = "";
					String Request = "" + request;

					HashMap<String, String> hashRequest = new HashMap<String, String>();
					hashRequest.put(WASoapClient.KEY_PARAM, param);
					hashRequest.put(WASoapClient.KEY_REQUEST, Request);

					UserBL objBL = new UserBL(context, dataListener);
					objBL.pushRating(hashRequest, Token_ID);

					dialog.dismiss();

				}
			}
		});

		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		etMessage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The counter updates only up to 1000 characters; beyond that it keeps its last
				// value.
				if (s.length() <= 1000)
					tvCount.setText(s.length() + " characters entered");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Each star handler fills its own star and all stars before it with big1, sets the rest to
		// big2, and stores its number as the rating. Example: tapping star 3 fills stars 1 to 3
		// and sets the tag to 3.
		ivStar1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ivStar1.setBackgroundResource(R.drawable.big1);

				ivStar2.setBackgroundResource(R.drawable.big2);
				ivStar3.setBackgroundResource(R.drawable.big2);
				ivStar4.setBackgroundResource(R.drawable.big2);
				ivStar5.setBackgroundResource(R.drawable.big2);

				btnSubmit.setTag(1);
			}
		});

		ivStar2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ivStar1.setBackgroundResource(R.drawable.big1);
				ivStar2.setBackgroundResource(R.drawable.big1);

				ivStar3.setBackgroundResource(R.drawable.big2);
				ivStar4.setBackgroundResource(R.drawable.big2);
				ivStar5.setBackgroundResource(R.drawable.big2);

				btnSubmit.setTag(2);
			}
		});

		ivStar3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ivStar1.setBackgroundResource(R.drawable.big1);
				ivStar2.setBackgroundResource(R.drawable.big1);
				ivStar3.setBackgroundResource(R.drawable.big1);

				ivStar4.setBackgroundResource(R.drawable.big2);
				ivStar5.setBackgroundResource(R.drawable.big2);
				btnSubmit.setTag(3);
			}
		});

		ivStar4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ivStar1.setBackgroundResource(R.drawable.big1);
				ivStar2.setBackgroundResource(R.drawable.big1);
				ivStar3.setBackgroundResource(R.drawable.big1);
				ivStar4.setBackgroundResource(R.drawable.big1);

				ivStar5.setBackgroundResource(R.drawable.big2);
				btnSubmit.setTag(4);
			}
		});

		ivStar5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ivStar1.setBackgroundResource(R.drawable.big1);
				ivStar2.setBackgroundResource(R.drawable.big1);
				ivStar3.setBackgroundResource(R.drawable.big1);
				ivStar4.setBackgroundResource(R.drawable.big1);
				ivStar5.setBackgroundResource(R.drawable.big1);
				btnSubmit.setTag(5);

			}
		});

		dialog.show();

	}

	/**
	 * Sorts the given list in place by each date's text, compared ignoring case, then returns a
	 * new list in reverse order. The result is newest first only when the date text sorts in time
	 * order. For date texts A, B and C, the caller's list becomes A, B, C and the returned list is
	 * C, B, A.
	 */
	public ArrayList<ReviewFeedbackDO> sortReviewByDate(
			ArrayList<ReviewFeedbackDO> vecReviews) {

		Collections.sort(vecReviews, new Comparator() {
			public int compare(Object o1, Object o2) {

				ReviewFeedbackDO p1 = (ReviewFeedbackDO) o1;
				ReviewFeedbackDO p2 = (ReviewFeedbackDO) o2;

				return p1.getDate().toString()
						.compareToIgnoreCase(p2.getDate().toString());
			}
		});

		final ArrayList<ReviewFeedbackDO> vecTemp = new ArrayList<ReviewFeedbackDO>();
		for (int i = vecReviews.size() - 1; i >= 0; i--)
			vecTemp.add(vecReviews.get(i));

		return vecTemp;
	}

	/**
	 * Binds review rows. A new row is inflated on every call and convertView is not reused.
	 */
	public class ReviewAdapter extends BaseAdapter {

		ArrayList<ReviewFeedbackDO> vecReviews;

		public ReviewAdapter(ArrayList<ReviewFeedbackDO> vecReviews) {
			this.vecReviews = vecReviews;
		}

		@Override
		public int getCount() {

			return vecReviews.size();
		}

		@Override
		public Object getItem(int position) {

			// Only getView reads the list; getItem and getItemId return placeholders.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LinearLayout llReviewCell = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.review_list_cell_layout, null);

			TextView ReviewerName = (TextView) llReviewCell
					.findViewById(R.id.ReviewerName);

			TextView Review_Title = (TextView) llReviewCell
					.findViewById(R.id.Review_Title);
			TextView ReviewMessage = (TextView) llReviewCell
					.findViewById(R.id.ReviewMessage);

			TextView Review_date = (TextView) llReviewCell
					.findViewById(R.id.Review_date);

			ImageView ivStar1 = (ImageView) llReviewCell
					.findViewById(R.id.ivStar1);
			ImageView ivStar2 = (ImageView) llReviewCell
					.findViewById(R.id.ivStar2);
			ImageView ivStar3 = (ImageView) llReviewCell
					.findViewById(R.id.ivStar3);
			ImageView ivStar4 = (ImageView) llReviewCell
					.findViewById(R.id.ivStar4);
			ImageView ivStar5 = (ImageView) llReviewCell
					.findViewById(R.id.ivStar5);

			ReviewFeedbackDO objReviewFeedbackDO = vecReviews.get(position);

			Review_date.setText(objReviewFeedbackDO.getDate().toString());

			// A rating of 1 to 5, compared as text, fills that many stars with star1 and the rest
			// with star2. Any other value leaves the layout's default star images.
			if (objReviewFeedbackDO.getRating().toString()
					.equalsIgnoreCase("5")) {
				ivStar1.setBackgroundResource(R.drawable.star1);
				ivStar2.setBackgroundResource(R.drawable.star1);
				ivStar3.setBackgroundResource(R.drawable.star1);
				ivStar4.setBackgroundResource(R.drawable.star1);
				ivStar5.setBackgroundResource(R.drawable.star1);
			} else if (objReviewFeedbackDO.getRating().toString()
					.equalsIgnoreCase("4")) {
				ivStar1.setBackgroundResource(R.drawable.star1);
				ivStar2.setBackgroundResource(R.drawable.star1);
				ivStar3.setBackgroundResource(R.drawable.star1);
				ivStar4.setBackgroundResource(R.drawable.star1);
				ivStar5.setBackgroundResource(R.drawable.star2);
			} else if (objReviewFeedbackDO.getRating().toString()
					.equalsIgnoreCase("3")) {
				ivStar1.setBackgroundResource(R.drawable.star1);
				ivStar2.setBackgroundResource(R.drawable.star1);
				ivStar3.setBackgroundResource(R.drawable.star1);
				ivStar4.setBackgroundResource(R.drawable.star2);
				ivStar5.setBackgroundResource(R.drawable.star2);
			} else if (objReviewFeedbackDO.getRating().toString()
					.equalsIgnoreCase("2")) {
				ivStar1.setBackgroundResource(R.drawable.star1);
				ivStar2.setBackgroundResource(R.drawable.star1);
				ivStar3.setBackgroundResource(R.drawable.star2);
				ivStar4.setBackgroundResource(R.drawable.star2);
				ivStar5.setBackgroundResource(R.drawable.star2);
			} else if (objReviewFeedbackDO.getRating().toString()
					.equalsIgnoreCase("1")) {
				ivStar1.setBackgroundResource(R.drawable.star1);
				ivStar2.setBackgroundResource(R.drawable.star2);
				ivStar3.setBackgroundResource(R.drawable.star2);
				ivStar4.setBackgroundResource(R.drawable.star2);
				ivStar5.setBackgroundResource(R.drawable.star2);
			}

			ReviewerName.setText(objReviewFeedbackDO.getConsumer().getName()
					.toString());

			try {

				// Title and comments hold Base64 UTF-8 text, as showRatingPopup sends them; a null
				// or empty value hides its view. A decoding failure is printed and leaves the
				// views set so far.
				if (objReviewFeedbackDO.getTitle() != null
						&& !objReviewFeedbackDO.getTitle().toString()
								.equalsIgnoreCase("")) {
					Review_Title.setVisibility(View.VISIBLE);
					String title = new String(Base64.decode(objReviewFeedbackDO
							.getTitle().toString(), Base64.DEFAULT),
							Appconstant.UTF8_CHARSET);
					Review_Title.setText(title);
				} else
					Review_Title.setVisibility(View.GONE);

				if (objReviewFeedbackDO.getComments() != null
						&& !objReviewFeedbackDO.getComments().toString()
								.equalsIgnoreCase("")) {

					ReviewMessage.setVisibility(View.VISIBLE);
					String message = new String(Base64.decode(
							objReviewFeedbackDO.getComments().toString(),
							Base64.DEFAULT), Appconstant.UTF8_CHARSET);
					ReviewMessage.setText(message);
				} else
					ReviewMessage.setVisibility(View.GONE);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return llReviewCell;
		}

		/**
		 * Replaces the list reference and redraws; getView reads whichever list the adapter holds
		 * at the time.
		 */
		public void RefershAdapter(ArrayList<ReviewFeedbackDO> vecReviews) {

			this.vecReviews = vecReviews;
			notifyDataSetChanged();

		}
	}

	@Override
	public void dataRetreived(BLData data) {

		// Only the notification reply is handled in this class; replies for other methods that
		// reach this listener are ignored here.
		if (data.method == BLMethods.BL_GET_NOTIFICATION) {

			// The shared list is cleared on the calling thread before the worker fills it.
			vecNotificationDO.clear();

			@SuppressWarnings("unchecked")
			final List<NotificationDO> vectemp = (List<NotificationDO>) data.data;

			// Filtering and date formatting run on a worker thread, and the dialog is built
			// afterwards on the UI thread. Only items with non-null data are kept, each given a
			// DateString in yyyy-MM-dd form; Locale.US keeps the digits Western whatever the
			// device language.
			new Thread(new Runnable() {

				@Override
				public void run() {

					for (NotificationDO objNotificationDO : vectemp) {
						if (objNotificationDO.getData() != null) {
							String format = "yyyy-MM-dd";

							SimpleDateFormat sdf = new SimpleDateFormat(format,
									Locale.US);

							objNotificationDO.DateString = sdf
									.format(objNotificationDO.getDate());

							vecNotificationDO.add(objNotificationDO);
						}
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							hideLoder();

							final Dialog dialog = new Dialog(BaseActivity.this,
									R.style.Theme_Dialog);
							dialog.setContentView(R.layout.notificationlist_popup);

							ListView lvNotificationList = (ListView) dialog
									.findViewById(R.id.lvNotificationList);

							// to close dialog
							ImageView ivClose = (ImageView) dialog
									.findViewById(R.id.ivClose);
							ivClose.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});

							// The adapter gets the same list object the worker filled, not a copy.
							NotificationAdapter notificationAdapter = new NotificationAdapter(
									dialog, vecNotificationDO);
							lvNotificationList.setAdapter(notificationAdapter);

							dialog.show();

						}
					});

				}
			}).start();

		}

	}

	@Override
	public void dataRetreivalFailed(BLError error) {

		// A failure only clears the loader; this class shows the user no message.
		hideLoder();

	}

	/**
	 * Posts an empty task to the UI thread and shows nothing; both parameters go unused.
	 */
	public void showCoachMark(final Context context, final boolean isListview) {

		BaseActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});

	}

	/**
	 * Shows no dialog. It sends an add-favourite request with the ID written as a quoted JSON
	 * string, and replies go to listener. It shows no loader itself, but hides one when
	 * addFavorite reports that no call was made.
	 */
	protected void showFavroitePopup(Context context, DataListener listener,
			Object ID) {
		String param = "";
		String Request = "{\"serviceProvider\": {\"id\":\"" + ID + "\"}}";

		HashMap<String, String> hashRequest = new HashMap<String, String>();
		hashRequest.put(WASoapClient.KEY_PARAM, param);
		hashRequest.put(WASoapClient.KEY_REQUEST, Request);

		final String Token_ID = DGPreferences.getRegistrationToken(context);
		UserBL objUserBL = new UserBL(context, listener);
		boolean isCalling = objUserBL.addFavorite(hashRequest, Token_ID);

		if (!isCalling) {
			hideLoder();
		}
	}

	/**
	 * Requests the appointment schedule for the given ID, passed as the param with an empty body;
	 * the reply goes to listener. The loader is hidden at once when getAppointmentSchedule reports
	 * that no call was made.
	 */
	protected void setAppointment(Context context, DataListener listener,
			String Id) {

		showLoder("");
		String param = "" + Id;
		String Request = "";

		HashMap<String, String> hashRequest = new HashMap<String, String>();
		hashRequest.put(WASoapClient.KEY_PARAM, param);
		hashRequest.put(WASoapClient.KEY_REQUEST, Request);

		UserBL objUserBL = new UserBL(context, listener);
		boolean isCalling = objUserBL.getAppointmentSchedule(hashRequest);

		if (!isCalling)
			hideLoder();
	}

	/**
	 * Date and time state for showAppointmentPopup. c is also handed to the date picker, so it
	 * holds the first valid appointment date when the picker opens.
	 */
	Calendar c;
	int year;
	int month;
	int day;
	int hour;
	int Minute;

	/**
	 * Builds the booking dialog. It preselects the first valid date and a quarter-hour start time
	 * from objAppointmentSchedule, then, on OK, turns the shown date and time into a JSON booking
	 * request sent through UserBL with listener.
	 */
	@SuppressWarnings("deprecation")
	protected void showAppointmentPopup(final Context context,
			final DataListener listener,
			final ServiceProvider SelectedOutlet,
			final AppointmentSchedule objAppointmentSchedule) {

		final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.appointment_popup);
		// The time view uses a 12-hour form with a colon before the AM/PM marker, such as
		// 02:30:PM, which the OK handler parses back. HH:mm is used for the request and
		// dd-MMM-yyyy for the shown date.
		final SimpleDateFormat timeSelectformatter = new SimpleDateFormat(
				"hh:mm:a");

		final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
		final SimpleDateFormat dateViewFormatter = new SimpleDateFormat(
				"dd-MMM-yyyy");
		final SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
		final SimpleDateFormat Dateformatter = new SimpleDateFormat(
				"dd-MM-yyyy");

		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

		final EditText etComments = (EditText) dialog
				.findViewById(R.id.etComments);
		final EditText etPreferred = (EditText) dialog
				.findViewById(R.id.etPreferred);
		final EditText etServiceType = (EditText) dialog
				.findViewById(R.id.etServiceType);

		final TextView tvdate1 = (TextView) dialog.findViewById(R.id.tvdate1);
		final TextView tvtime1 = (TextView) dialog.findViewById(R.id.tvtime1);
		TextView tvMerchantName = (TextView) dialog
				.findViewById(R.id.tvMerchantName);

		LinearLayout llDate = (LinearLayout) dialog.findViewById(R.id.llDate);

		tvMerchantName.setText(SelectedOutlet.getName().toString());

		// for analytics
		Analytics.sendEvent(context, "Merchant Screen", "Appointments",
				"Booking popup",
				"user id : " + DeviceUtills.getDeviceID(context)
						+ "; Merchant Id : " + SelectedOutlet.getId());

		c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		Minute = c.get(Calendar.MINUTE);

		tvdate1.setText("--Select--");

		// This parse only fills choosenDate from the current hour and minute; the time view still
		// starts at --Select--.
		String time = hour + ":" + Minute;
		Date choosenDateFromUI;
		final Calendar choosenDate = Calendar.getInstance();

		try {
			choosenDateFromUI = timeFormatter.parse(time);
			choosenDate.setTime(choosenDateFromUI);

			tvtime1.setText("--Select--");

		} catch (ParseException e2) {

			e2.printStackTrace();
		}

		try {
			Calendar minDate = Calendar.getInstance();

			try {
				// CalendarUtills is given both views along with the schedule. If anything in this
				// block fails, minDate stays at the current moment.
				c = CalendarUtills.getValidAppointmentdate(
						objAppointmentSchedule, tvdate1, tvtime1);
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);

				// Calendar.MONTH counts from 0, so 1 is added before getMonthString; the resulting
				// text must parse under dd-MMM-yyyy.
				minDate.setTime(formatter.parse(day + "-"
						+ CalendarUtills.getMonthString(month + 1) + "-" + year));

			} catch (Exception e) {
				e.printStackTrace();
			}

			tvdate1.setText(dateViewFormatter.format(minDate.getTime()));

			// getdaySpecificData returns null when no weekly entry matches minDate's weekday. A
			// null schedule ends in the outer catch at getEndHour at the latest, leaving the views
			// as they were set so far.
			WeeklySchedule schedule = getdaySpecificData(
					objAppointmentSchedule, minDate.get(Calendar.DAY_OF_WEEK));

			// The holiday check uses today's weekday, not minDate's.
			boolean isTodayHoliday = CalendarUtills.checkHoliday(
					objAppointmentSchedule,
					Calendar.getInstance().get(Calendar.DAY_OF_WEEK));

			Calendar choosenDate1 = CalendarUtills.getValidAppointmentTime(
					schedule, minDate, objAppointmentSchedule.getLeadTimeBook(),
					c, isTodayHoliday);

			tvtime1.setText(timeSelectformatter.format(choosenDate1.getTime()));

			// replace the minutes with the quarter-hour entry for the slot's minute
			int timeperiod = choosenDate1.get(Calendar.MINUTE) / 15;

			// Dividing the minute by 15 gives an index from 0 to 3; for minute 37 it is 2, so the
			// third Minute_array entry replaces the minute. Splitting the hh:mm:a text on colons
			// gives the hour, the minute and the AM/PM marker, which are joined back with the new
			// minute.
			String minutetext = tvtime1.getText().toString();

			String minArr[] = minutetext.split(":");
			minArr[1] = ""
					+ this.getResources().getStringArray(R.array.Minute_array)[timeperiod];

			tvtime1.setText(minArr[0] + ":" + minArr[1] + ":" + minArr[2]);

			// The slot's hour and the schedule's end hour go into static fields in Appconstant.
			// getTwoDigitValue's text is parsed back, so each stored number equals the hour.
			Appconstant.minValue = Integer.parseInt(CalendarUtills
					.getTwoDigitValue(choosenDate1.get(Calendar.HOUR_OF_DAY)));
			Appconstant.maxValue = Integer.parseInt(CalendarUtills
					.getTwoDigitValue(schedule.getEndHour()));

		} catch (Exception e) {

			e.printStackTrace();
		}

		llDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The picker gets the shared Calendar c and the same views, so the OK handler
				// reads whatever the picker wrote into them.
				CalendarUtills.showDateTimePicker(context,
						objAppointmentSchedule, tvdate1, tvtime1, c);
			}
		});

		btnOk.setTag(0);

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The service type must be filled, and neither the date nor the time may still
				// read --Select--; otherwise a toast shows and the dialog stays open.
				if (etServiceType.getText().toString().equalsIgnoreCase("")
						|| tvdate1.getText().toString()
								.equalsIgnoreCase("--Select--")
						|| tvtime1.getText().toString()
								.equalsIgnoreCase("--Select--")) {
					Toast.makeText(
							context,
							"Service Type, Date and Time is mandatory for scheduling Appointment.",
							Toast.LENGTH_LONG).show();

				} else {

					try {

						Date choosenDateFromUI;

						// The shown 12-hour time becomes 24-hour text; for example, 02:45:PM gives
						// 14:45. choosenDate is reused for the date next, which works because each
						// value is formatted right after it is set.
						choosenDateFromUI = timeSelectformatter.parse(tvtime1
								.getText().toString());

						choosenDate.setTime(choosenDateFromUI);
						String selectedTime = timeFormatter.format(choosenDate
								.getTime());

						choosenDateFromUI = formatter.parse(tvdate1.getText()
								.toString());

						choosenDate.setTime(choosenDateFromUI);

						String selectedDate = Dateformatter.format(choosenDate
								.getTime());

						// startTime has the form dd-MM-yyyy HH:mm. User text passes through
						// escapeJson, and the merchant ID is written inside quotes.
						String scheduledTime = selectedDate + " "
								+ selectedTime;

						String request = "{\"merchantId\": \""
								+ SelectedOutlet.getId().toString()
								+ "\", \"description\" : \""
								+ escapeJson(etComments.getText().toString())
								+ "\" , \"startTime\":\"" + scheduledTime
								+ "\", \"serviceType\":\""
								+ escapeJson(etServiceType.getText().toString())
								+ "\", \"staff\":\""
								+ escapeJson(etPreferred.getText().toString())
								+ "\"}";

						selectedServiceType = etServiceType.getText()
								.toString();

						// The booking is sent only when campareDateStrings accepts the chosen time
						// against the current time; otherwise a warning toast shows.
						if (CalendarUtills.campareDateStrings(scheduledTime,
								CalendarUtills.getCurrentDateWithFormat("")))
						{

							showLoder("Booking Appointment...");
							final String Token_ID = DGPreferences
									.getRegistrationToken(context);

							String param = "";
							String Request = "" + request;

							HashMap<String, String> hashRequest = new HashMap<String, String>();
							hashRequest.put(WASoapClient.KEY_PARAM, param);
							hashRequest.put(WASoapClient.KEY_REQUEST, Request);

							UserBL objUserBL = new UserBL(context, listener);
							objUserBL.bookAppointment(hashRequest, Token_ID);

						}

						else {
							Toast.makeText(
									context,
									"Warning! Can't schedule appointment for previous date",
									Toast.LENGTH_LONG).show();
						}

					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Once validation passes, the dialog closes whether the booking was sent,
					// refused as a past time, or failed to parse.
					dialog.dismiss();
				}

			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}

		});

		dialog.show();
	}

	/**
	 * Returns the first weekly entry whose day number equals day, or null when none does. day
	 * comes from Calendar.DAY_OF_WEEK, so the schedule must use the same numbering, with Sunday as
	 * 1.
	 */
	protected WeeklySchedule getdaySpecificData(
			AppointmentSchedule objAppointmentSchedule, int day) {

		for (WeeklySchedule schedule : objAppointmentSchedule
				.getWeeklySchedule()) {

			if (schedule.getDayOfWeek() == day)
				return schedule;
		}
		return null;
	}

	/**
	 * Shows the image at URL in a dialog through the shared ImageLoader; the loading callbacks are
	 * empty. A tap on the layout or outside the dialog closes it.
	 */
	protected void showImageInpopup(String URL, DisplayImageOptions options) {
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.image_popup);

		final ImageView ivLogo = (ImageView) dialog.findViewById(R.id.ivLogo);
		final RelativeLayout llMainImagelayout = (RelativeLayout) dialog
				.findViewById(R.id.llMainImagelayout);

		ImageLoader.getInstance().displayImage(URL, ivLogo, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}
				});

		llMainImagelayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * Binds notification rows and routes taps by type. Rows are reused, so every style and
	 * listener is set again on each bind.
	 */
	public class NotificationAdapter extends BaseAdapter {

		List<NotificationDO> vecNotificationDO;

		Dialog dialog;

		public NotificationAdapter(Dialog dialog,
				List<NotificationDO> vecNotificationDO) {
			this.vecNotificationDO = vecNotificationDO;
			this.dialog = dialog;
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
			// A row is inflated only when there is no recycled view to reuse.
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

			String Subject = "";

			if (objNotificationDO.getData() != null) {

				String type = objNotificationDO.getType().toString();

				tvMessage.setText(objNotificationDO.getData().getAlert());
				// A recycled row may carry an earlier item's style, so the default style is set
				// back first.
				tvMessage.setTextColor(Color.parseColor("#424242"));
				tvMessage.setPaintFlags(tvMessage.getPaintFlags()
						& ~Paint.UNDERLINE_TEXT_FLAG);
				tvMessage.setTypeface(null, Typeface.NORMAL);

				// A general notification with a non-empty URL is styled as a link, blue and
				// underlined; any other type is bold; a general notification without a URL stays
				// plain. The inner URL test cannot hit null, because for the general type the
				// outer test already required a non-empty URL.
				if (!type.equalsIgnoreCase(GERNAL_NOTIFICATION)
						|| (objNotificationDO.getData().getUrl() != null && !objNotificationDO
								.getData().getUrl().equalsIgnoreCase(""))) {
					if (type.equalsIgnoreCase(GERNAL_NOTIFICATION)
							&& !objNotificationDO.getData().getUrl()
									.equalsIgnoreCase("")) {
						tvMessage.setTextColor(Color.parseColor("#0B0080"));
						tvMessage.setPaintFlags(tvMessage.getPaintFlags()
								| Paint.UNDERLINE_TEXT_FLAG);
					} else
						tvMessage.setTypeface(null, Typeface.BOLD);
				}

				// Review decisions get a subject with the merchant name, and every other type gets
				// a fixed label. A row without data keeps an empty subject.
				if (objNotificationDO.getType().equalsIgnoreCase(RATING_APPROVED))
					Subject = "Review Approved for "
							+ objNotificationDO.getData().getMerchantName();
				else if (objNotificationDO.getType().equalsIgnoreCase(
						RATING_REJECTED))
					Subject = "Review rejecteded for "
							+ objNotificationDO.getData().getMerchantName();
				else
					Subject = "Gerenal Notification";
			}
			tvSubject.setText(Subject);

			try {
				tvDate.setText(objNotificationDO.DateString);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The listener is replaced on each bind, so a reused row opens the item it now shows.
			// Types are matched ignoring case, and a type not listed below does nothing.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String type = objNotificationDO.getType().toString();

					String entityId = "";
					String Message = "";
					String merchantID = "";
					String merchantName = "";

					// Approved reviews open SolonlistActivity with the message and the merchant
					// ID.
					if (type.equalsIgnoreCase(RATING_APPROVED)) {

						if (objNotificationDO.getData() != null) {

							Message = objNotificationDO.getData().getAlert();

							merchantID = objNotificationDO.getData()
									.getMerchantId();
							merchantName = objNotificationDO.getData()
									.getMerchantName();

							Intent notificationIntent = new Intent(
									BaseActivity.this, SolonlistActivity.class);

							notificationIntent.putExtra("isApproved", true);
							notificationIntent.putExtra("type", type);
							notificationIntent.putExtra("isFromNotification",
									true);

							notificationIntent.putExtra("NotificationMessage",
									Message);
							notificationIntent.putExtra(
									"NotificationMerchantID", merchantID);

							startActivity(notificationIntent);

						}
					} else if (type.equalsIgnoreCase(RATING_REJECTED)) {
						// Rejected reviews open RejectReviewScreen, which also gets the merchant
						// name.
						if (objNotificationDO.getData() != null) {

							Message = objNotificationDO.getData().getAlert();
							merchantID = objNotificationDO.getData()
									.getMerchantId();
							merchantName = objNotificationDO.getData()
									.getMerchantName();

							Intent notificationIntent = new Intent(
									BaseActivity.this, RejectReviewScreen.class);
							notificationIntent.putExtra("isApproved", true);
							notificationIntent.putExtra("isFromNotification",
									true);
							notificationIntent.putExtra("NotificationMessage",
									Message);
							notificationIntent.putExtra(
									"NotificationMerchantID", merchantID);
							notificationIntent.putExtra("MerchantName",
									merchantName);

							startActivity(notificationIntent);

						}
					}

					else if (type.equalsIgnoreCase(GERNAL_NOTIFICATION)
							|| type.equalsIgnoreCase(MERCHANT_GENERAL)) {

						if (objNotificationDO.getData() != null
								&& objNotificationDO.getData().getUrl() != null
								&& !objNotificationDO.getData().getUrl()
										.equalsIgnoreCase("")) {
							String link = objNotificationDO.getData().getUrl();

							if (!link.startsWith("http://")
									&& !link.startsWith("https://"))
								link = "http://" + link;

							Intent notificationIntent = new Intent(
									Intent.ACTION_VIEW, Uri.parse(link));
							notificationIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(notificationIntent);
						}
					}

					else if (type.equalsIgnoreCase(LOOKBOOK_ALERT)) {

						if (objNotificationDO.getData() != null) {

							// Lookbook alerts open the detail screen with the entity ID and an
							// empty name.
							entityId = objNotificationDO.getData().getEntityId();

							Intent notificationIntent = new Intent(
									BaseActivity.this, LookBookDetailScreen.class);

							notificationIntent.putExtra("LookbookID", entityId);
							notificationIntent.putExtra("LookbookName", "");

							startActivity(notificationIntent);

						}

					} else if (type.equalsIgnoreCase(FAV_NOTIFY)) {
						if (objNotificationDO.getData() != null) {
							// Favourite notices open FavoriteActivity for the merchant.
							merchantID = objNotificationDO.getData()
									.getMerchantId();
							merchantName = objNotificationDO.getData()
									.getMerchantName();

							Intent notificationIntent = new Intent(
									BaseActivity.this, FavoriteActivity.class);

							notificationIntent.putExtra("merchantId",
									merchantID);
							notificationIntent.putExtra("merchantName",
									merchantName);

							startActivity(notificationIntent);

						}
					} else if (type.equalsIgnoreCase(APPOINTMENT_ACCEPTED)
							|| type.equalsIgnoreCase(APPOINTMENT_REJECTED)) {
						if (objNotificationDO.getData() != null) {

							// Both appointment outcomes open AppointmentActivity, which gets the
							// type to tell them apart, along with the alert text.
							entityId = objNotificationDO.getData().getEntityId();
							merchantID = objNotificationDO.getData()
									.getMerchantId();
							merchantName = objNotificationDO.getData()
									.getMerchantName();

							Intent notificationIntent = new Intent(
									BaseActivity.this, AppointmentActivity.class);

							notificationIntent.putExtra("entityId", entityId);
							notificationIntent.putExtra("merchantId",
									merchantID);
							notificationIntent.putExtra("merchantName",
									merchantName);
							notificationIntent.putExtra("Type", type);
							notificationIntent.putExtra("Message",objNotificationDO.getData()
									.getAlert());

							startActivity(notificationIntent);

						}
					}

				}
			});

			return convertView;
		}

	}

	/**
	 * Looks up the first address for loc and shows the city and state under the title. Geocoder's
	 * lookup blocks, and the view changes are posted with runOnUiThread, so this method can run on
	 * a worker thread. No address, or an IOException, switches to the single-line header.
	 */
	public void getLocationAddress(Location loc) {
		List<Address> addresses = null;
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());

		try {
			addresses = geocoder.getFromLocation(loc.getLatitude(),
					loc.getLongitude(), 1);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (addresses != null && addresses.size() > 0) {

			String address = addresses.get(0).getAddressLine(0);
			final String city = addresses.get(0).getLocality();
			final String state = addresses.get(0).getAdminArea();
			String country = addresses.get(0).getCountryName();
			String postalCode = addresses.get(0).getPostalCode();
			String knownName = addresses.get(0).getFeatureName();

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					String textState = "";

					// A city and a state give "City, State"; a city with no state gives "City, ";
					// a state alone gives just the state. With both missing, the double header
					// still shows, with empty text.
					if (city != null)
						textState = city + ", ";

					textState = textState + (state != null ? state : "");

					tvLocation.setText(textState);
					setHeader(true);

				}
			});

		} else {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					setHeader(false);
				}
			});

		}

	}

	/**
	 * The two-line header sets the title size to 10 and shows the location; the one-line header
	 * sets it to 20 and hides the location. setTextSize with one argument uses scaled pixels.
	 */
	public void setHeader(boolean isDoubleHeader) {

		if (isDoubleHeader) {

			tvTitle.setTextSize(10);
			tvLocation.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setTextSize(20);
			tvLocation.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the query dialog. A non-empty query is sent as a forum post on the merchant, and
	 * replies go to this activity's DataListener methods.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void showPostQueryPopup(final Object MerchantId) {
		final Dialog dialog = new Dialog(BaseActivity.this,
				R.style.Theme_Dialog);
		dialog.setContentView(R.layout.post_query_popup);

		final EditText etQuery = (EditText) dialog.findViewById(R.id.etQuery);
		TextView tvSubmit = (TextView) dialog.findViewById(R.id.tvSubmit);

		Button btnClose = (Button) dialog.findViewById(R.id.btnClose);

		tvSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!etQuery.getText().toString().equalsIgnoreCase("")) {
					showLoder("");

					// for analytics
					Analytics.sendEvent(BaseActivity.this, "Detail Screen",
							"Merchant Details", "query submit",
							"user id : "
									+ DeviceUtills
											.getDeviceID(BaseActivity.this)
									+ "; merchant id: " + MerchantId);

					final String Token_ID = DGPreferences
							.getRegistrationToken(BaseActivity.this);
					String param = "";
					// MerchantId is inserted without quotes, so its text must already be a valid
					// JSON value such as a number; only the query text is escaped.
					String Request = "{\"forum\":{\"entityId\":" + MerchantId
							+ ",\"entityType\":\"MERCHANT\"}, \"postText\":\""
							+ escapeJson(etQuery.getText().toString()) + "\"}";

					HashMap<String, String> hashRequest = new HashMap<String, String>();
					hashRequest.put(WASoapClient.KEY_PARAM, param);
					hashRequest.put(WASoapClient.KEY_REQUEST, Request);

					UserBL objMethodCall = new UserBL(BaseActivity.this,
							BaseActivity.this);
					objMethodCall.postQuery(hashRequest, Token_ID);

					dialog.dismiss();

				} else

					Toast.makeText(BaseActivity.this,
							"Please enter you query.", Toast.LENGTH_LONG)
							.show();

			}
		});
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();

	}

	/**
	 * Asks the user to confirm interest in a product. YES sends {"id": ProductId} with ProductId
	 * unquoted, and replies go to this activity; NO or close only dismiss.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void showExpressInerestPopup(final Object MerchantId,
			final Object ProductId) {
		final Dialog dialog = new Dialog(BaseActivity.this,
				R.style.Theme_Dialog);
		dialog.setContentView(R.layout.express_interest_popup);

		TextView tvYES = (TextView) dialog.findViewById(R.id.tvYES);
		TextView tvNO = (TextView) dialog.findViewById(R.id.tvNO);

		Button btnClose = (Button) dialog.findViewById(R.id.btnClose);

		tvYES.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showLoder("");

				// for analytics
				Analytics.sendEvent(BaseActivity.this, "Detail Screen",
						"Merchant Details", "Reserve product",
						"user id : " + DeviceUtills.getDeviceID(BaseActivity.this)
								+ "; merchant id: " + MerchantId + ", Product id: "
								+ ProductId);

				final String Token_ID = DGPreferences
						.getRegistrationToken(BaseActivity.this);
				String param = "";
				String Request = "{\"id\":" + ProductId + "}";

				HashMap<String, String> hashRequest = new HashMap<String, String>();
				hashRequest.put(WASoapClient.KEY_PARAM, param);
				hashRequest.put(WASoapClient.KEY_REQUEST, Request);

				UserBL objMethodCall = new UserBL(BaseActivity.this,
						BaseActivity.this);
				objMethodCall.ExpressInterest(hashRequest, Token_ID);

				dialog.dismiss();

			}
		});
		tvNO.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();

	}

	// Adapter for the left menu categories

	public class MenuAdapter extends BaseAdapter {

		/**
		 * The constructor replaces this empty list with its argument, so the adapter works on the
		 * caller's list.
		 */
		ArrayList<ItemCategoriesDO> arrMenu = new ArrayList<ItemCategoriesDO>();

		public MenuAdapter(ArrayList<ItemCategoriesDO> arrMenu) {
			this.arrMenu = arrMenu;
		}

		@Override
		public int getCount() {
			return arrMenu.size();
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

			if (convertView == null)
				convertView = (LinearLayout) getLayoutInflater().inflate(
						R.layout.category_cell, null);

			final ItemCategoriesDO itemCategoriesDO = arrMenu.get(position);

			Log.e("Category", "key:" + position + ", Item:"
					+ itemCategoriesDO.getDisplayName());

			TextView tvViews = (TextView) convertView
					.findViewById(R.id.tvCategoryName);

			ImageView ivImage = (ImageView) convertView
					.findViewById(R.id.ivImage);

			// icon is a drawable resource ID carried by the category object.
			ivImage.setBackgroundResource(itemCategoriesDO.icon);
			tvViews.setText(itemCategoriesDO.getDisplayName());

			// The tag lets BaseActivity.onClick recover the category from the row.
			convertView.setTag(itemCategoriesDO);

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Fixed display names open their own screens: Favorites, Lookbook, Settings
					// and Spread the word. Any other row loads the category's data through the
					// subclass, and the drawer is toggled after every choice.
					if (itemCategoriesDO.getDisplayName().equalsIgnoreCase(
							"Favorites")) {

						// An empty stored registration token sends the user to registration,
						// marked as coming from favourites.
						if (DGPreferences.getRegistrationToken(
								BaseActivity.this).equalsIgnoreCase("")) {

							Analytics.sendEvent(BaseActivity.this,
									"Favorite Screen", "Favorites",
									"Favorites Screen",
									"Trigger Registration; user id : "
											+ DeviceUtills
													.getDeviceID(BaseActivity.this));

							Intent in1 = new Intent(BaseActivity.this,
									Registration_Activity.class);
							in1.putExtra("from", "fav");
							startActivity(in1);
						}

						else {

							Analytics.sendEvent(BaseActivity.this,
									"Favorite Screen", "Favorites",
									"Favorites Screen",
									"List; user id : "
											+ DeviceUtills
													.getDeviceID(BaseActivity.this));

							Intent intent = new Intent(BaseActivity.this,
									FavoriteActivity.class);
							startActivity(intent);
						}

					} else if (itemCategoriesDO.getDisplayName()
							.equalsIgnoreCase("Lookbook")) {

						Intent intent = new Intent(BaseActivity.this,
								LookBookScreen.class);
						startActivity(intent);

					} else if (itemCategoriesDO.getDisplayName()
							.equalsIgnoreCase("Settings")) {
						Intent intent = new Intent(BaseActivity.this,
								PreferenceScreen.class);
						startActivity(intent);
					}

					else if (itemCategoriesDO.getDisplayName()
							.equalsIgnoreCase("Spread the word")) {

						Analytics.sendEvent(BaseActivity.this,
								"Spread the world Screen", "Share",
								"Spread the Word",
								"Share With Friends; user id : "
										+ DeviceUtills
												.getDeviceID(BaseActivity.this));

						// Shares a fixed plain-text message through the system chooser.
						Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(android.content.Intent.EXTRA_TEXT,
								"Checkout the great new app StyleFinder http://www.stylefinder.example for Android and iPhone. For the women in charge of change!");
						startActivity(Intent.createChooser(intent, "Share with..."));
					} else {
						loadCategoryRelatedData(itemCategoriesDO);
					}

					slide_Drawer.toggleLeftDrawer();

				}
			});

			// Highlights the row whose display name equals the current title, ignoring case, and
			// the Favorites row under the favourites screen's title "My Favorites".
			if ((tvTitle.getText().toString()
					.equalsIgnoreCase("My Favorites") && itemCategoriesDO
					.getDisplayName().equalsIgnoreCase("Favorites"))
					|| tvTitle
							.getText()
							.toString()
							.equalsIgnoreCase(
									itemCategoriesDO.getDisplayName()))
				convertView.setBackgroundColor(Color.parseColor("#EA2979"));
			else
				convertView.setBackgroundColor(Color.TRANSPARENT);

			return convertView;
		}

		public void refershData(ArrayList<ItemCategoriesDO> arrMenu) {
			this.arrMenu = arrMenu;
			notifyDataSetChanged();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The count never drops below 1, its starting value.
		if (ActivityCount != 1) {
			ActivityCount = ActivityCount - 1;
		}

	}

	@Override
	public void onBackPressed() {

		Log.e("onBackPressed", "count " + ActivityCount);

		// A count of 2 means this is the only screen open. The first back press only shows a toast
		// and takes one off the count; the next press, now at count 1, finishes the screen.
		// Starting another screen in between adds the one back through islastPressed in onCreate.
		if (ActivityCount == 2) {
			islastPressed = true;
			ActivityCount = ActivityCount - 1;
			Toast.makeText(BaseActivity.this, "Do you want to exit the app?",
					Toast.LENGTH_LONG).show();
		} else {
			islastPressed = false;
			super.onBackPressed();
		}

	}

}
