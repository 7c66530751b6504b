/*
 * Shows the signed-in user's favorite merchants as a list. The first location fix triggers a
 * server fetch, and each returned merchant gets its distance from that fix and is marked in an
 * offline favorites map. The list is then sorted with featured merchants first and handed to the
 * adapter. Every server reply comes back through dataRetreived or dataRetreivalFailed, branching
 * on the BLMethods constant, and these replies also drive removal, review, notification, schedule
 * and booking popups. selectedStore is shared state: a row click sets it before a request, and the
 * matching reply reads it back.
 */
package in.telmebex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.telmebex.webaccess.ServiceURLs;
import in.telmebex.Common.DGPreferences;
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
import in.telmebex.utils.VerticalTextView;
import in.telmebex.webaccess.WASoapClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the DataListener for every UserBL call made here and as the callback target for the
 * Google location client built in onStart.
 */
@SuppressLint("NewApi")
public class FavoriteActivity extends BaseActivity implements DataListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener {
	LinearLayout llFavoriteLayout;  
	ListView lvFavoriteList;
	int year, month, day, hour, Minute;
	/**
	 * Replaced by the server list in dataRetreived. The adapter keeps its own reference, so it
	 * only sees the new list after refressData.
	 */
	List<ServiceProvider> vecFavoriteMerchants = new ArrayList<ServiceProvider>();
	AppointmentAdapter objMyAppointmentAdapter;
	Calendar c;
	String Token_ID;
	TextView tvNoFound;
	/**
	 * Both come from the intent extras and fall back to "0" when the extras cannot be read.
	 * setSelectiononView compares merchantID, ignoring case, against each merchant id.
	 */
	String merchantID, merchantName;
	DisplayImageOptions options;
	/**
	 * Set by the favorite and appointment click handlers before a request is sent. The delete,
	 * schedule and booking replies read it to know which merchant the request was for.
	 */
	ServiceProvider selectedStore;

