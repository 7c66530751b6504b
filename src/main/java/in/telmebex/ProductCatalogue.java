/*
 * Shows a merchant's products as a swipeable pager of product cards, with a blurred or
 * colour-tinted copy of the current product image as the pager background. initializeControls
 * reads the merchant from DetailActivity's static field and sizes images to the screen. It builds
 * a floating action menu (share, reserve, info) that acts on the page index kept in selectedItem,
 * then hands the product list to MyLookbookAdapter. Pager pages, the background and the shared
 * image all build their URL from density, height, width, image path and name, so they request one
 * size. Express-interest results come back through the DataListener callbacks, which hide the
 * loader and confirm with a toast.
 */
package in.telmebex;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.telmebex.webaccess.ServiceURLs;
import in.telmebex.Common.DGPreferences;
import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLError;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.businesslayer.DataListener;
import in.telmebex.json.dataobjects.v2.ItemCategoriesDO;
import in.telmebex.json.dataobjects.v2.MerchantDetailDO;
import in.telmebex.json.dataobjects.v2.MerchantProductDO;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.BlurBuilder;
import in.telmebex.utils.DeviceUtills;
import in.telmebex.utils.ProgressWheel;
import in.telmebex.utils.ZoomOutPageTransformer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;
import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

public class ProductCatalogue extends BaseActivity implements DataListener {
	FrameLayout catalogueLayout;
	/**
	 * Product list for the pager and for every action and page listener, which read it at
	 * selectedItem; set first from the merchant, then possibly replaced by the intent extra.
	 */
	List<MerchantProductDO> vecMerchantProductDO = new ArrayList<MerchantProductDO>();
	/**
	 * Target image width in pixels, set in initializeControls from the screen width.
	 */
	int width;
	/**
	 * Target image height; the 150 default is overwritten in initializeControls before any URL is
	 * built.
	 */
	int height = 150;

	String id = "";
	String title = "";
	FloatingActionsMenu mFab;
	RelativeLayout obstrucuterView;

	/**
	 * Index of the page on screen; starts at 0 to match the pager's first page and changes only in
	 * onPageSelected.
	 */
	int selectedItem = 0;

	int density;

	DisplayImageOptions options;

	ViewPager pager;
	MyLookbookAdapter objMyLookbookAdapter;

	MerchantDetailDO objMerchantDetailDO;

	/**
	 * Pixels subtracted from the screen height, chosen by density tier in initializeControls.
	 */
	int heightMargin = 0;
	/**
	 * Options for background loads: decoded at reduced size and stretched, since the result is
	 * only blurred or sampled for colour.
	 */
	DisplayImageOptions option1;

	@Override
	public void initializeControls() {
		// Options for page and popup images: cached in memory and on disk, scaled exactly to the
		// view, fading in over 300 ms.
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Decodes at one eighth of each dimension to keep background bitmaps small; this local
		// shadows the options field only inside this method.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 8;

		option1 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .decodingOptions(options).displayer(new FadeInBitmapDisplayer(300)).build();
		
		ivToggleMapList.setVisibility(View.GONE);

		ivNotification.setVisibility(View.GONE);
		// Precondition: DetailActivity must have set its static merchant before this screen opens,
		// since getInfo and getProducts are called on it directly.
		objMerchantDetailDO = DetailActivity.objMerchantDetailDO;
		vecMerchantProductDO = objMerchantDetailDO.getProducts();
		density = getResources().getDisplayMetrics().densityDpi;

		Analytics.sendEvent(ProductCatalogue.this, "Detail Screen",
				"Merchant Details", "view product catalog",
				"user id : " + DeviceUtills.getDeviceID(ProductCatalogue.this)
						+ "; merchant id: "
						+ objMerchantDetailDO.getInfo().getId());

		// Example: a 480 dpi screen falls in the below-490 tier, giving 110; on a 1080 x 1920
		// screen width becomes 1075 and height 1810, so page URLs read
		// images/480/1810/1075/<path>/<name>.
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
			heightMargin = 130;
		}
		width = (getResources().getDisplayMetrics().widthPixels - 5);
		height = (getResources().getDisplayMetrics().heightPixels - heightMargin);

		catalogueLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.product_catalogue,
				null);

		// viewpager
		pager = (ViewPager) catalogueLayout.findViewById(R.id.pager);
		mFab = (FloatingActionsMenu) catalogueLayout
				.findViewById(R.id.multiple_actions);
		obstrucuterView = (RelativeLayout) catalogueLayout
				.findViewById(R.id.obstructor);
		final FloatingActionButton actionC1 = new FloatingActionButton(
				getBaseContext());
		final FloatingActionButton actionC2 = new FloatingActionButton(
				getBaseContext());
		final FloatingActionButton actionC4 = new FloatingActionButton(
				getBaseContext());

		// While the obstructor is visible it consumes every touch and collapses the menu, so taps
		// outside the open menu don't reach the pager; once hidden it returns false and touches
		// pass through.
		obstrucuterView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (obstrucuterView.getVisibility() == View.VISIBLE) {
					mFab.collapse();
					return true;
				}
				return false;
			}
		});

		actionC1.setSize(FloatingActionButton.SIZE_MINI);
		actionC2.setSize(FloatingActionButton.SIZE_MINI);
		actionC4.setSize(FloatingActionButton.SIZE_MINI);

		actionC4.setBackgroundResource(R.drawable.new_info);
		actionC2.setBackgroundResource(R.drawable.register);
		actionC1.setBackgroundResource(R.drawable.new_share);

		actionC1.setTitle("Share");
		actionC2.setTitle("Interested / Reserve");
		actionC4.setTitle("Info");

		mFab.addButton(actionC1);
		mFab.addButton(actionC2);
		mFab.addButton(actionC4);
		actionC1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rebuilds the current page's URL at the pager's size so the loader can serve its
				// cached copy; the share happens only once the bitmap has finished loading.
				String Image = ServiceURLs.BASE_URL + "images/"
						+ density
						+ "/"
						+ height
						+ "/"
						+ width
						+ "/"
						+ vecMerchantProductDO
								.get(selectedItem)
								.getImgPath()
						+ "/"
						+ vecMerchantProductDO.get(selectedItem)
								.getImgName().toString();
				final String shareText = "Checkout "
						+ vecMerchantProductDO.get(selectedItem)
								.getName()
						+ " from "
						+ objMerchantDetailDO.getInfo().getName()
						+ " priced \u20B9 "
						+ vecMerchantProductDO.get(selectedItem)
								.getPrice()
						+ ". Shared from shopapp.example mobile app";

				Analytics.sendEvent(ProductCatalogue.this, "Detail Screen",
						"Merchant Details", "share product", "user id : "
								+ DeviceUtills
										.getDeviceID(ProductCatalogue.this)
								+ "; merchant id: "
								+ objMerchantDetailDO.getInfo().getId()
								+ ", Product id: "
								+ vecMerchantProductDO.get(selectedItem)
										.getId());
				// A target of its own: loadImage keys its target by URL, so the background load of the
				// same URL (setBackgroundBG) would cancel this one.
				ImageLoader.getInstance().displayImage(Image,
						new NonViewAware(new ImageSize(width, height), ViewScaleType.CROP),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								shareImage(loadedImage, shareText);
							}
						});

			}
		});

		actionC2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collapses the menu first so the obstructor hides before the popup opens, then
				// asks about the product on the current page.
				mFab.collapse();
				showExpressInerestPopup(objMerchantDetailDO.getInfo().getId(),
						vecMerchantProductDO.get(selectedItem).getId());

			}
		});

		actionC4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Avatar URL at a fixed height of 100 and half the screen width, e.g. 537 for a
				// width of 1075, since integer division drops the remainder.
				String ImageUrl = ServiceURLs.BASE_URL + "images/"
						+ density + "/" + 100 + "/"
						+ (width / 2)
						+ "/"
						+ objMerchantDetailDO.getInfo()
								.getAvtaarImagePath() + "/"
						+ objMerchantDetailDO.getInfo()
								.getAvtaarImg().toString();

				Analytics.sendEvent(ProductCatalogue.this, "Detail Screen",
						"Merchant Details", "product info", "user id : "
								+ DeviceUtills
										.getDeviceID(ProductCatalogue.this)
								+ "; merchant id: "
								+ objMerchantDetailDO.getInfo().getId()
								+ ", Product id: "
								+ vecMerchantProductDO.get(selectedItem)
										.getId());

				showInfoPopup(objMerchantDetailDO.getInfo().getId().toString(),
						objMerchantDetailDO.getInfo().getName(),
						vecMerchantProductDO.get(selectedItem).getInfo(),
						ImageUrl);

			}
		});

		// Keeps the obstructor in step with the menu: shown when it expands, hidden again when it
		// collapses.
		mFab.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {

			@Override
			public void onMenuExpanded() {

				if (obstrucuterView.getVisibility() == View.INVISIBLE) {
					obstrucuterView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onMenuCollapsed() {
				if (obstrucuterView.getVisibility() == View.VISIBLE) {
					obstrucuterView.setVisibility(View.INVISIBLE);
				}

			}
		});

		// An intent extra replaces the merchant's product list; with no extras at all the
		// exception is swallowed and the merchant list stays, but extras without this key make the
		// list null, and getProductCatalogData then shows no pages.
		try {
			vecMerchantProductDO = (List<MerchantProductDO>) getIntent()
					.getExtras().get("MerchantProductDO");

		} catch (Exception e) {
		}

		tvTitle.setText(objMerchantDetailDO.getInfo().getName());

		getProductCatalogData();

		// Attached after the adapter and first page are set, so it is not called for page 0; the
		// adapter sets that page's background itself when its image loads.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				vecMerchantProductDO.get(position).getLinkName();
				// Updated before anything else so the share, reserve and info actions use the new
				// page.
				selectedItem = position;
				Analytics.sendEvent(ProductCatalogue.this, "Detail Screen",
						"Merchant Details", "view product", "user id : "
								+ DeviceUtills
										.getDeviceID(ProductCatalogue.this)
								+ "; merchant id: "
								+ objMerchantDetailDO.getInfo().getId()
								+ ", Product id: "
								+ vecMerchantProductDO.get(position).getId());
				// Same size segments as the page image, so the background matches the first page's.
				String ImageUrl = ServiceURLs.BASE_URL + "images/"
						+ density + "/"
						+ height + "/" + width + "/"
						+ vecMerchantProductDO.get(position).getImgPath()
						+ "/"
						+ vecMerchantProductDO.get(position).getImgName().toString();
				setBackgroundBG(ImageUrl);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		llBodyLayout.addView(catalogueLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Sets up the pager only for a non-empty list; with a null or empty list the pager gets no
	 * adapter and no product is shown.
	 */
	private void getProductCatalogData() {

		if (vecMerchantProductDO != null && vecMerchantProductDO.size() > 0) {

			objMyLookbookAdapter = new MyLookbookAdapter(vecMerchantProductDO);
			pager.setAdapter(objMyLookbookAdapter);
			pager.setCurrentItem(0);
			// A negative page margin makes neighbouring pages overlap by 30 pixels, and the
			// transformer runs on every page while swiping.
			pager.setPageMargin(-30);
			pager.setPageTransformer(true, new ZoomOutPageTransformer());
			try {
				tvTitle.setText(objMerchantDetailDO.getInfo().getName());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Inflates one catalogue_cell per product on demand and uses that inflated view itself as the
	 * page key.
	 */
	public class MyLookbookAdapter extends PagerAdapter {

		/**
		 * Holds the reference passed in; a later replacement of the outer field doesn't reach the
		 * adapter.
		 */
		List<MerchantProductDO> vecMerchantProductDO;

		public MyLookbookAdapter(List<MerchantProductDO> vecMerchantProductDO) {
			this.vecMerchantProductDO = vecMerchantProductDO;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// object is the layout returned from instantiateItem, so removing it undoes that add.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return vecMerchantProductDO.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {

			// Inflated without attaching; it is added to the pager explicitly below so the same
			// view can be returned as the key.
			View layout = getLayoutInflater().inflate(
					R.layout.catalogue_cell, view, false);

			final ViewHolder holder = new ViewHolder();

			holder.image = (ImageView) layout.findViewById(R.id.ivBrandimage);
			holder.rlProgress = (RelativeLayout) layout
					.findViewById(R.id.rlProgress);
			holder.progress_wheel = (ProgressWheel) layout
					.findViewById(R.id.progress_wheel);
			holder.tvName = (TextView) layout.findViewById(R.id.tvName);
			holder.tvPrice = (TextView) layout.findViewById(R.id.tvPrice);
			holder.btnExpresInterest = (Button) layout.findViewById(R.id.btnExpresInterest);
			layout.setTag(holder);

			final MerchantProductDO objMerchantProductDO = vecMerchantProductDO
					.get(position);

			String ImageUrl = ServiceURLs.BASE_URL + "images/"
					+ density + "/" + height + "/"
					+ width + "/" + objMerchantProductDO.getImgPath()
					+ "/" + objMerchantProductDO.getImgName().toString();

			holder.tvName.setText(objMerchantProductDO.getName());
			holder.tvPrice.setText("\u20B9 " + objMerchantProductDO.getPrice());

			// The progress overlay shows while loading and is hidden again on failure or
			// completion.
			ImageLoader.getInstance().displayImage(ImageUrl, holder.image,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder.rlProgress.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							holder.rlProgress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							holder.rlProgress.setVisibility(View.GONE);
							// Only page 0 sets the background here, because onPageSelected doesn't
							// run for the initial page; other pages get theirs when selected.
							if (position == 0) {
								String ImageUrl = ServiceURLs.BASE_URL + "images/"
										+ density
										+ "/"
										+ height
										+ "/"
										+ width
										+ "/"
										+ objMerchantProductDO.getImgPath()
										+ "/"
										+ objMerchantProductDO.getImgName()
												.toString();
								setBackgroundBG(ImageUrl);
							}

						}

					});

			holder.btnExpresInterest.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same request as the menu's reserve action, but for this cell's product
					// rather than the one at selectedItem.
					showExpressInerestPopup(objMerchantDetailDO.getInfo().getId(),
							objMerchantProductDO.getId());
				}
			});
			// Add the newly created View to the ViewPager
			view.addView(layout, 0);

			// Return the View
			return layout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// True only for the layout that instantiateItem returned as its own key.
			return view.equals(object);
		}

		/**
		 * No pager state is kept: restoreState ignores its input and saveState returns null.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

	}

	/**
	 * Holds a page's child views; stored as the page's tag, while the loader listener reaches them
	 * through the final local in instantiateItem.
	 */
	private static class ViewHolder {
		ImageView image;
		ProgressWheel progress_wheel;
		RelativeLayout rlProgress;
		TextView tvName, tvPrice;
		Button btnExpresInterest;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void loadCategoryRelatedData(String Category) {
		// Both overloads store the chosen category, mark it selected and open the list screen with
		// its menu hidden.
		DGPreferences.storeSelectedCategoryValue(this, Category);

		setCategorySelection(Category);
		Intent intent = new Intent(this, SolonlistActivity.class);
		intent.putExtra("IsMenushown", false);
		startActivity(intent);
	}

	@Override
	public void dataRetreived(BLData data) {
		// Only the express-interest result shows the toast; the loader is hidden for any result.
		if (data.method == BLMethods.BL_EXPRESS_INTEREST) {
			hideLoder();
			Toast.makeText(this,
					"The merchant has been informed about your interest.",
					Toast.LENGTH_LONG).show();

		}
		hideLoder();
	}
	
	/**
	 * Writes the bitmap as full-quality JPEG to one fixed file in external storage, so each share
	 * overwrites the previous one, then offers it with the text through a chooser. If writing
	 * fails the method returns and nothing is shared.
	 */
	public void shareImage(Bitmap mBitmap, String ShareText){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
       ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
        try {
            // createNewFile leaves an existing file alone; opening the stream then truncates it
            // before the new bytes are written.
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        share.putExtra(Intent.EXTRA_TEXT, ShareText);
        startActivity(Intent.createChooser(share, "Share Image"));
    }

	@Override
	public void dataRetreivalFailed(BLError error) {
		// A failed request only hides the loader; no message is shown.
		hideLoder();

	}

	@Override
	public void loadCategoryRelatedData(ItemCategoriesDO Category) {
		// Stores the category by its name, matching the String overload above.
		DGPreferences
				.storeSelectedCategoryValue(this, Category.getName());

		setCategorySelection(Category);
		Intent intent = new Intent(this, SolonlistActivity.class);
		intent.putExtra("IsMenushown", false);
		startActivity(intent);
	}

	private void showInfoPopup(final String id, String brandname, String infoString, String imageLink) {
		// Shows the product's info text and the merchant's avatar in a themed dialog, closed by
		// its close icon.
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.info_popup);
		ImageView ivClose, ivlogo;
		TextView tvInfo;
		// Lets the dialog window resize when the soft keyboard appears.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
		ivlogo = (ImageView) dialog.findViewById(R.id.ivlogo);
		tvInfo = (TextView) dialog.findViewById(R.id.tvInfo);
		tvInfo.setText(infoString);
		ImageLoader.getInstance().displayImage(imageLink, ivlogo, options, null);

		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}
	
	/**
	 * Replaces the pager background with a version of the image at imageURL. Above Honeycomb a new
	 * thread loads it through option1, blurs it and posts the drawable back to the UI thread,
	 * since views may only be changed there. Otherwise the loader loads it asynchronously and the
	 * pager takes the palette's light muted colour. Exceptions in either path are printed and
	 * leave the background as it was.
	 */
	public void setBackgroundBG(final String imageURL) {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				
				Thread t=new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// loadImageSync blocks until the image is decoded, which is why this
							// runs on its own thread rather than the UI thread.
							final Bitmap bitmap = BlurBuilder.blur(ProductCatalogue.this,
									ImageLoader.getInstance().loadImageSync(imageURL,
											option1));
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// Runs on the UI thread through runOnUiThread; the blurred
									// bitmap becomes the pager's whole background.
									pager.setBackgroundDrawable(new BitmapDrawable(bitmap));
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}

						
					}
				});
				t.start();
				

			} else {
				ImageLoader.getInstance().loadImage(imageURL, option1, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The loader calls this on the UI thread, and the palette is computed
						// asynchronously before its callback sets the colour.
						Palette.from(loadedImage)
								.generate(new Palette.PaletteAsyncListener() {

									@Override
									public void onGenerated(Palette palette) {
										// Falls back to Color.TRANSPARENT when the palette has no
										// light muted swatch.
										pager.setBackgroundColor(palette
												.getLightMutedColor(Color.TRANSPARENT));

									}
								});
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
