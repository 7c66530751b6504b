/*
 * Finds merchants around the device or around a place typed into the map search box, and shows
 * them as a paged list and as map markers. It also handles the follow-up actions on a merchant:
 * reviews, favourites, appointments and notifications. Each request goes through UserBL on a
 * background thread and comes back through dataRetreived or dataRetreivalFailed, which store the
 * merchants in vecSalonDO, compute their distances and rebuild both body layouts. The list shows
 * only merchants inside the stored radius, while the map marks every loaded merchant. Paging state
 * lives in PAGE_NUMBER, loadingMore and the remembered origin and keyword, and fused location
 * updates run from onResume until onPause or onStop.
 */
package in.telmebex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.telmebex.webaccess.ServiceURLs;
import in.telmebex.Common.DGPreferences;
import in.telmebex.Common.UILApplication;
import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLError;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.businesslayer.DataListener;
import in.telmebex.businesslayer.UserBL;
import in.telmebex.json.dataobjects.v2.AppointmentSchedule;
import in.telmebex.json.dataobjects.v2.ItemCategoriesDO;
import in.telmebex.json.dataobjects.v2.NotificationDO;
import in.telmebex.json.dataobjects.v2.ReviewFeedbackDO;
import in.telmebex.json.dataobjects.v2.ServiceProvider;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.CustomPopup;
import in.telmebex.utils.DeviceUtills;
import in.telmebex.utils.LogUtils;
import in.telmebex.utils.StringUtils;
import in.telmebex.utils.Utills;
import in.telmebex.utils.VerticalTextView;
import in.telmebex.webaccess.WASoapClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives business-layer results as a DataListener and device fixes through the fused location
 * callbacks; the fixes matter when no last known location was available at start.
 */
@SuppressLint("NewApi")
public class SolonlistActivity extends BaseActivity implements DataListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener {

	ListView lvList;
	LinearLayout llList, llMapLayout, llListLayout, llFooter, llFilterView;
	TextView tvLocation_not_found, tvNoFound, tvFilter;
	GoogleMap map;
	ImageView ivGPS, ivDirection, ivSort;
	DisplayImageOptions options;

	EditText etSearchbox, etChangeLocation;
	/**
	 * Milliseconds the list search box waits after the last change before it queries. Every
	 * keystroke cancels the pending search, so typing "spa" quickly sends one request, 1250 ms
	 * after the final letter.
	 */
	public static final int SEARCH_TIME_DELAY = 1250;
	String searchedKeyword = "";
	// the keyword of the current search, which later pages repeat
	String keywordForgettingPageData = "";
	/**
	 * True after a full page arrived, so reaching the end of the list may request the next page.
	 * The scroll listener clears it before it sends that request, and dataRetreived clears it when
	 * a short page arrives.
	 */
	boolean loadingMore = false;
	/**
	 * Set by the background loader: false when no query could be built, true once one was sent.
	 * The failure runnable reads it to decide whether to show the network toast.
	 */
	boolean isCategorySelected;

	/**
	 * location is the device fix, Searchedlocation is the place geocoded from the map search box,
	 * and locationForgettingPageData is the origin of the first page, which later pages reuse.
	 */
	Location location, locationForgettingPageData, Searchedlocation;
	/**
	 * The merchant whose row was tapped last. The registration, favourite, appointment and review
	 * results read it to know which merchant they act on, so every row action sets it before it
	 * starts.
	 */
	public ServiceProvider SelectedOutlet;
	public BaseActivity.ReviewAdapter objReviewAdapter;
	/**
	 * Static, so every instance of this screen shares the page index. Page 0 means a fresh query
	 * whose result replaces the list; any other value appends to it.
	 */
	private static int PAGE_NUMBER = 0;
	private static int TOTAL_ITEM_NUMBER = 0;
	// Store the current request
	GoogleApiClient mLocationClient;
	/**
	 * Built in initializeControls with high accuracy and the intervals below; onConnected passes
	 * it to the fused provider.
	 */
	LocationRequest mLocationRequest;
	private static final int MILLISECONDS_PER_SECOND = 1000;
	public static final int UPDATE_INTERVAL_IN_SECONDS = 300;
	/**
	 * Regular update interval: 1000 ms × 300 = 300000 ms, that is five minutes.
	 */
	private static final long UPDATE_INTERVAL = MILLISECONDS_PER_SECOND
			* UPDATE_INTERVAL_IN_SECONDS;
	private static final int FASTEST_INTERVAL_IN_SECONDS = 1;
	/**
	 * Fastest accepted interval: 1000 ms × 1 = 1000 ms, so fixes arrive at most once per second
	 * even when other requests produce them faster.
	 */
	private static final long FASTEST_INTERVAL = MILLISECONDS_PER_SECOND
			* FASTEST_INTERVAL_IN_SECONDS;

	// Shared preferences object used to store the persistent request flag
	SharedPreferences mPrefs;
	SharedPreferences.Editor mEditor;
	/**
	 * Stored under KEY_UPDATES_ON. onStartUpdateLocation sets it to true before it connects, and
	 * onConnected asks for updates only while it is true.
	 */
	boolean mUpdatesRequested;

	/**
	 * Debounce timer for the search box. A new one is made for each new keyword, and any text
	 * change cancels the pending one.
	 */
	Timer timer;
	TimerTask timerTask;

	SalonAdapter salonAdapter;
	/**
	 * Every merchant loaded for the current query, across all pages, before the radius filter. Map
	 * marker titles index into this list, so markers are redrawn whenever it is replaced.
	 */
	List<ServiceProvider> vecSalonDO = new ArrayList<ServiceProvider>();
	// ids of favourite merchants stored offline
	public static HashMap<String, Boolean> hmFavOfflineIDs = new HashMap<String, Boolean>();
	/**
	 * Radius choices in km for the four buttons in the filter popup; once stored they read back as
	 * strings such as "5.0".
	 */
	private final float DISTANCE_5 = 5;
	private final float DISTANCE_10 = 10;
	private final float DISTANCE_15 = 15;
	private final float DISTANCE_20 = 20;

	public boolean isMenuShow = true;
	public boolean isFromNotification = false;
	public String NOTIFICATION_TYPE = "";
	public boolean isApproved = true;
	public String NotificationMerchantID = "";

	/**
	 * Values compared, ignoring case, with the "type" extra. An approved rating opens that
	 * merchant's reviews and a general alert opens the notification list; no code here acts on the
	 * rejected value.
	 */
	public static final String RATION_APPROVED = "MERCHANT_RATING_APPROVED";
	public static final String RATION_REJECTED = "MERCHANT_RATING_REJECTED";
	public static final String GERNAL_NOTIFICATION = "GENERAL_ALERT";
	public String NotificationMessage = "";
	List<NotificationDO> vecNotificationDO = new ArrayList<NotificationDO>();

	/**
	 * Radius picked in the filter popup, starting at 20. Submit stores whatever this holds, which
	 * is the last radius button tapped since the activity started, or 20 if none was tapped.
	 */
	float DistanceValue = 20;
	/**
	 * onLocationChanged acts on a fix only while this is 0.
	 */
	int count = 0;