	/**
	 * Builds the screen body. The adapter is created over the still empty list, so
	 * setVisiblityOfView shows tvNoFound with blank text until the favorites reply arrives.
	 */
	public void initializeControls() {
		ivToggleMapList.setVisibility(View.GONE);
		ivNotification.setVisibility(View.VISIBLE);

		// Memory and disk caching, exact scaling and a 300 ms fade. Every row image and the
		// enlarged image popup reuse this one options object.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		llFavoriteLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.lookbook_screen, null);

		tvNoFound = (TextView) llFavoriteLayout.findViewById(R.id.tvNoFound);
		lvFavoriteList = (ListView) llFavoriteLayout
				.findViewById(R.id.lvLookbookList);

		tvTitle.setText("My Favorites");
		tvNoFound.setText("");
		 
		Token_ID = DGPreferences.getRegistrationToken(FavoriteActivity.this);
		// When the intent has no extras, getExtras() returns null and the catch sets both values
		// to "0". If extras exist but lack a key, getString yields null, and then no row matches
		// in setSelectiononView.
		try {
			merchantID = getIntent().getExtras().getString("merchantId");
			merchantName = getIntent().getExtras().getString("merchantName");
		}  catch (Exception e) {
			merchantID = "0";
			merchantName = "0";
		}
		// Stays visible until the favorites reply or its failure calls hideLoder.
		showLoder("");
		// Only prepares the request and preferences; the client itself is built and connected in
		// onStart.
		initializeLocationClient();

		objMyAppointmentAdapter = new AppointmentAdapter(vecFavoriteMerchants);

		setVisiblityOfView();
		lvFavoriteList.setAdapter(objMyAppointmentAdapter);

		llBodyLayout.addView(llFavoriteLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * Asks for high accuracy, a 300000 ms interval and a 1000 ms fastest interval. mPrefs and
	 * mEditor are created here, and onStart, onPause and onResume use them, so this must run
	 * before those callbacks.
	 */
	private void initializeLocationClient() {
		mLocationRequest = LocationRequest.create();
		mLocationRequest
				.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// Set the update interval to 5 minutes
		mLocationRequest.setInterval(UPDATE_INTERVAL);
		// Set the fastest update interval to 1 second
		mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
		// Open the shared preferences
		mPrefs = getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		// Get a SharedPreferences editor
		mEditor = mPrefs.edit();
		// Start with updates turned off
		mUpdatesRequested = false;

	}

	/**
	 * Sends empty param and request strings, with the stored registration token identifying the
	 * user. The result arrives in dataRetreived as BL_GET_FAVROITE, or in dataRetreivalFailed.
	 */
	public void getFavoriteFromServer() {
		String param1 = "";
		String Request = "";
		HashMap<String, String> hashRequest = new HashMap<String, String>();
		hashRequest.put(WASoapClient.KEY_PARAM, param1);
		hashRequest.put(WASoapClient.KEY_REQUEST, Request);
		UserBL objUserBL = new UserBL(this, FavoriteActivity.this);
		objUserBL.getMyFavorite(hashRequest, Token_ID);
	}

	

	/**
	 * The list is shown only when it holds at least one merchant; a null or empty list shows
	 * tvNoFound instead.
	 */
	public void setVisiblityOfView() {
		if (vecFavoriteMerchants != null && vecFavoriteMerchants.size() > 0) {
			lvFavoriteList.setVisibility(View.VISIBLE);
			tvNoFound.setVisibility(View.GONE);
		} else {
			lvFavoriteList.setVisibility(View.GONE);
			tvNoFound.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sorts in place by featured flag, descending, because rhs is compared with lhs and Boolean
	 * true ranks above false. Collections.sort is stable, so server order is kept within each
	 * group: [A false, B true, C false] becomes [B, A, C].
	 */
	public List<ServiceProvider> sortWithFeatured(
			List<ServiceProvider> vecServiceProvider) {
		Collections.sort(vecServiceProvider, new Comparator<ServiceProvider>() {
			@Override
			public int compare(ServiceProvider lhs, ServiceProvider rhs) {
				return rhs.getFeatured().compareTo(lhs.getFeatured());
			}
		});
		return vecServiceProvider;
	}

	@Override
	public void dataRetreived(BLData data) {

		// The favorites reply replaces the list, computes distances, updates the offline map and
		// refreshes the adapter.
		if (data.method == BLMethods.BL_GET_FAVROITE) {
			hideLoder();
			vecFavoriteMerchants = (List<ServiceProvider>) data.data;
			// Ids already in the offline map but absent from this reply keep their stored value;
			// this loop only sets returned ids to true.
			mFavIds = StringUtils.getFavroiteffline(FavoriteActivity.this);
			if (vecFavoriteMerchants != null && vecFavoriteMerchants.size() > 0) {
				for (ServiceProvider objSalonDO : vecFavoriteMerchants) {
					mFavIds.put("" + objSalonDO.getId(), true);					
					// Uses the stored location fix; the distance becomes -1 when no fix has
					// arrived.
					populateDistance(objSalonDO);
				}
				StringUtils.SaveFavroiteffline(FavoriteActivity.this, mFavIds);
				setVisiblityOfView();

				// sortWithFeatured sorts in place and returns the same list, so the adapter and
				// vecFavoriteMerchants share one order. setSelectiononView relies on this, because it
				// uses indices from vecFavoriteMerchants to select adapter rows.
				objMyAppointmentAdapter.refressData(sortWithFeatured(vecFavoriteMerchants));
			} else {
				tvNoFound.setText("You have not marked anything as your Favorite yet.");
				setVisiblityOfView();
			}
			// Runs on both the filled and empty branches, so a merchantID from the intent is
			// applied after each load.
			setSelectiononView();

		} else if (data.method == BLMethods.BL_DELETE_FAVROITE) {	
			mFavIds.put("" + selectedStore.getId(), false);
			StringUtils.SaveFavroiteffline(FavoriteActivity.this, mFavIds);
			Analytics.sendEvent(FavoriteActivity.this, "Favorite Screen", "Favorites",
					"Remove",
					"user id : " + DeviceUtills.getDeviceID(FavoriteActivity.this) + "; Merchant Id : " + selectedStore.getId());
			getFavoriteFromServer();

		} else if (data.method == BLMethods.BL_RATING_PUSH) {
			hideLoder();
			final CustomPopup dialog = new CustomPopup(this,
					R.style.Theme_Dialog);
			dialog.setPupoMessage("Thank you for the Review. You will be notified when your review is visible on shop.example");

			dialog.getRightButton("Ok").setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		} else if (data.method == BLMethods.BL_REVIEW) {
			ArrayList<ReviewFeedbackDO> vecReviews = (ArrayList<ReviewFeedbackDO>) data.data;
			hideLoder();
			final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
			dialog.setContentView(R.layout.review_popup);
			ListView lvReview = (ListView) dialog.findViewById(R.id.lvReview);
			ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
			TextView merchantName = (TextView) dialog
					.findViewById(R.id.merchantName);
			// The title is set only when at least one review came back; an empty list keeps the
			// layout's default title.
			if (vecReviews.size() > 0) {
				merchantName.setText("Reviews of "
						+ vecReviews.get(0).getServiceProvider().getName()
								.toString());
			}
			ivClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ReviewAdapter objReviewAdapter = new ReviewAdapter(
					sortReviewByDate(vecReviews));
			lvReview.setAdapter(objReviewAdapter);
			dialog.show();
		} else if (data.method == BLMethods.BL_GET_NOTIFICATION) {
			// Cleared on the UI thread before the worker refills it, so repeated replies do not
			// pile up entries.
			vecNotificationDO.clear();
			final List<NotificationDO> vectemp = (List<NotificationDO>) data.data;
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					for (NotificationDO objNotificationDO : vectemp) {
						// Only notifications with non-null data are kept; DateString gets
						// year-month-day digits formatted in Locale.US.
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
							final Dialog dialog = new Dialog(FavoriteActivity.this,
									R.style.Theme_Dialog);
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

			});
			thread.start();

		} else if (data.method == BLMethods.BL_SCHEDULE) {
			// Hands the returned schedule and selectedStore to the appointment popup.
			AppointmentSchedule as = (AppointmentSchedule) data.data;
			showAppointmentPopup(this,FavoriteActivity.this, selectedStore, as);
			hideLoder();
		} else if (data.method == BLMethods.BL_BOOK_APPOINTMENT) {
			hideLoder();
			// The confirmation text combines selectedServiceType with the selected merchant's
			// name.
			Analytics.sendEvent(FavoriteActivity.this, "Favorite Screen", "Appointments",
					"Request Submitted", "user id : "
							+ DeviceUtills.getDeviceID(FavoriteActivity.this) + "; Merchant Id : "
							+ selectedStore.getId());

			final CustomPopup dialog = new CustomPopup(this,
					R.style.Theme_Dialog);
			dialog.setPupoMessage("Thank you for your appointment request for "
					+ selectedServiceType
					+ ". We will inform you after confirming the same with "
					+ selectedStore.getName() + ".");

			dialog.getRightButton("Ok").setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	}

	@Override
	public void dataRetreivalFailed(BLError error) {
		// A failed favorites load shows the same empty message as an empty reply. A failed rating
		// shows a toast, and any other failure only hides the loader.
		if (error.method == BLMethods.BL_GET_FAVROITE) {
			hideLoder();
			tvNoFound.setText("You have not marked anything as your Favorite yet.");
			setVisiblityOfView();
		} else if (error.method == BLMethods.BL_RATING_PUSH) {
			Toast.makeText(FavoriteActivity.this,
					"Error while posting rating.", Toast.LENGTH_LONG).show();
			hideLoder();
		} else {
			hideLoder();
		}
	}

	@Override
	public void loadCategoryRelatedData(String Category) {
		DGPreferences.storeSelectedCategoryValue(FavoriteActivity.this,
				Category);
		setCategorySelection(Category);
		Intent in = new Intent(FavoriteActivity.this, SolonlistActivity.class);
		in.putExtra("IsMenushown", false);
		startActivity(in);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			merchantID = intent.getExtras().getString("merchantId");
			merchantName = intent.getExtras().getString("merchantName");
		}  catch (Exception e) {
			merchantID = "0";
			merchantName = "0";
		}
		setSelectiononView();
	}
	
	/**
	 * Finds the first merchant whose id matches merchantID, ignoring case, and scrolls the list to
	 * it; with no match the position is left alone. Example: merchantID "42" and ids [7, 42] gives
	 * setSelection(1). The null check sits in the loop condition, so a null list skips the loop.
	 */
	public void setSelectiononView() {
		for(int i =0; 	vecFavoriteMerchants != null && i < vecFavoriteMerchants.size(); i++){
			if(vecFavoriteMerchants.get(i).getId().toString().equalsIgnoreCase(merchantID))
			{
				lvFavoriteList.setSelection(i);
				break;
			}
		}
	}
	
	public class AppointmentAdapter extends BaseAdapter {
		/**
		 * Separate from the activity field of the same name; refressData replaces only this
		 * reference.
		 */
		List<ServiceProvider> vecFavoriteMerchants;

		public AppointmentAdapter(List<ServiceProvider> vecSalonDO) {
			vecFavoriteMerchants = vecSalonDO;
		}

		@Override
		public int getCount() {
			return vecFavoriteMerchants.size();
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
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.list_cell, null);
			}

			final ServiceProvider obSalonDO = vecFavoriteMerchants.get(position);

			RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rlMainLayout);
			LinearLayout llfeatured = (LinearLayout) convertView
					.findViewById(R.id.llfeatured);
			ImageView ivfeatureSep = (ImageView) convertView.findViewById(R.id.ivfeatureSep);
			LinearLayout llDistance = (LinearLayout) convertView.findViewById(R.id.llDistance);
			LinearLayout llOffers = (LinearLayout) convertView.findViewById(R.id.llOffers);
			LinearLayout llAppointment = (LinearLayout) convertView
					.findViewById(R.id.llAppointment);
			VerticalTextView tvOffers = (VerticalTextView) convertView
					.findViewById(R.id.tvOffers);
			LinearLayout llFav = (LinearLayout) convertView.findViewById(R.id.llFav);
			
			ImageView ivSalonImage = (ImageView) convertView.findViewById(R.id.ivSalonImage);
			ImageView ivStar1 = (ImageView) convertView.findViewById(R.id.ivStar1);
			ImageView ivStar2 = (ImageView) convertView.findViewById(R.id.ivStar2);
			ImageView ivStar3 = (ImageView) convertView.findViewById(R.id.ivStar3);
			ImageView ivStar4 = (ImageView) convertView.findViewById(R.id.ivStar4);
			ImageView ivStar5 = (ImageView) convertView.findViewById(R.id.ivStar5);
			TextView tvSalonName = (TextView) convertView.findViewById(R.id.tvSalonName);
			TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			TextView tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
			ImageView ivFav = (ImageView) convertView.findViewById(R.id.ivFav);
			TextView tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
			LinearLayout llStars = (LinearLayout) convertView.findViewById(R.id.llStars);
			
			tvSalonName.setText(obSalonDO.getName());
			
				// Every row on this screen is a favorite, so the filled heart is set without a
				// check.
				ivFav.setBackgroundResource(R.drawable.fav2);
				if (obSalonDO.getAppointmentAllowed()) {
					llAppointment.setVisibility(View.VISIBLE);
				} else {
					llAppointment.setVisibility(View.GONE);
				}
				// The image needs both a non-empty folder path and file name. The URL is BASE_URL
				// + "images/" + path + "/" + file name.
				if (obSalonDO.getAvtaarImagePath() != null && ! obSalonDO.getAvtaarImagePath().equalsIgnoreCase("")
						&& obSalonDO.getAvtaarImg() != null && ! obSalonDO.getAvtaarImg().equalsIgnoreCase("")) {
					ivSalonImage.setVisibility(View.VISIBLE);
					String ImageUrl = ServiceURLs.BASE_URL + "images/"+ obSalonDO.getAvtaarImagePath() +"/"+obSalonDO.getAvtaarImg();
					ImageLoader.getInstance().displayImage(ImageUrl, ivSalonImage, options,
							new SimpleImageLoadingListener() {

								@Override
								public void onLoadingStarted(final String imageUri,
										final View view) {
								}

								@Override
								public void onLoadingFailed(final String imageUri,
										final View view, final FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(final String imageUri,
										final View view, final Bitmap loadedImage) {
								}
							});
					
					ivSalonImage.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							// The same URL and options are reused to show the enlarged image.
							showImageInpopup(ImageUrl,options);
						}
					});
				} else {
					ivSalonImage.setVisibility(View.GONE);
				}
				
