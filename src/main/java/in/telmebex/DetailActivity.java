/*
 * Shows one merchant's detail screen. initializeControls inflates the detail layout into the body,
 * requests the merchant by id and loads the offline favourite map on a background thread. When the
 * BL_MERCHANT_DETAIL response reaches dataRetreived, it stores the merchant in both the static and
 * the instance field, then builds the Info/Offers tab pager, the photo pager with its dot row, and
 * the floating action menu. The favourite icon and the menu actions start further requests, and
 * dataRetreived handles their results by BLMethods constant. Selecting a photo page rebuilds the
 * pager background from that photo, blurred or as a palette colour.
 */
package in.telmebex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import in.telmebex.fragment.InfoTabFragment;
import in.telmebex.fragment.OfferTabFragment;
import in.telmebex.json.dataobjects.v2.AppointmentSchedule;
import in.telmebex.json.dataobjects.v2.ItemCategoriesDO;
import in.telmebex.json.dataobjects.v2.MerchantDetailDO;
import in.telmebex.json.dataobjects.v2.MerchantPhotosDO;
import in.telmebex.json.dataobjects.v2.ServiceProvider;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.BlurBuilder;
import in.telmebex.utils.CustomPopup;
import in.telmebex.utils.DeviceUtills;
import in.telmebex.utils.ProgressWheel;
import in.telmebex.utils.StringUtils;
import in.telmebex.webaccess.WASoapClient;

import java.util.HashMap;
import java.util.List;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;
import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

/**
 * UserBL is created with this activity as both constructor arguments, and responses arrive in
 * dataRetreived or dataRetreivalFailed. Nearly every click handler reads objMerchantDetailDO, so
 * they assume the detail response has already arrived.
 */
public class DetailActivity extends BaseActivity implements DataListener
{

	/**
	 * getPageTitle indexes this by tab position, so the order must match the getItem switch in
	 * MyPagerAdapter: 0 is Info, 1 is Offers.
	 */
	private static String[] tabTitles = { "Info", "Offers"};

	TabLayout sliding_tabs;
	ViewPager vpPager, imagePager;
	MyPagerAdapter adapterViewPager;
	DisplayImageOptions options;
	DisplayImageOptions option1;
	FrameLayout DetailViewLayout;
	ImageView ivLogoImage;
	/**
	 * Replaced by the "id" extra in initializeControls. If the intent has no extras, the exception
	 * is caught and this default stays. If the key is missing, getString gives null and the path
	 * becomes "merchants/null/details".
	 */
	String id = "49501";
	/**
	 * height, density and screenWidth are path segments in every image URL built here. For
	 * example, density 480, height 150 and width 1080 give BASE_URL +
	 * "images/480/150/1080/<imgPath>/<imgName>".
	 */
	int height = 150;
	int screenWidth = 0;
	int width;
	int density;
	/**
	 * Static and set in dataRetreived. The click handlers and setFloatingButton read it, so they
	 * expect the detail response to have arrived. A detail screen opened from this one overwrites
	 * it, so onResume puts back this screen's own merchant, kept in merchantDetailDO.
	 */
	public static MerchantDetailDO objMerchantDetailDO;
	/**
	 * This screen's own merchant. onResume copies it back into the shared static after another
	 * detail screen has overwritten it.
	 */
	MerchantDetailDO merchantDetailDO;

	/**
	 * Maps merchant id strings to a favourite flag. A merchant counts as a favourite only when its
	 * key is present and the value is true. The background load replaces the whole map, and
	 * BL_ADD_FAVORITE adds an entry and saves it.
	 */
	public static HashMap<String, Boolean> hmFavOfflineIDs = new HashMap<String, Boolean>();

	ImageView ivFav;
	FloatingActionsMenu mFab;
	RelativeLayout obstrucuterView;

	LinearLayout llProductCatalogue, llDots;