	/**
	 * Written by the loader thread and read by its UI runnable; false means no request was built
	 * or no connection was available.
	 */
	boolean isNetworkConnection;
	/**
	 * Sets up image and location options and reads the launch extras. It then wires the
	 * notification and map/list buttons, opens the menu, loads saved favourites off the UI thread,
	 * and either starts the first merchant load or asks the user to turn on location services.
	 */
	@Override
	public void initializeControls() {
		// Images are cached in memory and on disk, rotated by EXIF, scaled to fit the view exactly
		// and faded in over 300 ms. Both the row images and the image popup use these options.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setInterval(UPDATE_INTERVAL);
		mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
		mPrefs = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();
		mUpdatesRequested = false;

		// Requests the notifications for this device id. The list arrives in dataRetreived under
		// BL_GET_NOTIFICATION, which hides the loader and builds the popup.
		ivNotification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoder("fetching notifications from server...");
				String param = "" + DeviceUtills.getDeviceID(SolonlistActivity.this);
				String Request = "";
				HashMap<String, String> hashRequest = new HashMap<String, String>();
				hashRequest.put(WASoapClient.KEY_PARAM, param);
				hashRequest.put(WASoapClient.KEY_REQUEST, Request);
				new UserBL(SolonlistActivity.this, SolonlistActivity.this).getNotifications(hashRequest);
			}
		});

		// With no extras, getExtras() returns null and the caught exception keeps the defaults.
		// With extras present, a missing boolean key reads as false, so a launch without
		// "IsMenushown" keeps the menu closed.
		try {
			isApproved = getIntent().getExtras().getBoolean("isApproved");
			isFromNotification = getIntent().getExtras().getBoolean(
					"isFromNotification");
			NOTIFICATION_TYPE = getIntent().getExtras().getString("type");
			NotificationMessage = getIntent().getExtras().getString(
					"NotificationMessage");
			NotificationMerchantID = getIntent().getExtras().getString(
					"NotificationMerchantID");

			Log.e("Recieve",
					"inititialize merchantID: " + NotificationMerchantID);

			isMenuShow = getIntent().getExtras().getBoolean("IsMenushown");
		} catch (Exception ex) {

		}
		// The tag names the view now shown ("list" or "map"), and the icon shows the view a tap
		// switches to. Every reload reads this tag, ignoring case, to choose which layout to
		// attach.
		ivToggleMapList.setTag("list");
		ivToggleMapList.setBackgroundResource(R.drawable.map);
		ivToggleMapList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getTag().toString().equalsIgnoreCase("map")) {
					ivToggleMapList.setBackgroundResource(R.drawable.map);

					addBodyLayoutToBase(llListLayout);
					showCoachMark(SolonlistActivity.this,true);

					v.setTag("list");
				} else {
					ivToggleMapList.setBackgroundResource(R.drawable.listview);
					addBodyLayoutToBase(llMapLayout);
					v.setTag("map");
					showCoachMark(SolonlistActivity.this,false);
				}
			}
		});

		// Opens the side menu one second after start, except on notification launches or when the
		// launch asked for no menu.
		if (!isFromNotification && isMenuShow) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					ivMenu.performClick();
				}
			}, 1000);
		}
		// Favourites are read off the UI thread. Rows drawn before the read finishes use the empty
		// map and show the empty heart until the list is drawn again.
		new Thread(new Runnable() {

			public void run() {
				hmFavOfflineIDs = StringUtils.getFavroiteffline(SolonlistActivity.this);
			}
		}).start();

		// With GPS or network location on, the last known fix from the best enabled provider
		// starts a fresh load. If that fix is null nothing loads here, and onLocationChanged does
		// the first load when the fused client delivers a fix.
		if (checkIfLocationServiceActive()) {

			showLoder("Loading Merchants Data...");
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Define the criteria how to select the locatioin provider.
			Criteria criteria = new Criteria();
			String provider = locationManager.getBestProvider(criteria, true);

			location = locationManager.getLastKnownLocation(provider);

			if (location != null) {
				PAGE_NUMBER = 0;
				getAllMerchantsDetailFromServer(location, PAGE_NUMBER, true, "");
			}

		} else {
			// With location services off, both layouts are built around the empty list so the
			// screen has a body behind the dialog.
			llMapLayout = getMapLayout();
			llListLayout = getListLayout();
			addBodyLayoutToBase(llListLayout);

			final CustomPopup dialog = new CustomPopup(this, R.style.Theme_Dialog);
			dialog.setPupopTitle("Warning!!!");
			dialog.setPupoMessage("Please enable location services from settings for getting the neartest outlets to your location.");
			dialog.getRightButton("Settings").setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent myIntent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(myIntent);
						}
					});
			// Cancel falls back to the map with a prompt to type a place, since there is no origin
			// to search around.
			dialog.getLeftButton("Cancel").setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							locationNotFound();
						}
					});
			dialog.show();
		}
	}

	/**
	 * Shows the map with the not-found message and a hint to type a place, and centres a fixed
	 * point at zoom 4. The tag becomes "Map", which counts as the map view because tags are
	 * compared ignoring case, so the next toggle tap switches to the list.
	 */
	private void locationNotFound() {
		llMapLayout = getMapLayout();
		llListLayout = getListLayout();
		addBodyLayoutToBase(llMapLayout);
		tvLocation_not_found.setVisibility(View.VISIBLE);

		etChangeLocation.setHint("Enter the locality/city to search");
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.498243,
				79.207275), 4));

		ivToggleMapList.setTag("Map");
		ivToggleMapList.setBackgroundResource(R.drawable.listview);
	}

	/**
	 * Replaces the shown body. The two layouts are cached and attached again and again, and a view
	 * that still has a parent cannot be added a second time, so removing the old one first is
	 * required.
	 */
	public void addBodyLayoutToBase(LinearLayout llBodyView) {

		llBodyLayout.removeAllViews();
		llBodyLayout.addView(llBodyView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Inflates the map layout once. Every call then finds its views again, redraws one marker per
	 * loaded merchant, moves the camera and attaches the listeners again, so calling it after each
	 * load keeps the map in step with vecSalonDO.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LinearLayout getMapLayout() {
		if (llMapLayout == null) {
			llMapLayout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.layout_map, null);

		}
		tvLocation_not_found = (TextView) llMapLayout
				.findViewById(R.id.tvLocation_not_found);
		tvLocation_not_found.setVisibility(View.GONE);
		etChangeLocation = (EditText) llMapLayout.findViewById(R.id.etSearchBox);
		ivGPS = (ImageView) llMapLayout.findViewById(R.id.ivGPS);
		ivDirection = (ImageView) llMapLayout.findViewById(R.id.ivDirection);
		etChangeLocation.setHint("Change Location");
		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
				.getMap();
		map.setMyLocationEnabled(true);
		map.clear();

		// Each marker title carries its list index; the fourth merchant, for example, gets
		// "position: 3". The info window strips the prefix to find the merchant again.
		for (int i = 0; i < vecSalonDO.size(); i++) {
			LatLng merchantLatLng = new LatLng(vecSalonDO.get(i).getLocation()
					.getGeoPoint().getLat(), vecSalonDO.get(i).getLocation()
					.getGeoPoint().getLon());

			map.addMarker(new MarkerOptions()
					.title("position: " + i)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.mappin))
					.anchor(0.5f, 0.85f).position(merchantLatLng));
		}

		// Centres on the device fix at zoom 12 while no place is typed. Otherwise it centres on
		// the searched place once that has been geocoded. Failures are only logged, so the camera
		// then stays where it was.
		try {
			if (location != null && etChangeLocation != null
					&& etChangeLocation.getText().toString().equalsIgnoreCase(""))
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						location.getLatitude(), location.getLongitude()), 12));
			else if (Searchedlocation != null) {
				LatLng searchedLatLng = new LatLng(Searchedlocation.getLatitude(),
						Searchedlocation.getLongitude());
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(searchedLatLng, 12));

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Draws a custom window with the merchant name and both address lines joined by a space,
		// and hides the address row when both are null. Returning null on error lets the map ask
		// getInfoContents, which also returns null, so the map's default window is used.
		map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker arg0) {
				try {
					LinearLayout layout = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.map_popup_layout, null);

					TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
					TextView tvdes = (TextView) layout.findViewById(R.id.tvdes);

					ServiceProvider salonDO = vecSalonDO.get(Integer
							.parseInt(arg0.getTitle().toString()
									.replace("position: ", "")));
					tvTitle.setText(salonDO.getName());
					String Address = "";
					if (salonDO.getLocation().getAddressLine1() != null) {
						Address = salonDO.getLocation().getAddressLine1() + " ";
					}
					if (salonDO.getLocation().getAddressLine2() != null) {
						Address += salonDO.getLocation().getAddressLine2();
					}

					if (!Address.equalsIgnoreCase("")) {
						tvdes.setVisibility(View.VISIBLE);
						tvdes.setText(Address);
					} else {
						tvdes.setVisibility(View.GONE);
					}
					return layout;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return null;
			}

			@Override
			public View getInfoContents(Marker arg0) {
				return null;
			}
		});

		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker arg0) {
			}
		});
		// The keyboard's search key runs the same path as tapping the GPS button. Returning false
		// leaves the editor's default handling in place.
		etChangeLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					ivGPS.performClick();
				}

				return false;
			}
		});
		// With a place typed, geocodes it on a background thread; the Location found arrives in
		// dataRetreived under BL_GET_LOCATION_BY_KEYWORD, which reloads page 0 around it. With the
		// box empty, reloads page 0 around the device fix.
		ivGPS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!etChangeLocation.getText().toString()
						.equalsIgnoreCase("")) {
					showLoder("Fetching data for new location...");
					new Thread(new Runnable() {

						@Override
						public void run() {
							final String param = ""
									+ etChangeLocation.getText().toString();
							String Request = "";
							HashMap<String, String> hashRequest = new HashMap<String, String>();
							hashRequest.put(WASoapClient.KEY_PARAM, param);
							hashRequest.put(WASoapClient.KEY_REQUEST, Request);
							// False when no connection was available; the UI runnable then shows
							// the network toast after sending the analytics event.
							final boolean isNetworkConnection = new UserBL(SolonlistActivity.this,
									SolonlistActivity.this)
									.getLocationByKeywordFromGoogle(hashRequest);
							runOnUiThread(new Runnable() {
								public void run() {

									Analytics.sendEvent(
											SolonlistActivity.this,
											"Merchant Screen",
											"Search Location",
											"Map",
											"Location:"
													+ param
													+ "; user id : "
													+ DeviceUtills
															.getDeviceID(SolonlistActivity.this));
									if (!isNetworkConnection) {
										Toast.makeText(
												SolonlistActivity.this,
												"Network Error: Please check your network connection.",
												Toast.LENGTH_LONG).show();
									}
								}
							});

						}
					}).start();
				} else {
					PAGE_NUMBER = 0;
					getAllMerchantsDetailFromServer(location, PAGE_NUMBER, true, "");
				}

			}
		});

		return llMapLayout;
	}

	/**
	 * Builds the merchant search query and sends it from a background thread; the merchants arrive
	 * in dataRetreived. Passing page 0 with isResetPagenation true starts a new query, and the
	 * scroll listener passes false and the next page. A null Newlocation leaves param empty, which
	 * ends in locationNotFound on the UI thread.
	 */
	private void getAllMerchantsDetailFromServer(Location Newlocation,
			int page, boolean isResetPagenation, String keyword) {
		if (isResetPagenation) {
			resetPagination();
		}
		setCategorySelection(UILApplication.getCategoryDisplayName(DGPreferences
				.getSelectedCategoryValue(this)));

		// Remembered so that loading later pages on scroll uses the same origin and keyword as the
		// first page.
		locationForgettingPageData = Newlocation;
		keywordForgettingPageData = keyword;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// param is a field, shared with the UI runnable below, which reads it to tell a
				// missing location from a network failure.
				param = "";
				String Category;
				// Subcategories stored for the selected category narrow the query by type, keeping
				// the part before '#' of each entry; "a#Hair, b#Nails" becomes "type=a,b". Without
				// subcategories the whole group is asked for with "group=" and the category value.
				if (!DGPreferences.getSubcategories(SolonlistActivity.this,
						DGPreferences.getSelectedCategoryValue(SolonlistActivity.this))
						.equalsIgnoreCase("")) {
					Category = "type=";
					String subCategory = DGPreferences.getSubcategories(
							SolonlistActivity.this,
							DGPreferences
									.getSelectedCategoryValue(SolonlistActivity.this));
					if (!subCategory.equalsIgnoreCase("")) {
						String[] subCategories = subCategory.split(",");
						for (int i = 0; i < subCategories.length; i++) {
							Category += subCategories[i].trim().split("#")[0] + ",";
						}
						// Drops the comma the loop leaves after the last type.
						Category = Category.substring(0, Category.length() - 1);
					}
				} else {
					Category = "group="
							+ DGPreferences
									.getSelectedCategoryValue(SolonlistActivity.this);
				}

				if (Newlocation != null) {
					getLocationAddress(Newlocation);
					// sort codes: 0 distance, 1 rating, 2 popularity, 3 registered
					String Sortby = "distance";
					if (DGPreferences.getIsSortByDistance(SolonlistActivity.this) == 0) {
						Sortby = "distance";
					} else if (DGPreferences.getIsSortByDistance(SolonlistActivity.this) == 1) {
						Sortby = "rating";
					} else if (DGPreferences.getIsSortByDistance(SolonlistActivity.this) == 2) {
						Sortby = "popularity";
					} else if (DGPreferences.getIsSortByDistance(SolonlistActivity.this) == 3) {
						Sortby = "registered";
					}

					// A true filter preference asks for all merchants, false only for merchants
					// with offers.
					String filter;

					if (DGPreferences.getFilterValue(SolonlistActivity.this)) {

						filter = "All";

					} else {
						filter = "withOffer";
					}
					// The server is always asked for a 20 km radius; the user's radius is applied
					// afterwards in getFilterSalonByDistance. The page bounds come from Utills for
					// the given page index.
					param = "find?" + Category + "&keyword=" + keyword + "&latitude="
							+ Newlocation.getLatitude() + "&longitude="
							+ Newlocation.getLongitude() + "&distance=20"
							+ "&pageNum=" + Utills.getStartPageNo(page)
							+ "&pageSize=" + Utills.getEndPageNo(page) + "&mfilter="
							+ filter + "&sortBy=" + Sortby;
				} else
					param = "";

				// No request goes out here. The analytics events for the current sort and radius
				// are still sent, and isNetworkConnection is set to false, so the runnable below
				// shows locationNotFound when param is empty.
				if (Category.equalsIgnoreCase("")
						|| param.equalsIgnoreCase("")) {
					isCategorySelected = false;
					isNetworkConnection=false;
					if (DGPreferences.getIsSortByDistance(SolonlistActivity.this) == 0) {

						Analytics.sendEvent(SolonlistActivity.this,
								"Merchant Screen", "Filter", "Sorting",
								"Distance; user id : "
										+ DeviceUtills.getDeviceID(SolonlistActivity.this));
					} else if (DGPreferences.getIsSortByDistance(SolonlistActivity.this) == 1) {

						Analytics.sendEvent(SolonlistActivity.this,
								"Merchant Screen", "Filter", "Sorting",
								"Reviews; user id : "
										+ DeviceUtills.getDeviceID(SolonlistActivity.this));
					} else if (DGPreferences.getIsSortByDistance(SolonlistActivity.this) == 2) {
						Analytics.sendEvent(SolonlistActivity.this,
								"Merchant Screen", "Filter", "Sorting",
								"Popularity; user id : "
										+ DeviceUtills.getDeviceID(SolonlistActivity.this));
					}

					Float DistanceValue = Float
							.parseFloat(DGPreferences.getSeletedDistanceValue(SolonlistActivity.this));
					Analytics.sendEvent(SolonlistActivity.this, "Merchant Screen", "Filter",
							"Radius", "Radius : " + DistanceValue + "; "
									+ "user id : " + DeviceUtills.getDeviceID(SolonlistActivity.this));
				} else {
					isCategorySelected = true;
					// Shows the coach mark that matches the view currently shown before the
					// request is sent.
					if (ivToggleMapList.getTag().toString()
							.equalsIgnoreCase("map"))
						showCoachMark(SolonlistActivity.this,false);
					else
						showCoachMark(SolonlistActivity.this,true);
					String Request = "";
					HashMap<String, String> hashRequest = new HashMap<String, String>();
					hashRequest.put(WASoapClient.KEY_PARAM, param);
					hashRequest.put(WASoapClient.KEY_REQUEST, Request);
					 isNetworkConnection = new UserBL(SolonlistActivity.this,
							SolonlistActivity.this).getAllMarchentsByDistance(hashRequest);
				}
				// Only failures are handled here; a success is drawn by dataRetreived.
				runOnUiThread(new Runnable() {
					public void run() {
						if(!isNetworkConnection)
						{
							hideLoder();
							if(param.equalsIgnoreCase("")){
								locationNotFound();
							}
							else
							{
								llMapLayout = getMapLayout();
								llListLayout = getListLayout();
								addBodyLayoutToBase(llListLayout);
								// The network toast appears only when a request was actually built
								// and sent.
								if(isCategorySelected)
								{
									
									Toast.makeText(
											SolonlistActivity.this,
											"Network Error: Please check your network connection.",
											Toast.LENGTH_LONG).show();
								}
								
							}
						}
					}
				});
			}
		}).start();

	}

	@Override
	public void loadCategoryRelatedData(String selectedCategory) {
		// The old value is read before the new one is stored, and data is reloaded only when the
		// category changed, ignoring case. etChangeLocation exists only after getMapLayout has
		// run; before that no place can have been typed.
		String Category = DGPreferences.getSelectedCategoryValue(this);
		DGPreferences.storeSelectedCategoryValue(this, selectedCategory);
		if (!Category.equalsIgnoreCase(selectedCategory)) {
			showLoder("loading data...");
			if (etChangeLocation == null || etChangeLocation.getText().toString().equalsIgnoreCase("")) {

				PAGE_NUMBER = 0;
				getAllMerchantsDetailFromServer(location, PAGE_NUMBER, true, "");
			} else {

				PAGE_NUMBER = 0;
				getAllMerchantsDetailFromServer(Searchedlocation, PAGE_NUMBER, true, "");
			}
		}
		
			// The category label is refreshed even when the category did not change.
			setCategorySelection(selectedCategory);
		

	}

	/**
	 * Shows the sort, offer filter and radius choices, preloaded from preferences. Submit stores
	 * them and reloads page 0 around the searched place when one is typed and geocoded, otherwise
	 * around the device fix; Cancel changes nothing.
	 */
	@SuppressLint("NewApi")
	public void showFilterByDistancePopup() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.filterby_popup);
		TextView dialogButton = (TextView) dialog.findViewById(R.id.tvSubmit);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);

		TextView tv40 = (TextView) dialog.findViewById(R.id.tv40);
		TextView tv20 = (TextView) dialog.findViewById(R.id.tv20);
		TextView tv10 = (TextView) dialog.findViewById(R.id.tv10);
		TextView tv5 = (TextView) dialog.findViewById(R.id.tv5);

		final CheckBox byRating = (CheckBox) dialog.findViewById(R.id.byRating);
		final CheckBox byDistance = (CheckBox) dialog.findViewById(R.id.byDistance);
		final CheckBox byPopular = (CheckBox) dialog.findViewById(R.id.byPopular);

		final CheckBox filter_All = (CheckBox) dialog.findViewById(R.id.filter_All);
		final CheckBox filter_offer = (CheckBox) dialog
				.findViewById(R.id.filter_offer);

		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.llRating);

		// Sort code 3 has no box in this popup, so with it stored no sort box starts checked.
		if (DGPreferences.getIsSortByDistance(this) == 0) {

			byDistance.setChecked(true);

		} else if (DGPreferences.getIsSortByDistance(this) == 1) {

			byRating.setChecked(true);
		} else if (DGPreferences.getIsSortByDistance(this) == 2) {
			byPopular.setChecked(true);
		}

		if (DGPreferences.getFilterValue(this)) {

			filter_All.setChecked(true);
			filter_offer.setChecked(false);

		} else {

			filter_All.setChecked(false);
			filter_offer.setChecked(true);
		}

		// The radius is stored as the text of a float, e.g. 15f becomes "15.0", so only these
		// exact strings highlight a button; any other stored form highlights none.
		final String distance = DGPreferences.getSeletedDistanceValue(this);
		tv5.setBackgroundResource(R.drawable.kmbg);
		tv10.setBackgroundResource(R.drawable.kmbg);
		tv20.setBackgroundResource(R.drawable.kmbg);
		tv40.setBackgroundResource(R.drawable.kmbg);

		tv5.setText(Html
				.fromHtml("5<sub><small><small><small>KM</small></small></small></sub>"));
		tv10.setText(Html
				.fromHtml("10<sub><small><small><small>KM</small></small></small></sub>"));
		// tv20 is labelled and valued 15 km and tv40 20 km, so these view names differ from their
		// distances.
		tv20.setText(Html
				.fromHtml("15<sub><small><small><small>KM</small></small></small></sub>"));
		tv40.setText(Html
				.fromHtml("20<sub><small><small><small>KM</small></small></small></sub>"));
		if (distance.equalsIgnoreCase("5.0")) {
			tv5.setBackgroundResource(R.drawable.kmbg_h);

		} else if (distance.equalsIgnoreCase("10.0")) {
			tv10.setBackgroundResource(R.drawable.kmbg_h);
		} else if (distance.equalsIgnoreCase("15.0")) {
			tv20.setBackgroundResource(R.drawable.kmbg_h);
		} else if (distance.equalsIgnoreCase("20.0")) {
			tv40.setBackgroundResource(R.drawable.kmbg_h);
		}

		// The two offer boxes act as a radio pair. Checking one unchecks the other, and unchecking
		// one checks the other, so the one-checked state set above is kept.
		filter_All.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (filter_All.isChecked()) {
					filter_offer.setChecked(false);
				} else {
					filter_offer.setChecked(true);
				}

			}
		});
		filter_offer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (filter_offer.isChecked()) {
					filter_All.setChecked(false);
				} else {
					filter_All.setChecked(true);
				}

			}
		});
		// Checking a sort box clears the other two. Unchecking it falls back to Distance, or to
		// Rating when Distance itself was unchecked; unchecking Popular, for example, checks
		// Distance.
		byRating.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (byRating.isChecked()) {
					byDistance.setChecked(false);
					byPopular.setChecked(false);
					
				} else {
					byDistance.setChecked(true);
				}
			}
		});
		byDistance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (byDistance.isChecked()) {
					byRating.setChecked(false);
					byPopular.setChecked(false);
				} else {
					byRating.setChecked(true);
				}
			}
		});
		byPopular.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (byPopular.isChecked()) {
					byRating.setChecked(false);
					byDistance.setChecked(false);
				} else {
					byDistance.setChecked(true);
				}
			}
		});

		tv5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv5.setBackgroundResource(R.drawable.kmbg_h);
				tv10.setBackgroundResource(R.drawable.kmbg);
				tv20.setBackgroundResource(R.drawable.kmbg);
				tv40.setBackgroundResource(R.drawable.kmbg);
				DistanceValue = DISTANCE_5;

			}
		});
		tv10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv5.setBackgroundResource(R.drawable.kmbg);
				tv10.setBackgroundResource(R.drawable.kmbg_h);
				tv20.setBackgroundResource(R.drawable.kmbg);
				tv40.setBackgroundResource(R.drawable.kmbg);
				DistanceValue = DISTANCE_10;
			}
		});
		tv20.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv5.setBackgroundResource(R.drawable.kmbg);
				tv10.setBackgroundResource(R.drawable.kmbg);
				tv20.setBackgroundResource(R.drawable.kmbg_h);
				tv40.setBackgroundResource(R.drawable.kmbg);
				DistanceValue = DISTANCE_15;
			}
		});
		tv40.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv5.setBackgroundResource(R.drawable.kmbg);
				tv10.setBackgroundResource(R.drawable.kmbg);
				tv20.setBackgroundResource(R.drawable.kmbg);
				tv40.setBackgroundResource(R.drawable.kmbg_h);
				DistanceValue = DISTANCE_20;
			}
		});

		// The first checked sort box wins, in the order Distance, Rating, Popular. If none is
		// checked, which only happens with sort code 3 untouched, the stored sort stays as it was.
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (byDistance.isChecked()) {
					DGPreferences.storeIsSortByDistance(SolonlistActivity.this,
							0);
					Analytics.sendEvent(SolonlistActivity.this,
							"Merchant Screen", "Filter", "Sorting",
							"Distance; user id : "
									+ DeviceUtills.getDeviceID(SolonlistActivity.this));
				} else if (byRating.isChecked()) {
					DGPreferences.storeIsSortByDistance(SolonlistActivity.this,
							1);
					
					Analytics.sendEvent(SolonlistActivity.this,
							"Merchant Screen", "Filter", "Sorting",
							"Reviews; user id : "
									+ DeviceUtills.getDeviceID(SolonlistActivity.this));
				} else if (byPopular.isChecked()) {
					DGPreferences.storeIsSortByDistance(SolonlistActivity.this,
							2);
					Analytics.sendEvent(SolonlistActivity.this,
							"Merchant Screen", "Filter", "Sorting",
							"Popularity; user id : "
									+ DeviceUtills.getDeviceID(SolonlistActivity.this));
				} 
				if (filter_All.isChecked()) {
					DGPreferences.storeFilterValue(SolonlistActivity.this, true);
				} else if (filter_offer.isChecked()) {
					DGPreferences.storeFilterValue(SolonlistActivity.this, false);
				}

				Analytics.sendEvent(SolonlistActivity.this, "Merchant Screen",
						"Filter", "Radius", "Radius : " + DistanceValue + "; "
								+ "user id : " + DeviceUtills.getDeviceID(SolonlistActivity.this));
				// "" + 15f gives "15.0", the form the popup compares with when it opens again.
				DGPreferences.storeSeletedDistanceValue(SolonlistActivity.this,
						"" + DistanceValue);
				showLoder("loading data...");

				PAGE_NUMBER = 0;
				if (etChangeLocation != null
						&& !etChangeLocation.getText().toString()
								.equalsIgnoreCase("") && Searchedlocation != null) {

					PAGE_NUMBER = 0;
					getAllMerchantsDetailFromServer(Searchedlocation, PAGE_NUMBER, true,
							"");
				} else {

					PAGE_NUMBER = 0;
					getAllMerchantsDetailFromServer(location, PAGE_NUMBER, true, "");
				}
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();

	}

	/**
	 * Keeps the merchants no farther than the stored radius, in their current order; with "10.0",
	 * a merchant at 9.8 km stays, one at exactly 10 km stays and one at 12.3 km is dropped.
	 * Distances must already be set by populateDistance.
	 */
	public List<ServiceProvider> getFilterSalonByDistance() {

		List<ServiceProvider> vecfilteredSalon = new ArrayList<ServiceProvider>();
		Float DistanceValue = Float
				.parseFloat(DGPreferences.getSeletedDistanceValue(this));

		for (ServiceProvider objSalonDO : vecSalonDO) {
			if (DistanceValue >= objSalonDO.getLocation().getDistance()) {
				vecfilteredSalon.add(objSalonDO);
			}
		}

		return vecfilteredSalon;
	}

	/**
	 * Inflates the list views once. Every call then refreshes the empty-state text, visibility,
	 * footer, adapter and listeners from the current state, and dataRetreived calls it after each
	 * load.
	 */
	public LinearLayout getListLayout() {

		if (llList == null) {
			llList = (LinearLayout) getLayoutInflater().inflate(
					R.layout.layout_list, null);
			etSearchbox = (EditText) llList.findViewById(R.id.etSearchBox);
			tvFilter = (TextView) llList.findViewById(R.id.tvFilter);
			ivSort = (ImageView) llList.findViewById(R.id.ivSort);

			lvList = (ListView) llList.findViewById(R.id.lvList);
			tvNoFound = (TextView) llList.findViewById(R.id.tvNoFound);
			llFilterView = (LinearLayout) llList.findViewById(R.id.llFilterView);
			llFooter = (LinearLayout) getLayoutInflater().inflate(
					R.layout.footer, null);
			lvList.setTag("nofooter");
		}

		// Adds the loading footer only on page 0 while more pages are expected, and the tag stops
		// it being added twice. dataRetreived removes it and resets the tag when a short page
		// arrives.
		if (PAGE_NUMBER == 0) {
			if (loadingMore && lvList.getTag().toString().equalsIgnoreCase("nofooter")) {
				lvList.setTag("hasfooter");
				lvList.addFooterView(llFooter);
			}
		}

		ivSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(SolonlistActivity.this,
						FilterActivity.class), REQUEST_CODE_FOR_FILTER);
				overridePendingTransition(R.anim.slide_left, R.anim.slide_left1);
			}
		});
		// tvTitle holds the chosen category's name, or "SELECT CATEGORY" before one is chosen; a
		// title "Spa" gives "No Spa Outlets Found".
		if (!tvTitle.getText().toString().equalsIgnoreCase("SELECT CATEGORY")) {
			tvNoFound.setText("No " + tvTitle.getText().toString()
					+ " Outlets Found");
		} else {

			tvNoFound.setText("SELECT A CATEGORY TO PROCEED");
		}

		// Debounced keyword search: both change callbacks cancel any pending search, and
		// afterTextChanged schedules a new one.
		etSearchbox.addTextChangedListener(new TextWatcher() {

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

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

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
			public void afterTextChanged(final Editable s) {
				Log.e("onTextChanged", "CharSequence: " + s.toString());
				// The map box text is read when the keyword changes, not when the timer fires, and
				// picks the origin: empty means the device fix, otherwise the searched place.
				final String strLocation = SolonlistActivity.this.etChangeLocation.getText()
						.toString();
				// A keyword equal to the last one, ignoring case, schedules nothing, so changing
				// only letter case does not search again.
				if (!searchedKeyword.equalsIgnoreCase(s.toString())) {
					searchedKeyword = s.toString();

					// search only after the user stops typing
					timer = new Timer();
					timerTask = new TimerTask() {

						@Override
						public void run() {
							Log.e("onTextChanged", "timer: called");
							Log.e("onTextChanged", "service called");

							showLoder("loading data...");
							if (strLocation.equalsIgnoreCase("")) {
								PAGE_NUMBER = 0;
								getAllMerchantsDetailFromServer(location,
										PAGE_NUMBER, true, searchedKeyword);
							} else {
								PAGE_NUMBER = 0;
								getAllMerchantsDetailFromServer(
										Searchedlocation, PAGE_NUMBER, true,
										searchedKeyword);
							}

						}
					};
					timer.schedule(timerTask, SEARCH_TIME_DELAY);
				}

			}
		});

		if (vecSalonDO.size() > 0) {
			tvNoFound.setVisibility(View.GONE);
			lvList.setVisibility(View.VISIBLE);
		} else {
			tvNoFound.setVisibility(View.VISIBLE);
			lvList.setVisibility(View.GONE);
		}

		setFilterText();
		// A fresh query or a first call gets a new adapter. Later pages only swap the adapter's
		// data, so the list is not reset to the top while paging.
		if (PAGE_NUMBER == 0 || salonAdapter == null) {

			lvList.setAdapter(salonAdapter = new SalonAdapter(
					getFilterSalonByDistance()));
		} else {
			salonAdapter.refressData(getFilterSalonByDistance());
		}

		lvList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// lastInScreen equals totalItemCount once the last row, or the footer, is on
				// screen; 5 rows from index 5 of 10 gives 10 = 10. loadingMore is cleared before
				// the request, so the repeated scroll callbacks do not ask for the same page
				// twice.
				final int lastInScreen = firstVisibleItem + visibleItemCount;

				if ((lastInScreen == totalItemCount) && loadingMore) {
					loadingMore = false;
					PAGE_NUMBER++;
					getAllMerchantsDetailFromServer(locationForgettingPageData,
							PAGE_NUMBER, false, keywordForgettingPageData);
				}
			}
		});

		if (!etSearchbox.getText().toString().equalsIgnoreCase("")) {

			etSearchbox.setFocusableInTouchMode(true);
			etSearchbox.setFocusable(true);
			etSearchbox.requestFocus();

		}
		return llList;
	}

	/**
	 * Writes a one-line summary of the current choices, such as "Rating; Distance: 10.0 KM;
	 * Categories: Hair, Nails; All". The category names are the parts after '#' in the stored
	 * subcategories.
	 */
	public void setFilterText() {
		String Category = "";

		String Sortby = "Distance";

		if (DGPreferences.getIsSortByDistance(SolonlistActivity.this) == 0) {
			Sortby = "Distance";
		} else if (DGPreferences.getIsSortByDistance(SolonlistActivity.this) == 1) {
			Sortby = "Rating";
		} else if (DGPreferences.getIsSortByDistance(SolonlistActivity.this) == 2) {
			Sortby = "Popularity";
		} else if (DGPreferences.getIsSortByDistance(SolonlistActivity.this) == 3) {
			Sortby = "Only Featured";
		}
		String filter;

		if (DGPreferences.getFilterValue(this)) {

			filter = "All";

		} else {
			filter = "withOffer";
		}

		String subCategory = DGPreferences.getSubcategories(
				SolonlistActivity.this,
				DGPreferences
						.getSelectedCategoryValue(SolonlistActivity.this));
		if (!subCategory.equalsIgnoreCase("")) {
			String[] subCategories = subCategory.split(",");
			for (int i = 0; i < subCategories.length; i++) {
				Category += subCategories[i].trim().split("#")[1] + ", ";
			}
			// Drops the ", " left after the last name.
			Category = Category.substring(0, Category.length() - 2);
		}
		llFilterView.setVisibility(View.VISIBLE);
		tvFilter.setText(Sortby + "; " + "Distance: "
				+ DGPreferences.getSeletedDistanceValue(this) + " KM; " + "Categories: "
				+ Category + "; " + filter);
	}

	/**
	 * Draws one row per merchant in its own list, which is the radius-filtered copy and not
	 * vecSalonDO. Every row action sets SelectedOutlet before it acts.
	 */
	public class SalonAdapter extends BaseAdapter {

		List<ServiceProvider> vecSalonDO;

		public SalonAdapter(List<ServiceProvider> vecSalonDO) {
			this.vecSalonDO = vecSalonDO;
		}

		@Override
		public int getCount() {
			return vecSalonDO.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. Each optional view below is set visible or hidden in both
			// branches, so a reused row never keeps the previous merchant's state.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_cell, null);
				}
final ServiceProvider obSalonDO = vecSalonDO.get(position);

			RelativeLayout layout=(RelativeLayout) convertView.findViewById(R.id.rlMainLayout);
			
			LinearLayout llfeatured = (LinearLayout) convertView
					.findViewById(R.id.llfeatured);
			ImageView ivfeatureSep = (ImageView) convertView
					.findViewById(R.id.ivfeatureSep);
			LinearLayout llDistance = (LinearLayout) convertView
					.findViewById(R.id.llDistance);
			LinearLayout llOffers = (LinearLayout) convertView
					.findViewById(R.id.llOffers);
			LinearLayout llAppointment = (LinearLayout) convertView
					.findViewById(R.id.llAppointment);
			VerticalTextView tvOffers = (VerticalTextView) convertView
					.findViewById(R.id.tvOffers);

			LinearLayout llFav = (LinearLayout) convertView
					.findViewById(R.id.llFav);

			ImageView ivSalonImage = (ImageView) convertView
					.findViewById(R.id.ivSalonImage);

			ImageView ivStar1 = (ImageView) convertView.findViewById(R.id.ivStar1);
			ImageView ivStar2 = (ImageView) convertView.findViewById(R.id.ivStar2);
			ImageView ivStar3 = (ImageView) convertView.findViewById(R.id.ivStar3);
			ImageView ivStar4 = (ImageView) convertView.findViewById(R.id.ivStar4);
			ImageView ivStar5 = (ImageView) convertView.findViewById(R.id.ivStar5);

			TextView tvSalonName = (TextView) convertView
					.findViewById(R.id.tvSalonName);
			TextView tvAddress = (TextView) convertView
					.findViewById(R.id.tvAddress);
			TextView tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
			ImageView ivFav = (ImageView) convertView.findViewById(R.id.ivFav);
			TextView tvDistance = (TextView) convertView
					.findViewById(R.id.tvDistance);
			LinearLayout llStars = (LinearLayout) convertView
					.findViewById(R.id.llStars);

			tvSalonName.setText(obSalonDO.getName());

			// Ids are looked up as strings; true shows the filled heart, and a missing key or
			// false shows the empty one.
			if (hmFavOfflineIDs != null && hmFavOfflineIDs.containsKey(""+obSalonDO.getId())) {
				if (hmFavOfflineIDs.get("" + obSalonDO.getId())) {

					ivFav.setBackgroundResource(R.drawable.fav2);
				} else {

					ivFav.setBackgroundResource(R.drawable.new_fav);
				}

			} else {
				ivFav.setBackgroundResource(R.drawable.new_fav);
			}
			if (obSalonDO.getAppointmentAllowed()) {
				llAppointment.setVisibility(View.VISIBLE);
			} else {
				llAppointment.setVisibility(View.GONE);
			}
			
			
			
			// An image needs both a path and a file name; the URL is BASE_URL + "images/" + path +
			// "/" + file, and tapping the image opens it in a popup.
			if (obSalonDO.getAvtaarImagePath() != null
					&& !obSalonDO.getAvtaarImagePath().equalsIgnoreCase("")
					&& obSalonDO.getAvtaarImg() != null
					&& !obSalonDO.getAvtaarImg().equalsIgnoreCase("")) {
				ivSalonImage.setVisibility(View.VISIBLE);
				
				final String ImageUrl=ServiceURLs.BASE_URL + "images/"
						+ obSalonDO.getAvtaarImagePath()  + "/"
						+ obSalonDO.getAvtaarImg() ;
				ImageLoader.getInstance().displayImage(
						ImageUrl,
						ivSalonImage,
						options, new SimpleImageLoadingListener() {
							
							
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
				ivSalonImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showImageInpopup(ImageUrl,options);
						
					}
				});
			} else {
				ivSalonImage.setVisibility(View.GONE);
			}

			// A positive sales count shows the vertical offer label, e.g. 2 becomes "2 Offer".
			if (obSalonDO.getSalesCount() > 0) {
				llOffers.setVisibility(View.VISIBLE);
				tvOffers.setVisibility(View.VISIBLE);
				tvOffers.setTextToView(obSalonDO.getSalesCount() + " Offer");
			} else {
				llOffers.setVisibility(View.GONE);
				tvOffers.setVisibility(View.GONE);
			}

			String Address = "";
			if (obSalonDO.getLocation().getAddressLine1() != null) {
				Address = obSalonDO.getLocation().getAddressLine1() + " ";
			}
			if (obSalonDO.getLocation().getAddressLine2() != null) {
				Address += obSalonDO.getLocation().getAddressLine2();
			}

			// The address text ends with the city and the distance to two decimals, e.g. "line1
			// line2 City, #1.50km" for 1.5 km. With neither address line, the distance row is
			// hidden as well.
			if (!Address.equalsIgnoreCase("")) {
				tvAddress.setVisibility(View.VISIBLE);
				llDistance.setVisibility(View.VISIBLE);
				tvAddress.setText(Address + " "
						+ obSalonDO.getLocation().getCity() + ", #"
						+ String.format("%.2f", obSalonDO.getLocation().getDistance())
						+ "km");
			} else {
				llDistance.setVisibility(View.GONE);
				tvAddress.setVisibility(View.GONE);
			}

			// The category descriptions are joined with ", ", and the trailing separator is cut
			// off.
			if (obSalonDO.getCategories() != null
					&& obSalonDO.getCategories().size() > 0) {
				String category = "";
				for (int i = 0; i < obSalonDO.getCategories().size(); i++) {
					category += obSalonDO.getCategories().get(i)
							.getDescription() + ", ";
				}
				category = category.substring(0, category.length() - 2);
				tvDesc.setVisibility(View.VISIBLE);

				tvDesc.setText(category);
			} else {
				tvDesc.setVisibility(View.GONE);
			}
			// A rating of 0 or null hides the star row; otherwise setstarsEnable fills in the five
			// stars.
			if (obSalonDO.getRating() != null) {
				float rating = obSalonDO.getRating().floatValue();
				if (rating == 0) {
					llStars.setVisibility(View.GONE);
				} else {
					llStars.setVisibility(View.VISIBLE);
				}
				ImageView[] ivStars = { ivStar1, ivStar2, ivStar3, ivStar4,
						ivStar5 };
				setstarsEnable(ivStars, rating);
			} else {
				llStars.setVisibility(View.GONE);
			}

			// The separate distance label is filled but kept hidden; the distance shows inside the
			// address text instead.
			tvDistance.setVisibility(View.GONE);
			tvDistance.setText(String.format("%.2f", obSalonDO.getLocation().getDistance()) + "km");

			if (obSalonDO.getFeatured()) {
				llfeatured.setVisibility(View.VISIBLE);
				ivfeatureSep.setVisibility(View.VISIBLE);
			} else {
				llfeatured.setVisibility(View.GONE);
				ivfeatureSep.setVisibility(View.GONE);
			}

			// With an empty registration token, registration opens first, and onActivityResult
			// resumes with the favourite popup on result 7777. A merchant already marked true only
			// gets a toast; otherwise the favourite popup opens, and its success comes back as
			// BL_ADD_FAVORITE.
			llFav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SelectedOutlet = obSalonDO;
					if (DGPreferences.getRegistrationToken(SolonlistActivity.this).equalsIgnoreCase("")) {
						Analytics.sendEvent(SolonlistActivity.this,
								"Merchant Screen", "Favorites", "Add",
								"Trigger Registration; user id : "+ DeviceUtills.getDeviceID(SolonlistActivity.this)+ "; Merchant Id : " + obSalonDO.getId());
						Intent in1 = new Intent(SolonlistActivity.this,
								Registration_Activity.class);
						startActivityForResult(in1,
								REQUEST_CODE_FOR_FAVROITE);
					} else {

						if (hmFavOfflineIDs != null
								&& hmFavOfflineIDs.containsKey(""+obSalonDO.getId())
								&& hmFavOfflineIDs.get("" + obSalonDO.getId())) {
							Toast.makeText(
									SolonlistActivity.this,
									obSalonDO.getName()
											+ " is already marked as your Favorite.",
									Toast.LENGTH_LONG).show();

						} else {
							showFavroitePopup(SolonlistActivity.this,
									SolonlistActivity.this,
									SelectedOutlet.getId());
						}
					}
				}
			});

			// Unregistered users register first and come back through
			// REQUEST_CODE_FOR_APPOINTMENT. Registered users go straight to setAppointment, whose
			// schedule arrives as BL_SCHEDULE.
			llAppointment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SelectedOutlet = obSalonDO;
					if (DGPreferences.getRegistrationToken(SolonlistActivity.this).equalsIgnoreCase("")) {
						Analytics.sendEvent(SolonlistActivity.this,
								"Merchant Screen", "Appointments",
								"Booking popup",
								"Trigger Registration; user id : "+ DeviceUtills.getDeviceID(SolonlistActivity.this)+ "; Merchant Id : "
										+ SelectedOutlet.getId());
						Intent in1 = new Intent(SolonlistActivity.this,
								Registration_Activity.class);
						startActivityForResult(in1,
								REQUEST_CODE_FOR_APPOINTMENT);
					} else {
						setAppointment(SolonlistActivity.this,
								SolonlistActivity.this, SelectedOutlet.getId()
										.toString());
					}
				}
			});

			llStars.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SelectedOutlet = obSalonDO;
					showReviewPopup();
				}
			});

			// Tapping a row opens the merchant details, passing its id as a string under "id".
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in1 = new Intent(SolonlistActivity.this, DetailActivity.class);
					in1.putExtra("id", obSalonDO.getId().toString());
					startActivity(in1);

				}
			});

			return convertView;
		}

		/**
		 * Fills whole stars from the floor of the rating, then turns the next star into a half
		 * star for a fractional rating. For 3.5, the floor of 3 gives three full stars and two
		 * grey, then 3 < 3.5 < 4 makes the fourth a half. Whole-number ratings get no half star.
		 */
		public void setstarsEnable(ImageView[] ivStars, float rating) {
			if (Math.floor(rating) == 5) {

				ivStars[0].setBackgroundResource(R.drawable.new_star);
				ivStars[1].setBackgroundResource(R.drawable.new_star);
				ivStars[2].setBackgroundResource(R.drawable.new_star);
				ivStars[3].setBackgroundResource(R.drawable.new_star);
				ivStars[4].setBackgroundResource(R.drawable.new_star);

			} else if (Math.floor(rating) == 4) {

				ivStars[0].setBackgroundResource(R.drawable.new_star);
				ivStars[1].setBackgroundResource(R.drawable.new_star);
				ivStars[2].setBackgroundResource(R.drawable.new_star);
				ivStars[3].setBackgroundResource(R.drawable.new_star);
				ivStars[4].setBackgroundResource(R.drawable.new_star_gray);
			} else if (Math.floor(rating) == 3) {

				ivStars[0].setBackgroundResource(R.drawable.new_star);
				ivStars[1].setBackgroundResource(R.drawable.new_star);
				ivStars[2].setBackgroundResource(R.drawable.new_star);
				ivStars[3].setBackgroundResource(R.drawable.new_star_gray);
				ivStars[4].setBackgroundResource(R.drawable.new_star_gray);
			} else if (Math.floor(rating) == 2) {

				ivStars[0].setBackgroundResource(R.drawable.new_star);
				ivStars[1].setBackgroundResource(R.drawable.new_star);
				ivStars[2].setBackgroundResource(R.drawable.new_star_gray);
				ivStars[3].setBackgroundResource(R.drawable.new_star_gray);
				ivStars[4].setBackgroundResource(R.drawable.new_star_gray);
			} else if (Math.floor(rating) == 1) {
				ivStars[0].setBackgroundResource(R.drawable.new_star);
				ivStars[1].setBackgroundResource(R.drawable.new_star_gray);
				ivStars[2].setBackgroundResource(R.drawable.new_star_gray);
				ivStars[3].setBackgroundResource(R.drawable.new_star_gray);
				ivStars[4].setBackgroundResource(R.drawable.new_star_gray);
			} else {

				ivStars[0].setBackgroundResource(R.drawable.new_star_gray);
				ivStars[1].setBackgroundResource(R.drawable.new_star_gray);
				ivStars[2].setBackgroundResource(R.drawable.new_star_gray);
				ivStars[3].setBackgroundResource(R.drawable.new_star_gray);
				ivStars[4].setBackgroundResource(R.drawable.new_star_gray);
			}

			if (rating > 4 && rating < 5) {
				ivStars[4].setBackgroundResource(R.drawable.half_star);
			} else if (rating > 3 && rating < 4) {
				ivStars[3].setBackgroundResource(R.drawable.half_star);
			} else if (rating > 2 && rating < 3) {
				ivStars[2].setBackgroundResource(R.drawable.half_star);
			} else if (rating > 1 && rating < 2) {
				ivStars[1].setBackgroundResource(R.drawable.half_star);
			} else if (rating > 0 && rating < 1) {
				ivStars[0].setBackgroundResource(R.drawable.half_star);
			}

		}

		/**
		 * Places the call at once with ACTION_CALL, which needs the phone-call permission; the
		 * number is trimmed after "tel:".
		 */
		public void sendCall(String phone) {
			String uri = "tel:" + phone.trim();
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse(uri));
			startActivity(intent);
		}

		/**
		 * Swaps in the new list reference and redraws the rows.
		 */
		public void refressData(List<ServiceProvider> vecSalonDO) {
			this.vecSalonDO = vecSalonDO;
			notifyDataSetChanged();
		}

	}

	/**
	 * Sorts in place, by ascending distance or by descending rating. sortWithFeatured then moves
	 * featured merchants first, and because Collections.sort is stable, each group keeps the
	 * distance or rating order.
	 */
	public List<ServiceProvider> sortVector(final Boolean isSortByDistance,
			List<ServiceProvider> vecServiceProvider) {
		Collections.sort(vecServiceProvider, new Comparator<ServiceProvider>() {

			@Override
			public int compare(ServiceProvider lhs, ServiceProvider rhs) {

				if (isSortByDistance) {
					return Double.compare(lhs.getLocation().getDistance(), rhs
							.getLocation().getDistance());
				} else {
					return rhs.getRating().compareTo(lhs.getRating());
				}
			}
		});
		return sortWithFeatured(vecServiceProvider);
	}

	/**
	 * Boolean.compareTo ranks true above false, so comparing rhs with lhs puts featured merchants
	 * first; the sort is stable, so the earlier order survives within each group.
	 */
	public List<ServiceProvider> sortWithFeatured(List<ServiceProvider> vecServiceProvider) {
		Collections.sort(vecServiceProvider, new Comparator<ServiceProvider>() {

			@Override
			public int compare(ServiceProvider lhs, ServiceProvider rhs) {
				return rhs.getFeatured().compareTo(lhs.getFeatured());
			}
		});
		return vecServiceProvider;
	}

	public View getFooter() {
		LinearLayout llFooter = (LinearLayout) getLayoutInflater().inflate(
				R.layout.footer, null);

		return llFooter;
	}

	/**
	 * Query text built by the loader thread and read by its failure runnable; an empty value means
	 * no origin was available.
	 */
	String param = "";

	/**
	 * Handles each business-layer result by its method, then updates the screen. Merchant results
	 * also trigger any pending notification action.
	 */
	@Override
	public void dataRetreived(BLData data) {
		if (data.method == BLMethods.BL_GET_ALL_MARCHENTS_BY_DISTANCE) {
			hideLoder();
			// Page 0 replaces the list with the returned one; a later page appends to the
			// merchants already loaded.
			if (PAGE_NUMBER != 0 && vecSalonDO != null) {
				vecSalonDO.addAll((List<ServiceProvider>) data.data);
			} else
				vecSalonDO = (List<ServiceProvider>) data.data;

			// A short page, one with fewer than Utills.PAGE_ITEM items, means the server has no
			// more items, so the footer is removed and paging stops. If PAGE_ITEM were 10, a page
			// of 5 or of none would stop paging while one of 10 would allow another request.
			if (((List<ServiceProvider>) data.data).size() < Utills.PAGE_ITEM) {
				try {
					if (lvList != null) {
						lvList.removeFooterView(llFooter);
						lvList.setTag("nofooter");
					}
					loadingMore = false;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				loadingMore = false;
			} else {
				loadingMore = true;
			}
			Log.e("vector", "->" + vecSalonDO.size());
			// Recomputes the distance of every loaded merchant against the current origin, so
			// earlier pages follow a change of origin too.
			for (int i = 0; i < vecSalonDO.size(); i++) {
				populateDistance(vecSalonDO.get(i));
			}
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					// Both layouts are rebuilt, and the one named by the toggle tag is attached.
					llMapLayout = getMapLayout();
					llListLayout = getListLayout();
					
					Analytics.sendEvent(SolonlistActivity.this,
							"Merchant Screen", "Merchant List", "List View",
							"group:" + tvTitle.getText().toString() + ","
									+ " user id : "+ DeviceUtills.getDeviceID(SolonlistActivity.this));
					if(ivToggleMapList.getTag().toString().equalsIgnoreCase("map")){
						addBodyLayoutToBase(llMapLayout);
						showCoachMark(SolonlistActivity.this, false);
					}
					else{
						addBodyLayoutToBase(llListLayout);
						showCoachMark(SolonlistActivity.this, true);
					}
					// After the list loads from a notification launch, an approved rating fetches
					// that merchant's reviews and a general alert opens the notification list. The
					// review and notification handlers clear isFromNotification, so this happens
					// once.
					if(isFromNotification && NOTIFICATION_TYPE.equalsIgnoreCase(RATION_APPROVED))
					{
						
						showLoder("Fetching reviews of Merchant");
						Log.e("Recieve","service call merchantID: "+NotificationMerchantID);
						String param1 =NotificationMerchantID
								+ "/ratings";
						String Request = "";
						HashMap<String, String> hashRequest = new HashMap<String, String>();
						hashRequest.put(WASoapClient.KEY_PARAM, param1);
						hashRequest.put(WASoapClient.KEY_REQUEST, Request);
				if(!new UserBL(SolonlistActivity.this,
							SolonlistActivity.this).getReviews(hashRequest))
				{
					hideLoder();
				}
					}
					else if (isFromNotification && NOTIFICATION_TYPE.equalsIgnoreCase(GERNAL_NOTIFICATION)) {
						ivNotification.performClick();
					}
					
				}
			});
			
		} else if (data.method == BLMethods.BL_GET_LOCATION_BY_KEYWORD) {
			// The geocoded place becomes the origin of a fresh page-0 load.
			Searchedlocation = (Location) data.data;
			PAGE_NUMBER = 0;
			getAllMerchantsDetailFromServer(Searchedlocation, PAGE_NUMBER, true, "");

		} else if (data.method == BLMethods.BL_RATING_PUSH) {
			hideLoder();
			Analytics.sendEvent(SolonlistActivity.this, "Merchant Screen",
					"User Review", "Write Review",
					"user id : " + DeviceUtills.getDeviceID(this)
							+ "; Merchant id : " + SelectedOutlet.getId());
			final CustomPopup dialog = new CustomPopup(this, R.style.Theme_Dialog);
			dialog.setPupoMessage("Thank you for the Review. You will be notified when your review is visible on salonfinder.example");
			dialog.getRightButton("Ok").setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							dialog.dismiss();

						}
					});
			dialog.show();
		} else if (data.method == BLMethods.BL_REVIEW) {
			// Cleared so that later merchant loads do not fetch the notification's reviews again.
			isFromNotification = false;
			@SuppressWarnings("unchecked")
			ArrayList<ReviewFeedbackDO> vecReviews = (ArrayList<ReviewFeedbackDO>) data.data;
			hideLoder();
			final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
			dialog.setContentView(R.layout.review_popup);
			ListView lvReview = (ListView) dialog.findViewById(R.id.lvReview);
			ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

			TextView merchantName = (TextView) dialog
					.findViewById(R.id.merchantName);
			// The header is filled only when at least one review came back; the reviews are listed
			// in the order sortReviewByDate returns.
			if (vecReviews.size() > 0) {

				Analytics.sendEvent(SolonlistActivity.this,
						"Merchant Screen", "User Review", "Read Review",
						"user id : " + DeviceUtills.getDeviceID(this)
								+ "; Merchant id : "
								+ vecReviews.get(0).getServiceProvider().getId());
				merchantName.setText("Reviews of "
						+ vecReviews.get(0).getServiceProvider().getName().toString());
			}
			ivClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			objReviewAdapter = new ReviewAdapter(sortReviewByDate(vecReviews));
			lvReview.setAdapter(objReviewAdapter);

			dialog.show();
		} else if (data.method == BLMethods.BL_GET_NOTIFICATION) {
			isFromNotification = false;
			// Emptied on the UI thread before the worker thread refills it.
			vecNotificationDO.clear();
			final List<NotificationDO> vectemp = (List<NotificationDO>) data.data;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Keeps only the notifications whose data is not null and gives each a
					// year-month-day DateString. The US locale keeps the digits the same on every
					// device.
					for (NotificationDO objNotificationDO : vectemp) {
						if (objNotificationDO.getData() != null) {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd", Locale.US
									);
							objNotificationDO.DateString = sdf
									.format(objNotificationDO.getDate());
							vecNotificationDO.add(objNotificationDO);
						}
					}
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							hideLoder();
							final Dialog dialog = new Dialog(
									SolonlistActivity.this, R.style.Theme_Dialog);
							dialog.setContentView(R.layout.notificationlist_popup);
							ListView lvNotificationList = (ListView) dialog
									.findViewById(R.id.lvNotificationList);
							ImageView ivClose = (ImageView) dialog
									.findViewById(R.id.ivClose);
							ivClose.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});

							NotificationAdapter notificationAdapter = new NotificationAdapter(
									dialog, vecNotificationDO);
							lvNotificationList.setAdapter(notificationAdapter);

							dialog.show();
							
						}
					});
					
				}
			}).start();
		} else if (data.method == BLMethods.BL_BOOK_APPOINTMENT) {
			hideLoder();
			Analytics.sendEvent(SolonlistActivity.this, "Merchant Screen",
					"Appointments", "Request Submitted",
					"user id : " + DeviceUtills.getDeviceID(this)
							+ "; Merchant Id : " + SelectedOutlet.getId());
			final CustomPopup dialog = new CustomPopup(this, R.style.Theme_Dialog);
			dialog.setPupoMessage("Thank you for your appointment request for "
					+ selectedServiceType + ". We will inform you after confirming the same with "
					+ SelectedOutlet.getName() + ".");
			dialog.getRightButton("Ok").setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							dialog.dismiss();

						}
					});
			dialog.show();
		} else if (data.method == BLMethods.BL_SCHEDULE) {
			// The booking popup opens only when the schedule has at least one weekly entry;
			// otherwise the same toast as the failure case appears.
			AppointmentSchedule as = (AppointmentSchedule) data.data;
			if (as != null && as.getWeeklySchedule() != null
					&& as.getWeeklySchedule().size() > 0) {
				showAppointmentPopup(this, this, SelectedOutlet, as);
			} else {
				Toast.makeText(this, "Weekly Schedule not found.", Toast.LENGTH_LONG)
						.show();
			}
			hideLoder();
		} else if (data.method == BLMethods.BL_ADD_FAVORITE) {
			Toast.makeText(this,
					SelectedOutlet.getName() + " is added to your Favorites.",
					Toast.LENGTH_LONG).show();
			hideLoder();
			Analytics.sendEvent(SolonlistActivity.this, "Merchant Screen",
					"Favorites", "Add",
					"user id : " + DeviceUtills.getDeviceID(this)
							+ "; Merchant Id : " + SelectedOutlet.getId());
			// Marks the merchant as favourite, saves the map and redraws the rows so the heart
			// turns filled.
			hmFavOfflineIDs.put("" + SelectedOutlet.getId(), true);
			StringUtils.SaveFavroiteffline(this, hmFavOfflineIDs);
			salonAdapter.notifyDataSetChanged();
		}
	}

	
	private void settestdata(ServiceProvider serviceProvider) {

		if (serviceProvider.getName().equalsIgnoreCase("vlcc")) {
			serviceProvider.setFeatured(true);
			serviceProvider.setSaleIsOn(true);
			serviceProvider.setOfferCount(2);
			serviceProvider
					.setDescription("djuqwjdjqwdnb qsmbdcjkqfkq sdbjsdbnjq adbjkqbdjqwd scbqksjd");
			serviceProvider.setRating(3.0);
			serviceProvider.setRatingCount(3);

		} else if (serviceProvider.getName().equalsIgnoreCase("Lakme salon")) {
			serviceProvider.setFeatured(false);
			serviceProvider.setSaleIsOn(false);
			serviceProvider.setRegistered(true);
			serviceProvider.setRating(4.0);
			serviceProvider.setRatingCount(4);
			serviceProvider.setAvtaarImagePath("");
			
		} else if (serviceProvider.getName().equalsIgnoreCase(
				"looks unisex salon")) {
			serviceProvider.setFeatured(false);
			serviceProvider.setSaleIsOn(true);

			serviceProvider
					.setDescription("dwdnb dcjkqfkq sdbjsdbnjq adbjkqbdjqwd scbqksjd gkjk jjjjguf ydfd yfyfghfg yudgc uydyudh uydyyh ");

		}
	}

	/**
	 * Stores the merchant's distance in km from the current origin: the device fix while no place
	 * is typed or the map has not been built, otherwise the searched place; 2500 m becomes 2.5 km.
	 * Any exception is logged, and the distance keeps its earlier value.
	 */
	private void populateDistance(ServiceProvider merchant) {
		try {

			Location MerchantLocation = new Location("");
			MerchantLocation.setLatitude(merchant.getLocation().getGeoPoint()
					.getLat());
			MerchantLocation.setLongitude(merchant.getLocation().getGeoPoint()
					.getLon());

			if (etChangeLocation != null
					&& etChangeLocation.getText().toString()
							.equalsIgnoreCase(""))
				merchant.getLocation().setDistance(
						location.distanceTo(MerchantLocation) / 1000);
			else if (etChangeLocation == null) {
				merchant.getLocation().setDistance(
						location.distanceTo(MerchantLocation) / 1000);
			}
			else
				merchant.getLocation().setDistance(
						Searchedlocation.distanceTo(MerchantLocation) / 1000);
		} catch (Exception ex) {

			ex.printStackTrace();
			LogUtils.errorLog("JAServiceLog", ex.getMessage());
		}
	}

	/**
	 * Hides the loader for every failure first. A failed merchant load empties the list and
	 * redraws, so the empty-state text is shown.
	 */
	@Override
	public void dataRetreivalFailed(BLError error) {
		hideLoder();
		if (error.method == BLMethods.BL_GET_ALL_MARCHENTS_BY_DISTANCE) {
			Toast.makeText(this, "Response Failed: Error While getting response from the server.", Toast.LENGTH_LONG).show();
			vecSalonDO.clear();
			llMapLayout = getMapLayout();
			llListLayout = getListLayout();
			if(ivToggleMapList.getTag().toString().equalsIgnoreCase("map")){
				addBodyLayoutToBase(llMapLayout);
			}
			else{
				addBodyLayoutToBase(llListLayout);
			}
		} else if (error.method == BLMethods.BL_RATING_PUSH) {
			Toast.makeText(this, "Error while posting rating.", Toast.LENGTH_LONG)
					.show();
			hideLoder();
		} else if (error.method == BLMethods.BL_BOOK_APPOINTMENT) {
			hideLoder();
			Toast.makeText(this, "Error while Scheduling Appointment.", Toast.LENGTH_LONG)
					.show();
		} else if (error.method == BLMethods.BL_SCHEDULE) {
			Toast.makeText(this, "Weekly Schedule not found.", Toast.LENGTH_LONG)
					.show();
			hideLoder();
		} else if (error.method == BLMethods.BL_ADD_FAVORITE) {
			Toast.makeText(this, "Error: Merchant is not added to Favorite.",
					Toast.LENGTH_LONG).show();
			hideLoder();
		}
	}

	/**
	 * Saves the updates flag and stops fused updates while the screen is hidden.
	 */
	@Override
	protected void onPause() {
		// Save the current setting for updates
		mEditor.putBoolean("KEY_UPDATES_ON", mUpdatesRequested);
		mEditor.commit();
		onstopUpdateLocation();
		super.onPause();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Builds a new client on each call; connect() returns at once, and onConnected asks for
	 * updates when the connection completes.
	 */
	public void onStartUpdateLocation() {
		/*
		 * Create a new location client, using the enclosing class to handle
		 * callbacks.
		 */
		mUpdatesRequested = true;
		mEditor.putBoolean("KEY_UPDATES_ON", mUpdatesRequested);
		mEditor.commit();

		mLocationClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API)
				.build();

		mLocationClient.connect();

	}

	/**
	 * Reads the stored flag, then onStartUpdateLocation sets it true and reconnects, so updates
	 * resume on every return to the screen.
	 */
	@Override
	protected void onResume() {
		isPopupVisible=false;

		if (mPrefs.contains("KEY_UPDATES_ON")) {
			mUpdatesRequested = mPrefs.getBoolean("KEY_UPDATES_ON", false);

		} else {
			mEditor.putBoolean("KEY_UPDATES_ON", false);
			mEditor.commit();
		}
		onStartUpdateLocation();
		super.onResume();

	}

	/**
	 * True when the GPS or the network provider is enabled; an exception while checking a provider
	 * counts as disabled.
	 */
	public boolean checkIfLocationServiceActive() {
		LocationManager lm = null;
		boolean gps_enabled = false, network_enabled = false;
		if (lm == null)
			lm = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);
		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			network_enabled = lm
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		return (gps_enabled || network_enabled);
	}

	/**
	 * Requests the selected merchant's reviews at "<id>/ratings", e.g. "42/ratings". A false
	 * return means nothing was sent, so the loader is hidden at once; the reviews arrive as
	 * BL_REVIEW.
	 */
	private void showReviewPopup() {
		showLoder("Fetching reviews of " + SelectedOutlet.getName().toString());
		String param1 = SelectedOutlet.getId() + "/ratings";
		String Request = "";
		HashMap<String, String> hashRequest = new HashMap<String, String>();
		hashRequest.put(WASoapClient.KEY_PARAM, param1);
		hashRequest.put(WASoapClient.KEY_REQUEST, Request);
if(!new UserBL(this, this).getReviews(hashRequest))
{
	hideLoder();
}
	}

	/**
	 * Reads the new notification extras; a failure while reading leaves the later fields as they
	 * were.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Log.e("onNewIntent", "Called");
		super.onNewIntent(intent);
		try {
			isApproved = intent.getExtras().getBoolean("isApproved");
			isFromNotification = intent.getExtras().getBoolean("isFromNotification");
			NOTIFICATION_TYPE = intent.getExtras().getString("type");
			NotificationMessage = intent.getExtras().getString("NotificationMessage");
			NotificationMerchantID = intent.getExtras().getString("NotificationMerchantID");
			Log.e("Recieve", "new intent merchantID: " + NotificationMerchantID);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// With a device fix known, reloads first and lets dataRetreived act on the notification
		// after the list arrives; without one, acts on it directly.
		if (isFromNotification) {
			if (location != null) {
				showLoder("Refreshing Merchants Data...");
				PAGE_NUMBER = 0;
				getAllMerchantsDetailFromServer(location, PAGE_NUMBER, true, "");
			} else if (NOTIFICATION_TYPE.equalsIgnoreCase(RATION_APPROVED)) {
				showLoder("Fetching reviews of Merchant");
				String param1 = NotificationMerchantID + "/ratings";
				String Request = "";
				HashMap < String, String > hashRequest = new HashMap < String, String > ();
				hashRequest.put(WASoapClient.KEY_PARAM, param1);
				hashRequest.put(WASoapClient.KEY_REQUEST, Request);
				if (!new UserBL( this,
						this).getReviews(hashRequest))
				{
					hideLoder();
				}
			} else if (NOTIFICATION_TYPE.equalsIgnoreCase(GERNAL_NOTIFICATION)) {
				ivNotification.performClick();
			}
		}

	}

	/**
	 * A result code of 7777 means registration finished, so the action that needed it is resumed
	 * for SelectedOutlet. A filter result of 1111 reloads page 0; 2222 and the menu result do
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		final int REQUEST_CODE_FOR_MENU = 11110;
		final int RESULT_CODE_FOR_MENU = 11111;
		if (requestCode == REQUEST_CODE_FOR_MENU
				&& resultCode == RESULT_CODE_FOR_MENU) {
			// do nothing
		} else if (requestCode == REQUEST_CODE_FOR_RATING
				&& resultCode == 7777) {
			showRatingPopup(this, this, SelectedOutlet);
			Toast.makeText(this, "User Registration complete.", Toast.LENGTH_LONG)
					.show();
		} else if (requestCode == REQUEST_CODE_FOR_APPOINTMENT
				&& resultCode == 7777) {
			setAppointment(this, this, SelectedOutlet.getId().toString());
			Toast.makeText(this, "User Registration complete.", Toast.LENGTH_LONG)
					.show();
		} else if (requestCode == REQUEST_CODE_FOR_FAVROITE
				&& resultCode == 7777) {
			showFavroitePopup(this, this, SelectedOutlet.getId());
			Toast.makeText(this, "User Registration complete.", Toast.LENGTH_LONG)
					.show();
			
		} else if (requestCode == REQUEST_CODE_FOR_FILTER
				&& resultCode == 1111) {
			// Reloads around the searched place when one is typed and geocoded, otherwise around
			// the device fix.
			showLoder("loading data...");

			PAGE_NUMBER = 0;
			if (etChangeLocation != null
					&& !etChangeLocation.getText().toString()
							.equalsIgnoreCase("") && Searchedlocation != null) {

				PAGE_NUMBER = 0;
				getAllMerchantsDetailFromServer(Searchedlocation, PAGE_NUMBER, true,
						"");
			} else {

				PAGE_NUMBER = 0;
				getAllMerchantsDetailFromServer(location, PAGE_NUMBER, true, "");
			}
			
		}else if (requestCode == REQUEST_CODE_FOR_FILTER
				&& resultCode == 2222) {
		
			
		}
	}

	@Override
	protected void onStop() {
		onstopUpdateLocation();
		super.onStop();
	}

	// swithcing off
	public void onstopUpdateLocation() {
		// Needs mLocationClient to exist, so onResume must have run first. Updates are removed
		// only while connected, the client is then disconnected, and the next onResume builds a
		// new one.
		if (mLocationClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient,
					this);

		}
		/*
		 * After disconnect() is called, the client is considered "dead".
		 */
		mLocationClient.disconnect();
	}

	/**
	 * Acts only while no place is typed. The first fix always reloads; after that, a fix at least
	 * 500 m from the stored one reloads, so one 320 m away is ignored and one 600 m away is not.
	 * Updates are removed after a reload until the next onResume.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
		if (count == 0
				&& (etChangeLocation == null || etChangeLocation.getText()
						.toString().equalsIgnoreCase(""))) {
			if (location != null) {
				if (location.distanceTo(arg0) >= 500) {
					location = arg0;

					PAGE_NUMBER = 0;
					getAllMerchantsDetailFromServer(location, PAGE_NUMBER, true, "");
					LocationServices.FusedLocationApi.removeLocationUpdates(
							mLocationClient, this);
				}
			} else {
				location = arg0;

				PAGE_NUMBER = 0;
				getAllMerchantsDetailFromServer(location, PAGE_NUMBER, true, "");
				LocationServices.FusedLocationApi.removeLocationUpdates(
						mLocationClient, this);
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {

		Log.e("connection", "onConnectionFailed");
	}

	/**
	 * Called when the client built in onStartUpdateLocation has connected.
	 */
	@Override
	public void onConnected(Bundle arg0) {
		// Request location updates using static settings

		if (mUpdatesRequested) {

			LocationServices.FusedLocationApi.requestLocationUpdates(
					mLocationClient, mLocationRequest, this);
		}

		if (location == null && location != null) {
			PAGE_NUMBER = 0;
			getAllMerchantsDetailFromServer(location, PAGE_NUMBER, true, "");
		}

	}

	@Override
	public void onConnectionSuspended(int i) {

		Log.e("connection", "onConnectionSuspended");
	}

	/**
	 * Puts paging back to the first page so the next result replaces the list.
	 */
	public void resetPagination() {
		PAGE_NUMBER = 0;
		TOTAL_ITEM_NUMBER = 0;
	}

	/**
	 * Stores the new category name and updates the label before comparing. Data reloads only when
	 * the name differs from the old value, ignoring case, around the device fix or around the
	 * typed place.
	 */
	@Override
	public void loadCategoryRelatedData(ItemCategoriesDO CategoryItem) {
		String Category = DGPreferences.getSelectedCategoryValue(this);
		DGPreferences.storeSelectedCategoryValue(this, CategoryItem.getName());
		setCategorySelection(CategoryItem);
		if (!Category.equalsIgnoreCase(CategoryItem.getName())) {
			showLoder("loading data...");
			if (etChangeLocation == null || etChangeLocation.getText().toString().equalsIgnoreCase("")) {
				
				PAGE_NUMBER = 0;
				getAllMerchantsDetailFromServer(location, PAGE_NUMBER, true, "");
			} else {
				
				PAGE_NUMBER = 0;
				getAllMerchantsDetailFromServer(Searchedlocation, PAGE_NUMBER, true, "");
			}
		}
		
	}
}