				// llOffers
				if (obSalonDO.getSalesCount() > 0) {
					llOffers.setVisibility(View.VISIBLE);			
					tvOffers.setVisibility(View.VISIBLE);
					tvOffers.setTextToView(obSalonDO.getSalesCount() + " Offer");
				} else {
					llOffers.setVisibility(View.GONE);		
					tvOffers.setVisibility(View.GONE);	
				}			
				
				// Address
				String Address = "";
				if(obSalonDO.getLocation().getAddressLine1() != null){
					Address = obSalonDO.getLocation().getAddressLine1() + " ";
				}
				if(obSalonDO.getLocation().getAddressLine2() != null){
					Address += obSalonDO.getLocation().getAddressLine2();
				}
				
				if (!Address.equalsIgnoreCase("")) {
					tvAddress.setVisibility(View.VISIBLE);
					llDistance.setVisibility(View.VISIBLE);
					// The distance is in kilometres with two decimals, so the -1 set without a
					// location fix shows as "-1.00km".
					tvAddress.setText(Address + " " + obSalonDO.getLocation().getCity() + ", #" +
							String.format("%.2f", obSalonDO.getLocation().getDistance()) + "km");
					
				} else {
					llDistance.setVisibility(View.GONE);			
					tvAddress.setVisibility(View.GONE);
				}
				