	@Override
	public void initializeControls()
	{
		// options is used for the photo pages and the logo. option1 also decodes with inSampleSize
		// 8, which is 1/8 of each dimension and 1/64 of the pixels. setBackgroundBG uses option1
		// only, since that image is blurred or reduced to one colour.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		BitmapFactory.Options decodeoptions = new BitmapFactory.Options();
		decodeoptions.inSampleSize = 8;
		option1 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.decodingOptions(decodeoptions).displayer(new FadeInBitmapDisplayer(300)).build();

		ivToggleMapList.setVisibility(View.GONE);
		ivNotification.setVisibility(View.GONE);

		// These must be set before any image URL is built. The first URL is built only after the
		// detail response arrives.
		density = getResources().getDisplayMetrics().densityDpi;
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		// getExtras() returns null when the intent carries no extras. That NullPointerException is
		// caught here, so the screen still opens with the default id.
		try
		{
			id = getIntent().getExtras().getString("id");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		DetailViewLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.detail_layout, null);
		ivLogoImage = (ImageView) DetailViewLayout.findViewById(R.id.ivLogoImage);
		sliding_tabs = (TabLayout) DetailViewLayout.findViewById(R.id.sliding_tabs);
		vpPager = (ViewPager) DetailViewLayout.findViewById(R.id.vpPager);
		llProductCatalogue = (LinearLayout) DetailViewLayout.findViewById(R.id.llProductCatalogue);
		imagePager = (ViewPager) DetailViewLayout.findViewById(R.id.pager);
		ivFav = (ImageView) DetailViewLayout.findViewById(R.id.ivFav);
		llDots = (LinearLayout) DetailViewLayout.findViewById(R.id.llDots);
		// The views are looked up before the request is sent, because dataRetreived writes to
		// vpPager, imagePager, llDots and ivFav as soon as the response arrives.
		getMerchantDetail();

		// This runs alongside the detail request. dataRetreived reads whichever map the static
		// field holds when the response arrives.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				hmFavOfflineIDs = StringUtils.getFavroiteffline(DetailActivity.this);
			}
		}).start();
		llProductCatalogue.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(DetailActivity.this, ProductCatalogue.class));
			}
		});

		// There are three cases. An empty registration token opens registration for a result under
		// REQUEST_CODE_FOR_FAVROITE. A merchant already marked true only gets a toast. Any other
		// merchant opens the favourite popup, whose request comes back as BL_ADD_FAVORITE.
		ivFav.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (DGPreferences.getRegistrationToken(DetailActivity.this).equalsIgnoreCase(""))
				{
					Analytics.sendEvent(DetailActivity.this, "Detail Screen", "Favorites", "Add",
							"Trigger Registration; user id : " + DeviceUtills.getDeviceID(DetailActivity.this) + "; Merchant Id : " + objMerchantDetailDO.getInfo().getId());
					Intent in1 = new Intent(DetailActivity.this, Registration_Activity.class);
					startActivityForResult(in1, BaseActivity.REQUEST_CODE_FOR_FAVROITE);
					return;
				}
				else if (hmFavOfflineIDs != null && hmFavOfflineIDs.containsKey("" + objMerchantDetailDO.getInfo().getId()) && hmFavOfflineIDs.get("" + objMerchantDetailDO.getInfo().getId()).booleanValue() == true)
				{
					Toast.makeText(DetailActivity.this, objMerchantDetailDO.getInfo().getName() + " is already marked as your Favorite.", Toast.LENGTH_LONG).show();
				}
				else
					showFavroitePopup(DetailActivity.this, DetailActivity.this, objMerchantDetailDO.getInfo().getId());
			}
		});

		// Each selected page highlights its own dot and rebuilds the background from the photo at
		// that position. The first page's background comes from onLoadingComplete in
		// MerchantImagesAdapter instead.
		imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{

				String ImageUrl = ServiceURLs.BASE_URL + "images/" + density + "/" + height + "/" + screenWidth + "/" + objMerchantDetailDO.getPhotos().get(position).getImgPath() + "/"
						+ objMerchantDetailDO.getPhotos().get(position).getImgName().toString();
				setDotsColor(position);
				setBackgroundBG(ImageUrl);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
		// The inflated detail layout fills llBodyLayout, which BaseActivity supplies.
		llBodyLayout.addView(DetailViewLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// merchantDetailDO stays null until the first detail response arrives, so nothing is
		// restored before that.
		if (merchantDetailDO != null)
			objMerchantDetailDO = merchantDetailDO;
	}

	/**
	 * With id "49501", the path is "merchants/49501/details" and the request body is empty. The
	 * loader shown here is hidden by dataRetreived or dataRetreivalFailed.
	 */
	public void getMerchantDetail()
	{
		showLoder("");
		String path = "merchants/" + id + "/details";
		String request = "";

		HashMap<String, String> hashRequest = new HashMap<String, String>();
		hashRequest.put(WASoapClient.KEY_PARAM, path);
		hashRequest.put(WASoapClient.KEY_REQUEST, request);

		new UserBL(this, this).getMerchantDetail(hashRequest);
	}

	/**
	 * A fresh fragment is built in getItem for each requested page, and it is handed the merchant
	 * given to the constructor. The tabs read their data from that object, not from the activity's
	 * static field.
	 */
	public static class MyPagerAdapter extends FragmentStatePagerAdapter
	{
		private int NUM_ITEMS = 2;
		private FragmentManager fm;
		InfoTabFragment fragment1;
		OfferTabFragment fragment2;
		public MerchantDetailDO objMerchantDetailDO;

		public MyPagerAdapter(FragmentManager fragmentManager, MerchantDetailDO objMerchantDetailDO, int items)
		{
			super(fragmentManager);
			fm = fragmentManager;
			this.objMerchantDetailDO = objMerchantDetailDO;
			// Each adapter keeps its own page count, so a second detail screen cannot change the
			// count of the first one's pager. The value passed is 1 or 2 from dataRetreived.
			NUM_ITEMS = items;
		}

		// Returns total number of pages
		@Override
		public int getCount()
		{
			return NUM_ITEMS;

		}

		/**
		 * This delegates to the default, which reports every page as unchanged. A data-set change
		 * therefore keeps the existing fragments.
		 */
		@Override
		public int getItemPosition(Object object)
		{
			return super.getItemPosition(object);
		}

		// Returns the fragment to display for that page
		@Override
		public Fragment getItem(int position)
		{
			// With a count of 1, only position 0 is requested. With 2, positions 0 and 1 are
			// requested. The null default is reached only if the count passed in exceeds 2.
			switch (position)
			{
			case 0: // Info tab
				fragment1 = InfoTabFragment.newInstance(0, "Page # 1", objMerchantDetailDO);
				return fragment1;
			case 1: // Offers tab
				fragment2 = OfferTabFragment.newInstance(1, "Page # 2", objMerchantDetailDO);
				return fragment2;

			default:
				return null;
			}
		}

		// Returns the page title for the top indicator
		@Override
		public CharSequence getPageTitle(int position)
		{
			// The position stays within the two titles only while the count passed in is 1 or 2.
			return tabTitles[position];

		}

	}

	/**
	 * Stores the chosen category name, marks it selected and opens the list screen with its menu
	 * hidden. The overload below does the same from an ItemCategoriesDO, storing its name.
	 */
	@Override
	public void loadCategoryRelatedData(String Category)
	{
		DGPreferences.storeSelectedCategoryValue(this, Category);
		setCategorySelection(Category);
		Intent intent = new Intent(DetailActivity.this, SolonlistActivity.class);
		intent.putExtra("IsMenushown", false);
		startActivity(intent);
	}

	@Override
	public void loadCategoryRelatedData(ItemCategoriesDO Category)
	{
		DGPreferences.storeSelectedCategoryValue(this, Category.getName());
		setCategorySelection(Category);
		Intent intent = new Intent(DetailActivity.this, SolonlistActivity.class);
		intent.putExtra("IsMenushown", false);
		startActivity(intent);

	}

	/**
	 * Every response comes here and is routed by data.method. super.dataRetreived is called last,
	 * for every method, including ones not handled here.
	 */
	@Override
	public void dataRetreived(BLData data)
	{
		hideLoder();
		if (data.method == BLMethods.BL_MERCHANT_DETAIL)
		{
			// Both fields take the same object. The static one serves the click handlers and
			// adapters, and the instance one lets onResume restore it.
			objMerchantDetailDO = merchantDetailDO = (MerchantDetailDO) data.data;
			if (objMerchantDetailDO != null && objMerchantDetailDO.getInfo() != null)
			{
				tvTitle.setText(objMerchantDetailDO.getInfo().getName().toString());
			}

			// Offers tab only when the merchant has events
			int i = 1;
			if (objMerchantDetailDO.getEvents().size() > 0)
				i = 2;

			adapterViewPager = new MyPagerAdapter(getSupportFragmentManager(), objMerchantDetailDO, i);
			vpPager.setAdapter(adapterViewPager);
			sliding_tabs.setupWithViewPager(vpPager);

			// This uses the same condition that adds the Product Catalog button in
			// setFloatingButton.
			if (objMerchantDetailDO.getProducts() != null && objMerchantDetailDO.getProducts().size() > 0)
				llProductCatalogue.setVisibility(View.VISIBLE);
			else
				llProductCatalogue.setVisibility(View.GONE);

			// With photos, the swipeable pager and its dots are shown. Without photos, the single
			// logo image is shown instead.
			if (objMerchantDetailDO.getPhotos().size() > 0)
			{
				imagePager.setVisibility(View.VISIBLE);
				MerchantImagesAdapter objMerchantImagesAdapter = new MerchantImagesAdapter(objMerchantDetailDO.getPhotos());
				imagePager.setAdapter(objMerchantImagesAdapter);
				imagePager.setCurrentItem(0);

				setDots(objMerchantDetailDO.getPhotos());
			}
			else
			{
				ivLogoImage.setVisibility(View.VISIBLE);
				imagePager.setVisibility(View.GONE);
				// The logo URL is built only when both the path and the image name are present.
				// Otherwise, or when loading fails, the bundled notif drawable is shown.
				if (objMerchantDetailDO.getInfo().getAvtaarImagePath() != null && objMerchantDetailDO.getInfo().getAvtaarImg() != null)
				{
					String ImageUrl = ServiceURLs.BASE_URL + "images/" + density + "/" + height + "/" + screenWidth + "/" + objMerchantDetailDO.getInfo().getAvtaarImagePath()
							+ "/" + objMerchantDetailDO.getInfo().getAvtaarImg().toString();
					ImageLoader.getInstance().displayImage(ImageUrl, ivLogoImage, options, new SimpleImageLoadingListener()
					{

						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
							ivLogoImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.notif));
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{

						}
					});
				}
				else
				{
					ivLogoImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.notif));
				}

			}

			// This must run after objMerchantDetailDO is set, because the buttons it adds depend
			// on the merchant's flags and products.
			setFloatingButton(DetailViewLayout);

			// fav2_2 marks a favourite and fav1 marks a non-favourite. The same test appears in
			// the favourite click handler.
			if (hmFavOfflineIDs != null && hmFavOfflineIDs.containsKey("" + objMerchantDetailDO.getInfo().getId()) && hmFavOfflineIDs.get("" + objMerchantDetailDO.getInfo().getId()).booleanValue() == true)
			{
				ivFav.setBackgroundResource(R.drawable.fav2_2);
			}
			else
				ivFav.setBackgroundResource(R.drawable.fav1);

		}
		else if (data.method == BLMethods.BL_RATING_PUSH)
		{
			hideLoder();

			// The event text joins the device id and the merchant id, separated by "; ".
			Analytics.sendEvent(DetailActivity.this, "Detail Screen", "User Review", "Write Review", "user id : " + DeviceUtills.getDeviceID(DetailActivity.this) + "; Merchant id : " + objMerchantDetailDO.getInfo().getId()

			);
			final CustomPopup dialog = new CustomPopup(DetailActivity.this, R.style.Theme_Dialog);
			dialog.setPupoMessage("Thank you for the Review. You will be notified when your review is visible on shopapp.example");
			dialog.getRightButton("Ok").setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		else if (data.method == BLMethods.BL_ADD_FAVORITE)
		{
			Toast.makeText(DetailActivity.this, objMerchantDetailDO.getInfo().getName() + " is added to your Favorites.", Toast.LENGTH_LONG).show();
			hideLoder();
			Analytics.sendEvent(DetailActivity.this, "Detail Screen", "Favorites", "Add", "user id : " + DeviceUtills.getDeviceID(DetailActivity.this) + "; Merchant Id : " + objMerchantDetailDO.getInfo().getId());

			// The flag is stored and the whole map is persisted before the icon is refreshed.
			// Right after the put, the test below is true, so fav2_2 is shown.
			hmFavOfflineIDs.put("" + objMerchantDetailDO.getInfo().getId(), true);
			StringUtils.SaveFavroiteffline(DetailActivity.this, hmFavOfflineIDs);
			if (hmFavOfflineIDs != null && hmFavOfflineIDs.containsKey("" + objMerchantDetailDO.getInfo().getId()) && hmFavOfflineIDs.get("" + objMerchantDetailDO.getInfo().getId()).booleanValue() == true)
				ivFav.setBackgroundResource(R.drawable.fav2_2);
			else
				ivFav.setBackgroundResource(R.drawable.fav1);
		}
		else if (data.method == BLMethods.BL_POST_QUERY)
		{
			Toast.makeText(this, "Your query has been posted!", Toast.LENGTH_LONG).show();
			// The menu was left open when the query popup opened, so it is collapsed only once the
			// post succeeds or fails.
			mFab.collapse();
			hideLoder();
		}

		else if (data.method == BLMethods.BL_BOOK_APPOINTMENT)
		{
			hideLoder();
			final CustomPopup dialog = new CustomPopup(DetailActivity.this, R.style.Theme_Dialog);
			// The popup confirms the request and names the merchant, and OK only dismisses it.
			dialog.setPupoMessage("Thank you for your appointment request for " + selectedServiceType + ". We will inform you after confirming the same with " + objMerchantDetailDO.getInfo().getName() + ".");
			dialog.getRightButton("Ok").setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			dialog.show();
		}

		else if (data.method == BLMethods.BL_SCHEDULE)
		{
			// The schedule response goes into the appointment popup, together with a
			// ServiceProvider that holds only this merchant's id and name.
			AppointmentSchedule as = (AppointmentSchedule) data.data;
			ServiceProvider SelectedOutlet = new ServiceProvider();
			SelectedOutlet.setId(objMerchantDetailDO.getInfo().getId());
			SelectedOutlet.setName(objMerchantDetailDO.getInfo().getName());
			showAppointmentPopup(DetailActivity.this, DetailActivity.this, SelectedOutlet, as);
			hideLoder();
		}

		super.dataRetreived(data);
	}

	/**
	 * Adds one white dot per photo, then highlights the first. For example, 3 photos give red,
	 * white, white.
	 */
	private void setDots(List<MerchantPhotosDO> photos)
	{
		for (int i = 0; i < photos.size(); i++)
		{
			ImageView im = new ImageView(DetailActivity.this);
			im.setBackgroundResource(R.drawable.white_circle);
			llDots.addView(im);
		}
		setDotsColor(0);
	}

	/**
	 * Exactly one dot turns red, the one whose index equals position. Every other child is set
	 * back to white.
	 */
	private void setDotsColor(int position)
	{
		for (int i = 0; i < llDots.getChildCount(); i++)
		{
			if (position == i)
				((ImageView) llDots.getChildAt(i)).setBackgroundResource(R.drawable.red_circle);
			else
				((ImageView) llDots.getChildAt(i)).setBackgroundResource(R.drawable.white_circle);

		}

	}

	/**
	 * mFab is null until the first detail response has built the menu, so the collapse is guarded.
	 * The base handler runs first, then the toast and loader are handled here.
	 */
	@Override
	public void dataRetreivalFailed(BLError error)
	{
		super.dataRetreivalFailed(error);
		Toast.makeText(this, "Error While posting data!", Toast.LENGTH_LONG).show();
		if (mFab != null)
			mFab.collapse();
		hideLoder();
	}

	/**
	 * This is an inner class because it reads the activity's density, height, screenWidth and
	 * layout inflater to build each page.
	 */
	public class MerchantImagesAdapter extends PagerAdapter
	{
		List<MerchantPhotosDO> vecMerchantPhotosDO;

		public MerchantImagesAdapter(List<MerchantPhotosDO> vecMerchantPhotosDO)
		{
			this.vecMerchantPhotosDO = vecMerchantPhotosDO;
		}

		/**
		 * instantiateItem returns the page's view itself as its key, so the view is removed
		 * directly here and isViewFromObject compares by equality.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public int getCount()
		{
			return vecMerchantPhotosDO.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position)
		{
			// The page is inflated without attaching it, then added to the container at index 0
			// before it is returned.
			View layout = getLayoutInflater().inflate(R.layout.merchant_image_layout, view, false);
			final ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) layout.findViewById(R.id.ivBrandimage);
			holder.rlProgress = (RelativeLayout) layout.findViewById(R.id.rlProgress);
			holder.progress_wheel = (ProgressWheel) layout.findViewById(R.id.progress_wheel);

			layout.setTag(holder);
			// The URL is built the same way as the URLs elsewhere in this screen, from this
			// photo's path and name.
			final MerchantPhotosDO objMerchantPhotosDO = vecMerchantPhotosDO.get(position);
			String ImageUrl = ServiceURLs.BASE_URL + "images/" + density + "/" + height + "/" + screenWidth + "/" + objMerchantPhotosDO.getImgPath() + "/"
					+ objMerchantPhotosDO.getImgName().toString();
			// The progress overlay shows while the photo loads and hides on both failure and
			// success.
			ImageLoader.getInstance().displayImage(ImageUrl, holder.image, options, new SimpleImageLoadingListener()
			{

				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
					holder.rlProgress.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					holder.rlProgress.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					holder.rlProgress.setVisibility(View.GONE);
					try
					{
						// first photo also sets the blurred pager background
						if (position == 0)
						{
							// This URL comes from the static merchant's photo list, not from this
							// adapter's list. Any exception while building it is printed and
							// ignored.
							String ImageUrl = ServiceURLs.BASE_URL + "images/" + density + "/" + height + "/" + screenWidth + "/" + objMerchantDetailDO.getPhotos().get(position).getImgPath()
									+ "/" + objMerchantDetailDO.getPhotos().get(position).getImgName().toString();
							setBackgroundBG(ImageUrl);
						}

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			});

			view.addView(layout, 0);
			return layout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view.equals(object);
		}

		/**
		 * No pager state is saved or restored. Pages are rebuilt from the photo list whenever they
		 * are needed.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{
		}

		@Override
		public Parcelable saveState()
		{
			return null;
		}
	}

	private static class ViewHolder
	{
		ImageView image;
		ProgressWheel progress_wheel;
		RelativeLayout rlProgress;
	}

	/**
	 * loadImageSync blocks, so on API levels above Honeycomb the load and blur run on a new
	 * thread. The result is posted back with runOnUiThread, because views may only be changed on
	 * the UI thread. On older levels the image loads on the calling thread, and Palette then works
	 * out a colour asynchronously. Any exception is printed, and the background is left as it was.
	 */
	public void setBackgroundBG(final String imageURL)
	{
		try
		{

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							final Bitmap bitmap = BlurBuilder.blur(DetailActivity.this, ImageLoader.getInstance().loadImageSync(imageURL, option1));
							runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									imagePager.setBackgroundDrawable(new BitmapDrawable(bitmap));
								}
							});

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}).start();
			}
			else
			{
				// This path uses only a colour, the light muted swatch, instead of a blurred
				// image.
				Palette.from(ImageLoader.getInstance().loadImageSync(imageURL, option1)).generate(new Palette.PaletteAsyncListener()
				{

					@Override
					public void onGenerated(Palette palette)
					{
						// Color.TRANSPARENT is the fallback when the palette has no light muted
						// swatch.
						imagePager.setBackgroundColor(palette.getLightMutedColor(Color.TRANSPARENT));

					}
				});
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Six mini buttons are built, but only three of them depend on the merchant. Appointment needs
	 * getAppointmentAllowed, Product Catalog needs at least one product, and Query needs
	 * getFeatured. Review, Call and Share are always added, after the conditional ones, in that
	 * order.
	 */
	private void setFloatingButton(View view)
	{
		mFab = (FloatingActionsMenu) view.findViewById(R.id.multiple_actions);

		obstrucuterView = (RelativeLayout) view.findViewById(R.id.obstructor);
		FloatingActionButton actionC1 = new FloatingActionButton(DetailActivity.this);
		FloatingActionButton actionC2 = new FloatingActionButton(DetailActivity.this);
		FloatingActionButton actionC3 = new FloatingActionButton(DetailActivity.this);
		FloatingActionButton actionC4 = new FloatingActionButton(DetailActivity.this);
		FloatingActionButton actionC5 = new FloatingActionButton(DetailActivity.this);
		FloatingActionButton actionC6 = new FloatingActionButton(DetailActivity.this);

		// While the obstructor is visible, it consumes every touch and collapses the menu, so
		// content underneath cannot be touched. When it is invisible, it returns false and lets
		// the touch pass through.
		obstrucuterView.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (obstrucuterView.getVisibility() == View.VISIBLE)
				{
					mFab.collapse();
					return true;
				}
				return false;
			}
		});
		actionC1.setSize(FloatingActionButton.SIZE_MINI);
		actionC2.setSize(FloatingActionButton.SIZE_MINI);
		actionC3.setSize(FloatingActionButton.SIZE_MINI);
		actionC4.setSize(FloatingActionButton.SIZE_MINI);
		actionC5.setSize(FloatingActionButton.SIZE_MINI);
		actionC6.setSize(FloatingActionButton.SIZE_MINI);

		actionC6.setBackgroundResource(R.drawable.load_cash_float);
		actionC5.setBackgroundResource(R.drawable.float_appointment);
		actionC4.setBackgroundResource(R.drawable.postaquary);
		actionC3.setBackgroundResource(R.drawable.call);
		actionC2.setBackgroundResource(R.drawable.review);
		actionC1.setBackgroundResource(R.drawable.new_share);

		actionC1.setTitle("Share");
		actionC2.setTitle("Review");
		actionC3.setTitle("Call");
		actionC4.setTitle("Query");
		actionC5.setTitle("Appointment");
		actionC6.setTitle("Product Catalog");

		if (objMerchantDetailDO.getInfo().getAppointmentAllowed())
			mFab.addButton(actionC5);

		if (objMerchantDetailDO.getProducts() != null && objMerchantDetailDO.getProducts().size() > 0)
			mFab.addButton(actionC6);

		if (objMerchantDetailDO.getInfo().getFeatured())
			mFab.addButton(actionC4);

		mFab.addButton(actionC2);
		mFab.addButton(actionC3);
		mFab.addButton(actionC1);

		actionC6.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(DetailActivity.this, ProductCatalogue.class));
			}
		});

		actionC1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					Analytics.sendEvent(DetailActivity.this, "Detail Screen", "Merchant Details", "share outlet", "user id : " + DeviceUtills.getDeviceID(DetailActivity.this) + "; merchant id: "
							+ objMerchantDetailDO.getInfo().getId());
					// The address is built from the location's two lines, city and state, or left
					// empty when there is no location. The phone is the first non-null of mobile,
					// phone1 and phone2. An example result is "<name>, Address: <line1> <line2>
					// <city>, <state>, Phone: <number> Shared from ...".
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					String address = "";
					String PhoneNo = "";
					if (objMerchantDetailDO.getInfo().getLocation() != null)
						address = objMerchantDetailDO.getInfo().getLocation().getAddressLine1() + " " + objMerchantDetailDO.getInfo().getLocation().getAddressLine2() + " "
								+ objMerchantDetailDO.getInfo().getLocation().getCity() + ", " + objMerchantDetailDO.getInfo().getLocation().getState();

					if (objMerchantDetailDO.getInfo().getPhone().getMobile() != null)
						PhoneNo = objMerchantDetailDO.getInfo().getPhone().getMobile().toString();
					else if (objMerchantDetailDO.getInfo().getPhone().getPhone1() != null)
						PhoneNo = objMerchantDetailDO.getInfo().getPhone().getPhone1().toString();
					else if (objMerchantDetailDO.getInfo().getPhone().getPhone2() != null)
						PhoneNo = objMerchantDetailDO.getInfo().getPhone().getPhone2().toString();

					String shareText = objMerchantDetailDO.getInfo().getName() + ", Address: " + address + ", Phone: " + PhoneNo + " Shared from shopapp.example mobile app";
					intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
					startActivity(Intent.createChooser(intent, "Share with..."));
					mFab.collapse();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		// The rating request comes back as BL_RATING_PUSH, which shows the thank-you popup.
		actionC2.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					ServiceProvider SelectedOutlet = new ServiceProvider();
					SelectedOutlet.setId(objMerchantDetailDO.getInfo().getId());
					SelectedOutlet.setName(objMerchantDetailDO.getInfo().getName());
					showRatingPopup(DetailActivity.this, DetailActivity.this, SelectedOutlet);
					mFab.collapse();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		actionC3.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					// Every non-null number is joined with ", ", a trailing separator is cut off,
					// and the result is split. For example, mobile "A" and phone1 "B" with no
					// phone2 give "A, B, ", then "A, B", then two numbers, so a picker dialog
					// opens. A single number is called directly. When there are no numbers,
					// nothing is called, but the menu still collapses.
					String PhoneNumber = "";
					if (objMerchantDetailDO.getInfo().getPhone().getMobile() != null)
						PhoneNumber = objMerchantDetailDO.getInfo().getPhone().getMobile() + ", ";

					if (objMerchantDetailDO.getInfo().getPhone().getPhone1() != null)
						PhoneNumber += objMerchantDetailDO.getInfo().getPhone().getPhone1() + ", ";

					if (objMerchantDetailDO.getInfo().getPhone().getPhone2() != null)
						PhoneNumber += objMerchantDetailDO.getInfo().getPhone().getPhone2();

					if (!PhoneNumber.equalsIgnoreCase(""))
					{
						if (PhoneNumber.endsWith(", "))
							PhoneNumber = PhoneNumber.substring(0, PhoneNumber.length() - 2);
						final String[] numbers = PhoneNumber.split(", ");
						// let the user pick when there is more than one number
						if (numbers.length > 1)
						{
							AlertDialog.Builder alert = new AlertDialog.Builder(DetailActivity.this);
							alert.setTitle("Phone").setItems(numbers, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									sendCall(numbers[which]);
								}
							});
							alert.create();
							alert.show();
						}
						else
							sendCall(numbers[0]);
					}
					mFab.collapse();

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		actionC4.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The menu is not collapsed here. The BL_POST_QUERY or failure handler collapses
				// it.
				showPostQueryPopup(objMerchantDetailDO.getInfo().getId());
			}
		});

		actionC5.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The merchant id is converted to a String here. The schedule response arrives as
				// BL_SCHEDULE and opens the appointment popup.
				setAppointment(DetailActivity.this, DetailActivity.this, objMerchantDetailDO.getInfo().getId().toString());
			}
		});

		// The obstructor switches only between INVISIBLE and VISIBLE, following the menu as it
		// expands and collapses.
		mFab.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener()
		{

			@Override
			public void onMenuExpanded()
			{
				// The obstructor only toggles between INVISIBLE and VISIBLE, so a GONE obstructor is
				// never shown.
				if (obstrucuterView.getVisibility() == View.INVISIBLE)
					obstrucuterView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onMenuCollapsed()
			{
				if (obstrucuterView.getVisibility() == View.VISIBLE)
					obstrucuterView.setVisibility(View.INVISIBLE);

			}
		});

	}

	/**
	 * ACTION_CALL places the call directly, without a dialer confirmation, and Android requires
	 * the CALL_PHONE permission for it. trim removes surrounding whitespace left around a number.
	 */
	public void sendCall(String phone)
	{
		String uri = "tel:" + phone.trim();
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse(uri));
		startActivity(intent);
	}
}
