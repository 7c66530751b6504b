/*
 * Shows a list of lookbook brands as image cells and handles two kinds of business-layer replies.
 * initializeControls sizes the cell image from the screen width, attaches an empty adapter and
 * asks UserBL for the list. The reply arrives through dataRetreived, which swaps the adapter's
 * list and refreshes it, while dataRetreivalFailed replaces the list with a message. A
 * notification reply arrives through the same callback, is processed on a background thread and is
 * shown in a dialog on the UI thread. Tapping a cell opens the detail screen for that lookbook,
 * and picking a category opens the listing screen.
 */
package in.telmebex;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.telmebex.webaccess.ServiceURLs;
import in.telmebex.Common.DGPreferences;
import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLError;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.businesslayer.DataListener;
import in.telmebex.businesslayer.UserBL;
import in.telmebex.json.dataobjects.v2.ItemCategoriesDO;
import in.telmebex.json.dataobjects.v2.LookbookListDO;
import in.telmebex.json.dataobjects.v2.NotificationDO;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.DeviceUtills;
import in.telmebex.utils.ProgressWheel;
import in.telmebex.webaccess.WASoapClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class LookBookScreen extends BaseActivity implements DataListener {
	/**
	 * Backing list for the adapter; dataRetreived reassigns it to the reply's list rather than
	 * filling it, and passes the new reference on through refershAdapter.
	 */
	List<LookbookListDO> veclookbookListDOs = new ArrayList<LookbookListDO>();

	LinearLayout llLookbookLayout;
	TextView tvNoFound;
	ListView lvLookbookList;
	MyLookbookAdapter objMyLookbookAdapter;
	DisplayImageOptions options;
	/**
	 * Image height in pixels requested in the image URL; initializeControls replaces the starting
	 * 150 with three quarters of width.
	 */
	int height = 150;
	/**
	 * Screen width in pixels less a 25 dp margin; together with height and density it forms the
	 * path of every cell image URL.
	 */
	int width;
	int density;

	@Override
	public void initializeControls() {

		// Images are cached in memory and on disk, scaled exactly to the target view, and faded in
		// over 300 ms when displayed.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		ivToggleMapList.setVisibility(View.GONE);
		ivNotification.setVisibility(View.VISIBLE);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		density = metrics.densityDpi;

		// 25 dp converted to pixels for this screen, e.g. 75 px at a scale factor of 3.
		Float vallue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				25, getResources().getDisplayMetrics());

		width = getResources().getDisplayMetrics().widthPixels
				- Math.round(vallue);
		// Integer arithmetic keeps a 4:3 aspect: a 1080 px wide screen at scale 3 gives width 1080
		// - 75 = 1005 and height 3015 / 4 = 753.
		height = (width * 3 / 4);

		llLookbookLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.lookbook_screen, null);
		tvNoFound = (TextView) llLookbookLayout.findViewById(R.id.tvNoFound);
		lvLookbookList = (ListView) llLookbookLayout
				.findViewById(R.id.lvLookbookList);

		tvTitle.setText("Lookbook");

		showLoder("");
		// The list request sends the fixed parameter "0/0" and an empty request body.
		String param1 = "0/0";
		String Request = "";
		HashMap<String, String> hashRequest = new HashMap<String, String>();
		hashRequest.put(WASoapClient.KEY_PARAM, param1);
		hashRequest.put(WASoapClient.KEY_REQUEST, Request);
		// The reply comes back through dataRetreived or dataRetreivalFailed, with this activity as
		// the listener.
		new UserBL(this, this).getLookbookList(hashRequest);
		// The adapter starts on the empty list, so no rows show until the reply replaces it.
		objMyLookbookAdapter = new MyLookbookAdapter(veclookbookListDOs);
		lvLookbookList.setAdapter(objMyLookbookAdapter);
		llBodyLayout.addView(llLookbookLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// displayedImages is static and so shared by every instance; clearing it here makes images
		// fade in again the next time they finish loading.
		AnimateFirstDisplayListener.displayedImages.clear();
	}

	/**
	 * Adapter over the lookbook list; getItem and getItemId return placeholders, so rows are
	 * addressed only by position through getView.
	 */
	public class MyLookbookAdapter extends BaseAdapter {

		List<LookbookListDO> veclookbookListDOs;

		public MyLookbookAdapter(List<LookbookListDO> veclookbookListDOs) {
			this.veclookbookListDOs = veclookbookListDOs;
		}

		@Override
		public int getCount() {
			return veclookbookListDOs.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private final ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so the findViewById
			// lookups run only when a row is first inflated.
			if (convertView == null) {
				LayoutInflater layoutInflater = getLayoutInflater();
				view = layoutInflater.inflate(R.layout.lookbook_cell_layout,
						parent, false);

				holder = new ViewHolder();

				holder.text = (TextView) view.findViewById(R.id.tvBrandName);
				holder.image = (ImageView) view.findViewById(R.id.ivBrandimage);
				holder.rlProgress = (RelativeLayout) view
						.findViewById(R.id.rlProgress);
				holder.progress_wheel = (ProgressWheel) view
						.findViewById(R.id.progress_wheel);
				holder.llLayout = (LinearLayout) view.findViewById(R.id.llBrand);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();

			}

			final LookbookListDO objLookbookListDO = veclookbookListDOs
					.get(position);

			// The path is density, then height, then width, then the item's image path and file
			// name joined with no separator; e.g. density 480, height 753 and width 1005 give
			// images/480/753/1005/ followed by both parts.
			String ImageUrl = ServiceURLs.BASE_URL + "images/"
					+ density
					+ "/"
					+ height
					+ "/"
					+ width
					+ "/"
					+ objLookbookListDO.getImgPath()
					+ objLookbookListDO.getBrandImg();

			// Final copy so the anonymous listener can reach this row's progress overlay.
			final ViewHolder holder1 = holder;

			// The progress overlay is shown when loading starts and hidden when it completes or
			// fails.
			ImageLoader.getInstance().displayImage(ImageUrl, holder.image,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

							holder1.rlProgress.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
													FailReason failReason) {

							holder1.rlProgress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
													  View view, Bitmap loadedImage) {

							holder1.rlProgress.setVisibility(View.GONE);

						}
					});

			holder.text.setText(objLookbookListDO.getBandName().toString());

			// Setting a new click listener replaces the one a recycled row had, so a tap acts on
			// the item now at this position.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Analytics.sendEvent(
							LookBookScreen.this,
							"Lookbook List Screen",
							"Lookbook",
							"List View",
							"Brand Name: "
									+ objLookbookListDO.getBandName()
											.toString() + "; user id : "
									+ DeviceUtills
											.getDeviceID(LookBookScreen.this));

					// The id and brand name are sent as string extras, each turned into a String
					// by prefixing an empty string.
					Intent intent = new Intent(LookBookScreen.this,
							LookBookDetailScreen.class);
					intent.putExtra("LookbookID", ""
							+ objLookbookListDO.getId().toString());
					intent.putExtra("LookbookName", ""
							+ objLookbookListDO.getBandName().toString());
					startActivity(intent);
				}
			});
			return view;
		}

		/**
		 * Replaces the list reference rather than copying it, then redraws the visible rows.
		 */
		public void refershAdapter(List<LookbookListDO> veclookbookListDOs) {
			this.veclookbookListDOs = veclookbookListDOs;
			notifyDataSetChanged();
		}
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading; the synchronized
	 * list records which URIs have been shown until onDestroy empties it.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Holds a row's child views in the row's tag so getView can reuse them.
	 */
	private static class ViewHolder {
		TextView text;
		ImageView image;
		RelativeLayout rlProgress;
		ProgressWheel progress_wheel;
		LinearLayout llLayout;
	}

	@Override
	public void loadCategoryRelatedData(String Category) {
		// Both category overloads store the chosen name in preferences, update the selection and
		// open SolonlistActivity with its menu hidden.
		DGPreferences.storeSelectedCategoryValue(LookBookScreen.this, Category);

		setCategorySelection(Category);

		Intent intent = new Intent(LookBookScreen.this, SolonlistActivity.class);
		intent.putExtra("IsMenushown", false);
		startActivity(intent);

	}

	@Override
	public void dataRetreived(BLData data) {

		// Notification replies share this callback with the lookbook list reply; any other method
		// is handled as the list.
		if (data.method == BLMethods.BL_GET_NOTIFICATION) {

			// The inherited notification list is emptied before refilling, so repeated requests do
			// not pile up entries.
			vecNotificationDO.clear();
			final List<NotificationDO> vectemp = (List<NotificationDO>) data.data;

			// Date formatting runs off the UI thread; only the dialog work is posted back with
			// runOnUiThread.
			new Thread(new Runnable() {

				@Override
				public void run() {

					Iterator iterator = vectemp.iterator();
					while (iterator.hasNext()) {
						NotificationDO objNotificationDO = (NotificationDO) iterator
								.next();
						// Entries without data are dropped. An entry without a date is listed with
						// no DateString.
						if (objNotificationDO.getData() != null) {

							String format = "yyyy-MM-dd";
							// A new formatter is made for each entry; the yyyy-MM-dd pattern in
							// Locale.US yields ASCII digits whatever the device locale.
							SimpleDateFormat sdf = new SimpleDateFormat(format,
									Locale.US);

							if (objNotificationDO.getDate() != null)
								objNotificationDO.DateString = sdf
										.format(objNotificationDO.getDate());

							vecNotificationDO.add(objNotificationDO);
						}
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							hideLoder();

							// A new dialog is built for each reply and lists the filtered
							// notifications; the close icon dismisses it.
							final Dialog dialog = new Dialog(
									LookBookScreen.this, R.style.Theme_Dialog);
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

		} else {

			hideLoder();
			Analytics.sendEvent(LookBookScreen.this, "Lookbook List Screen",
					"Lookbook", "List View",
					"List; user id : " + DeviceUtills.getDeviceID(this));

			lvLookbookList.setVisibility(View.VISIBLE);
			tvNoFound.setVisibility(View.GONE);

			// The reply's list becomes the backing list; the cast assumes data.data holds
			// LookbookListDO items.
			veclookbookListDOs = (List<LookbookListDO>) data.data;
			objMyLookbookAdapter.refershAdapter(veclookbookListDOs);
		}
	}

	@Override
	public void dataRetreivalFailed(BLError error) {

		hideLoder();
		// A failed notification request leaves the lookbook list as it is.
		if (error.method == BLMethods.BL_GET_NOTIFICATION)
			return;
		// On failure of the list request the list is hidden and only the message shows.
		lvLookbookList.setVisibility(View.GONE);
		tvNoFound.setText("No Lookbook data found.");
		tvNoFound.setVisibility(View.VISIBLE);
	}

	@Override
	public void loadCategoryRelatedData(ItemCategoriesDO Category) {
		// Same flow as the String overload, using the category's name for preferences and the
		// object itself for the selection.
		DGPreferences.storeSelectedCategoryValue(LookBookScreen.this,
				Category.getName());

		setCategorySelection(Category);

		Intent intent = new Intent(LookBookScreen.this, SolonlistActivity.class);
		intent.putExtra("IsMenushown", false);
		startActivity(intent);
	}
}