				// Category
				if (obSalonDO.getCategories() != null && obSalonDO.getCategories().size() > 0) {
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
				
				// Rating
				if( obSalonDO.getRating() != null){
					float rating= obSalonDO.getRating().floatValue();
					if (rating == 0) {
						llStars.setVisibility(View.GONE);
					} else {
						llStars.setVisibility(View.VISIBLE);
					}
					ImageView[] ivStars = { ivStar1, ivStar2, ivStar3, ivStar4, ivStar5 };
					setstarsEnable(ivStars, rating);
				} else {
					llStars.setVisibility(View.GONE);
				}
			// SetDistance
			tvDistance.setVisibility(View.GONE);
			tvDistance.setText(String.format("%.2f",obSalonDO.getLocation().getDistance()) + "km");
			
			if (obSalonDO.getFeatured()) {
				llfeatured.setVisibility(View.VISIBLE);
				ivfeatureSep.setVisibility(View.VISIBLE);
			} else {
				llfeatured.setVisibility(View.GONE);
				ivfeatureSep.setVisibility(View.GONE);
			}
			
			llFav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stored before the popup so the delete confirmation and its reply act on this
					// merchant.
					selectedStore = obSalonDO;
					showFavroitePopup();
				}
			});
			
			llStars.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showReviewPopup(obSalonDO);
				}
			});		
			llAppointment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedStore = obSalonDO;
					// With a registration token the appointment flow starts directly. Without one,
					// the registration screen opens for a result under
					// REQUEST_CODE_FOR_APPOINTMENT.
					if (!DGPreferences.getRegistrationToken(FavoriteActivity.this).equalsIgnoreCase("")) {
						setAppointment(FavoriteActivity.this, FavoriteActivity.this, selectedStore.getId().toString());
					} else {
						Analytics.sendEvent(FavoriteActivity.this, "Merchant Screen",
								"Appointments", "Booking popup", "Trigger Registration; user id : " + DeviceUtills.getDeviceID(FavoriteActivity.this) + "; Merchant Id : " + selectedStore.getId());					
						Intent in1 = new Intent(FavoriteActivity.this, Registration_Activity.class);
						startActivityForResult(in1,REQUEST_CODE_FOR_APPOINTMENT);
					}
				}
			});
			
			// Tapping the row body opens the merchant detail with its id as a string.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in1 = new Intent(FavoriteActivity.this, DetailActivity.class);
					in1.putExtra("id", obSalonDO.getId().toString());
					startActivity(in1);
				}
			});
			return convertView;
		}
		
		/**
		 * The first pass fills floor(rating) stars and grays the rest. The second pass turns the
		 * star at index floor(rating) into a half star when the rating lies strictly between two
		 * whole numbers. Example 3.5: stars 0 to 2 full, 3 and 4 gray, then index 3 becomes half.
		 * Whole ratings such as 4.0 get no half star.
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
		
		public void sendCall(String phone) {
			// Builds a tel: URI from the trimmed number and starts a call intent.
			String uri = "tel:" + phone.trim();
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse(uri));
			startActivity(intent);
		}

		/**
		 * Swaps in the sorted list and redraws; the activity passes the same object it stores,
		 * keeping indices aligned.
		 */
		public void refressData(List<ServiceProvider> vecSalonDO) {
			vecFavoriteMerchants = vecSalonDO;
			notifyDataSetChanged();
		}
		
		private void showReviewPopup(ServiceProvider SelectedOutlet) {
			// The request path is the merchant id followed by "/ratings". If getReviews returns
			// false the loader is hidden at once; otherwise the BL_REVIEW reply hides it.
			showLoder("Fetching reviews of " + SelectedOutlet.getName().toString());
			String param1 = SelectedOutlet.getId() + "/ratings";
			String Request = "";
			HashMap<String, String> hashRequest = new HashMap<String, String>();
			hashRequest.put(WASoapClient.KEY_PARAM, param1);
			hashRequest.put(WASoapClient.KEY_REQUEST, Request);
			UserBL objUserBL = new UserBL(FavoriteActivity.this, FavoriteActivity.this);
			if (!objUserBL.getReviews(hashRequest)) {
				hideLoder();
			}
		}
		
		private void showFavroitePopup() {
			// Yes sends the delete request with the merchant id as the param, and its reply
			// reloads the list; No only closes the popup.
			final CustomPopup dialog = new CustomPopup(FavoriteActivity.this, R.style.Theme_Dialog);
			dialog.setPupoMessage("Do you want to remove " + selectedStore.getName() + " from your favorites?");

			dialog.getRightButton("Yes").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					String param1 = "" + selectedStore.getId();
					String Request = "";
					HashMap<String, String> hashRequest = new HashMap<String, String>();
					hashRequest.put(WASoapClient.KEY_PARAM, param1);
					hashRequest.put(WASoapClient.KEY_REQUEST, Request);
					UserBL objUserBL = new UserBL(FavoriteActivity.this, FavoriteActivity.this);
					objUserBL.deleteFavorite(hashRequest, Token_ID);
				}
			});
			dialog.getLeftButton("No").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

	}
	
	/**
	 * UPDATE_INTERVAL works out to 1000 * 300 = 300000 ms and FASTEST_INTERVAL to 1000 * 1 = 1000
	 * ms.
	 */
	private static final int MILLISECONDS_PER_SECOND = 1000;
	// Update frequency in seconds
	public static final int UPDATE_INTERVAL_IN_SECONDS = 300;
	// Update frequency in milliseconds
	private static final long UPDATE_INTERVAL = MILLISECONDS_PER_SECOND
			* UPDATE_INTERVAL_IN_SECONDS;
	// The fastest update frequency, in seconds
	private static final int FASTEST_INTERVAL_IN_SECONDS = 1;
	// A fast frequency ceiling in milliseconds
	private static final long FASTEST_INTERVAL = MILLISECONDS_PER_SECOND
			* FASTEST_INTERVAL_IN_SECONDS;

	GoogleApiClient mLocationClient;
	SharedPreferences mPrefs;
	// Handle to SharedPreferences editor
	SharedPreferences.Editor mEditor;
	// A request to connect to Location Services
	LocationRequest mLocationRequest;
	/**
	 * False after initializeLocationClient; onStart sets it true and onResume reloads it from
	 * preferences.
	 */
	boolean mUpdatesRequested = false;	
	
	/**
	 * The first location fix, null until onLocationChanged stores it; populateDistance measures
	 * from it.
	 */
	Location location;
		
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	@Override
	public void onConnected(Bundle bundle) {
		if (mUpdatesRequested) {
			LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, this);
		}
		
		if (location == null && location != null) {
			getFavoriteFromServer();
		}
	}
	
	@Override
	protected void onStart() {
		// The flag is saved before the client is built, so the onResume that follows finds the key
		// and reads true.
		mUpdatesRequested = true;
		mEditor.putBoolean("KEY_UPDATES_ON", mUpdatesRequested);
		mEditor.commit();
		
		// A new client is built on every start; connect() is asynchronous and reports back through
		// onConnected or onConnectionFailed.
		mLocationClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
		mLocationClient.connect();
		super.onStart();
	}

	@Override
	protected void onStop() {
		// If the client is connected
		if (mLocationClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
		}
		// After disconnect() is called, the client is considered "dead".
		mLocationClient.disconnect();
		super.onStop();
	}

	@Override
	public void onConnectionSuspended(int arg0) {		
	}

	@Override
	protected void onPause() {
		// Save the current setting for updates
		mEditor.putBoolean("KEY_UPDATES_ON", mUpdatesRequested);
		// Persists the update flag so onResume can restore it.
		mEditor.commit();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// If the app already has a setting for getting location updates, get it
		if (mPrefs.contains("KEY_UPDATES_ON")) {
			mUpdatesRequested = mPrefs.getBoolean("KEY_UPDATES_ON", false);
			// Otherwise, turn off location updates
		} else {
			mEditor.putBoolean("KEY_UPDATES_ON", false);
			mEditor.commit();
		}
		super.onResume();
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Load the favorites once the first location fix arrives
		if (this.location == null) {
			this.location = location;
			getFavoriteFromServer();
		}
		
		if (mLocationClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
		}
		// After disconnect() is called, the client is considered "dead".
		mLocationClient.disconnect();
	}
	
	@Override
	public void loadCategoryRelatedData(ItemCategoriesDO Category) {
		DGPreferences.storeSelectedCategoryValue(FavoriteActivity.this,Category.getName());
		Intent in = new Intent(FavoriteActivity.this,SolonlistActivity.class);
		in.putExtra("IsMenushown", false);
		startActivity(in);
	}
	
	/**
	 * Maps a merchant id string to its favorite flag. Loaded from offline storage and saved back
	 * in the favorites and delete replies.
	 */
	HashMap<String, Boolean> mFavIds;
	/**
	 * distanceTo returns metres, so dividing by 1000 gives kilometres: 2500 m becomes 2.5, shown
	 * as "2.50km". Any exception, such as a missing geo point, is logged and the merchant's
	 * distance is left unchanged.
	 */
	private void populateDistance(ServiceProvider merchant) {
		try {
		Location MerchantLocation = null;
		
			MerchantLocation = new Location("");
			MerchantLocation.setLatitude(merchant.getLocation().getGeoPoint().getLat());
			MerchantLocation.setLongitude(merchant.getLocation().getGeoPoint().getLon());
			
			// Distance in kilometres, -1 when the user location is unknown
			if (location != null) {
				merchant.getLocation().setDistance(location.distanceTo(MerchantLocation) / 1000);
			} else {
				merchant.getLocation().setDistance(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.errorLog("JAServiceLog", e.getMessage());
		}
	}
}
