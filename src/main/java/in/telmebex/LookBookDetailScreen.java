/*
 * Shows one lookbook as a swipeable pager of images. Setup reads the lookbook id and name from the
 * launching intent, shows a loader and asks UserBL for the detail list; the DataListener callbacks
 * then either fill the pager or show "No data found.". Each time the page changes, the brand link,
 * info and share views are tagged with the visible item's data object and selectedItem is updated,
 * so their click handlers act on the page the user is looking at. Every image URL is built from
 * BASE_URL plus density, height and width, so these size fields decide which image size the server
 * is asked for.
 */
package in.telmebex;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import in.telmebex.businesslayer.DataListener;
import in.telmebex.businesslayer.UserBL;
import in.telmebex.json.dataobjects.v2.ItemCategoriesDO;
import in.telmebex.json.dataobjects.v2.LookbookDetailDO;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.DeviceUtills;
import in.telmebex.utils.ProgressWheel;
import in.telmebex.webaccess.WASoapClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LookBookDetailScreen extends BaseActivity implements DataListener {

	LinearLayout llLookbookLayout, mainLayout;
	TextView tvNoFound, tvBrandName;
	ViewPager pager;
	MyLookbookAdapter objMyLookbookAdapter;
	List<LookbookDetailDO> veclookbookListDOs = new ArrayList<LookbookDetailDO>();
	/**
	 * Starting values only: initializeControls and then dataRetreived overwrite width and height
	 * before any image URL is built.
	 */
	int width = 0, height = 150;
	DisplayImageOptions options;
	ImageView ivInfo, ivShare;
	String id = "", title = "";
	/**
	 * selectedItem indexes veclookbookListDOs for the analytics events; heightMargin depends on
	 * density and is subtracted from the height again in dataRetreived.
	 */
	int selectedItem = 0, density, heightMargin = 0;

	@Override
	public void initializeControls() {  

		// One options object is shared by the pager cells and the info popup logo, so both use the
		// same memory and disk caching and the 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		ivToggleMapList.setVisibility(View.GONE);
		ivNotification.setVisibility(View.GONE);

		density = getResources().getDisplayMetrics().densityDpi;

		// Density picks a margin tier: a 240 dpi screen falls in the third branch and gets 55,
		// while 480 dpi and anything above 490 both get 110.
		if (density < 130) {
			heightMargin = 40;
		} else if (density < 170) {
			heightMargin = 45;
		} else if (density < 250) {
			heightMargin = 55;
		} else if (density < 330) {
			heightMargin = 75;
		} else if (density < 490) {
			heightMargin = 110;
		} else {
			heightMargin = 110;
		}

		// On a 1080 px wide screen this gives 1030. These are first estimates taken from the
		// display; dataRetreived replaces them with the pager's measured size.
		width = getResources().getDisplayMetrics().widthPixels - 50;
		height = getResources().getDisplayMetrics().heightPixels - heightMargin;

		llLookbookLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.lookbook_detail, null);

		mainLayout = (LinearLayout) llLookbookLayout
				.findViewById(R.id.mainLayout);
		tvNoFound = (TextView) llLookbookLayout.findViewById(R.id.tvNoFound);
		tvBrandName = (TextView) llLookbookLayout
				.findViewById(R.id.tvBrandName);

		ivInfo = (ImageView) llLookbookLayout.findViewById(R.id.ivInfo);
		ivShare = (ImageView) llLookbookLayout.findViewById(R.id.ivShare);

		pager = (ViewPager) llLookbookLayout.findViewById(R.id.pager);

		// If the extras are missing the exception is swallowed, so id and title stay empty and the
		// request below is sent with an empty parameter.
		try {
			id = getIntent().getExtras().getString("LookbookID");
			title = getIntent().getExtras().getString("LookbookName");
		} catch (Exception e) {
		}

		tvTitle.setText(title);

		// The loader stays up until dataRetreived or dataRetreivalFailed calls hideLoder.
		showLoder("");
		String param = "" + id;
		String Request = "";
		HashMap<String, String> hashRequest = new HashMap<String, String>();
		hashRequest.put(WASoapClient.KEY_PARAM, param);
		hashRequest.put(WASoapClient.KEY_REQUEST, Request);
		// This activity is passed as the listener, so the result comes back through dataRetreived
		// or dataRetreivalFailed below.
		new UserBL(this, this).getLookbookDetail(hashRequest);

		tvBrandName.setText("");

		// onPageSelected indexes the activity's list, which is the same list object dataRetreived
		// hands to the adapter, so positions line up with the pages.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				String linkName = veclookbookListDOs.get(position)
						.getLinkName();

				// The link name is wrapped in <U> tags and rendered through Html so it shows
				// underlined, like a link.
				tvBrandName
						.setText(Html.fromHtml("<U>" + linkName + "</U>"));
				tvBrandName.setTag(veclookbookListDOs.get(position));

				ivInfo.setTag(veclookbookListDOs.get(position));
				ivShare.setTag(veclookbookListDOs.get(position));

				selectedItem = position;

				Analytics.sendEvent(LookBookDetailScreen.this,
						"Lookbook Detail Screen", "Lookbook", "Brand View : : "
								+ title, "View Image : "
								+ veclookbookListDOs.get(position)
										.getImgName() + "; user id : "
								+ DeviceUtills.getDeviceID(LookBookDetailScreen.this));

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		tvBrandName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Analytics.sendEvent(LookBookDetailScreen.this,
						"Lookbook Detail Screen", "Lookbook", "Brand View : : "
								+ title, "Image URL : "
								+ veclookbookListDOs.get(selectedItem)
										.getImgName() + "; user id : "
								+ DeviceUtills.getDeviceID(LookBookDetailScreen.this));

				// The tag is the data object for the page that was selected last, set either in
				// dataRetreived or in onPageSelected.
				String link = ((LookbookDetailDO) v.getTag()).getlinkURL();
				// A null or empty link makes the click do nothing apart from the analytics event.
				if (link != null && !link.equalsIgnoreCase("")) {
					if (!link.startsWith("http://")
							&& !link.startsWith("https://")) {
						link = "http://" + link;
					}

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(link));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			}
		});

		ivInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LookbookDetailDO objLookbookDetailDO  =  (LookbookDetailDO) v.getTag();
	
				Analytics.sendEvent(LookBookDetailScreen.this,
						"Lookbook Detail Screen", "Lookbook", "Brand View : : "
								+ title, "Image info : "
								+ veclookbookListDOs.get(selectedItem)
										.getImgName() + "; user id : "
								+ DeviceUtills.getDeviceID(LookBookDetailScreen.this));

				// The logo is requested at a fixed 100 px height and half the pager width; with
				// width 1070 the path segment is 100/535.
				String ImageUrl = ServiceURLs.BASE_URL + "images/"
						+ density
						+ "/"
						+ 100
						+ "/"
						+ width/2 + "/"
						+ objLookbookDetailDO.getLookBook().getImgPath()
						+ objLookbookDetailDO.getLookBook().getLogoImg().toString();
				
				showInfoPopup(
						objLookbookDetailDO.getId().toString(),
						objLookbookDetailDO.getLookBook().getBandName(),
						objLookbookDetailDO.getInfo(), ImageUrl);
			}
		});

		ivShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final LookbookDetailDO objLookbookDetailDO = (LookbookDetailDO) v
						.getTag();
				Analytics.sendEvent(LookBookDetailScreen.this,
						"Lookbook Detail Screen", "Lookbook", "Brand View : : "
								+ title, "Image Share : "
								+ veclookbookListDOs.get(selectedItem)
										.getImgName() + "; user id : "
								+ DeviceUtills.getDeviceID(LookBookDetailScreen.this));

				// Same URL layout as the pager cell, so the share loads the image at the size
				// being displayed and the loader can reuse its cached copy.
				String Image = ServiceURLs.BASE_URL + "images/" + density
						+ "/" + height + "/" + width + "/"
						+ objLookbookDetailDO.getLookBook().getImgPath()
						+ objLookbookDetailDO.getImgName().toString();
				// The load is asynchronous: sharing happens only in onLoadingComplete, and a
				// failed load shares nothing.
				ImageLoader.getInstance().loadImage(Image, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						shareImage(loadedImage, objLookbookDetailDO.getInfoToShare());
					}
				});
			}
		});

		llBodyLayout.addView(llLookbookLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * Builds a dialog showing the info text and a logo loaded from imageLink; the close icon
	 * dismisses it.
	 */
	private void showInfoPopup(String id, String brandname, String infoString,
			String imageLink) {
 
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.info_popup); 
		// ADJUST_RESIZE makes the dialog window resize when the soft keyboard opens.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

		ImageView ivlogo = (ImageView) dialog.findViewById(R.id.ivlogo);
		TextView tvInfo = (TextView) dialog.findViewById(R.id.tvInfo);
		
		tvInfo.setText(infoString);
		
		ImageLoader.getInstance().displayImage(imageLink, ivlogo, options, null);

		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Saves the chosen category, updates the selection and opens SolonlistActivity with
	 * IsMenushown set to false; the ItemCategoriesDO overload below does the same using the
	 * category's name.
	 */
	@Override
	public void loadCategoryRelatedData(String Category) {
		DGPreferences.storeSelectedCategoryValue(this, Category);
		setCategorySelection(Category);

		Intent intent = new Intent(this, SolonlistActivity.class);
		intent.putExtra("IsMenushown", false);
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataRetreived(BLData data) {

		hideLoder();	
		
		pager.setVisibility(View.VISIBLE);
		// Uses the pager's measured size at callback time; with a pager 1000 px high and a 75 px
		// margin, image URLs ask for height 925.
		height = pager.getHeight() - heightMargin;
		width = pager.getWidth() - 10;
		
		// The business layer delivers the detail list in data.data; the cast assumes a List of
		// LookbookDetailDO.
		veclookbookListDOs = (List<LookbookDetailDO>) data.data;
		if (veclookbookListDOs != null && veclookbookListDOs.size() > 0) {

			mainLayout.setVisibility(View.VISIBLE);
			tvNoFound.setVisibility(View.GONE);

			// The adapter gets the same list reference, so the adapter and the listeners read
			// identical positions.
			objMyLookbookAdapter = new MyLookbookAdapter(
					veclookbookListDOs);
			pager.setAdapter(objMyLookbookAdapter);
			pager.setCurrentItem(0);
			// Sets the brand link and the tags for page 0 the way onPageSelected does for later
			// pages, but without sending an analytics event.
			String linkName = veclookbookListDOs.get(0)
					.getLinkName();
			tvBrandName.setText(Html.fromHtml("<U>" + linkName + "</U>"));
			tvBrandName.setTag(veclookbookListDOs.get(0));

			ivInfo.setTag(veclookbookListDOs.get(0));
			ivShare.setTag(veclookbookListDOs.get(0));

			// If any lookbook or brand value is missing, the title keeps the name passed in the
			// intent.
			try {
				tvTitle.setText(veclookbookListDOs.get(0)
						.getLookBook().getBandName());
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			mainLayout.setVisibility(View.GONE);
			tvNoFound.setVisibility(View.VISIBLE);
			tvNoFound.setText("No data found.");
		}

	}

	/**
	 * Holds the views of one pager cell so the image-loading callbacks can show and hide that
	 * cell's progress overlay.
	 */
	private static class ViewHolder {
		ImageView image;
		ProgressWheel progress_wheel;
		RelativeLayout rlProgress;
	}

	/**
	 * Builds one page per list entry, and each page's view object is its own key.
	 */
	public class MyLookbookAdapter extends PagerAdapter {

		List<LookbookDetailDO> veclookbookListDOs;

		public MyLookbookAdapter(List<LookbookDetailDO> veclookbooksdodata) {
			veclookbookListDOs = veclookbooksdodata;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return veclookbookListDOs.size();
		}

		/**
		 * Inflates a cell, starts its image load with the progress overlay shown, adds the cell to
		 * the container and returns the cell itself, which isViewFromObject compares against.
		 */
		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			View layout = getLayoutInflater().inflate(
					R.layout.lookbook_cell_detail_layout, view, false);
			final ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) layout.findViewById(R.id.ivBrandimage);
			holder.rlProgress = (RelativeLayout) layout
					.findViewById(R.id.rlProgress);
			holder.progress_wheel = (ProgressWheel) layout
					.findViewById(R.id.progress_wheel);
			layout.setTag(holder);

			LookbookDetailDO objLookbookListDO = veclookbookListDOs
					.get(position);

			// For density 320, height 925 and width 1070 the path is images/320/925/1070/ followed
			// by the lookbook image path and the image name.
			String Image = ServiceURLs.BASE_URL + "images/" + density + "/"
					+ height + "/" + width + "/"
					+ objLookbookListDO.getLookBook().getImgPath()
					+ objLookbookListDO.getImgName().toString();

			ImageLoader.getInstance().displayImage(Image, holder.image,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder.rlProgress.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							// The overlay is hidden on failure as well as on success, so a failed
							// image leaves an empty cell rather than a spinner that never stops.
							holder.rlProgress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							holder.rlProgress.setVisibility(View.GONE);

						}
					});

			// The cell must be added to the container here; destroyItem removes the same view when
			// the pager drops the page.
			view.addView(layout, 0);
			return layout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Returning null and ignoring restoreState means the pager keeps no adapter state.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

	}

	@Override
	public void loadCategoryRelatedData(ItemCategoriesDO Category) {
		DGPreferences.storeSelectedCategoryValue(this, Category.getName());
		setCategorySelection(Category);

		Intent intent = new Intent(this, SolonlistActivity.class);
		intent.putExtra("IsMenushown", false);
		startActivity(intent);
	}

	/**
	 * Compresses the bitmap to JPEG at quality 100, writes it to one fixed file in external
	 * storage (each share overwrites the last) and opens a share chooser with the image and text.
	 */
	public void shareImage(Bitmap mBitmap, String ShareText) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "temporary_file.jpg");
		try {
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			fo.write(bytes.toByteArray());
			fo.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// The stream extra points to the written file by file Uri, and the text extra carries the
		// item's share text.
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		share.putExtra(Intent.EXTRA_TEXT, ShareText);
		startActivity(Intent.createChooser(share, "Share Image"));
	}

	/**
	 * A failed request shows the same "No data found." state as an empty result.
	 */
	@Override
	public void dataRetreivalFailed(BLError error) {
		hideLoder();
		mainLayout.setVisibility(View.GONE);
		tvNoFound.setVisibility(View.VISIBLE);
		tvNoFound.setText("No data found.");
	}

}
