/*
 * Application entry point that sets up analytics and configures the global ImageLoader once per
 * process, before any screen or receiver calls ImageLoader.getInstance(). It also holds the
 * side-menu category list as static state. setCategoryData rebuilds that list from a
 * LookbookSettingDO, adding fixed entries, and getCategoryDisplayName searches it by name.
 */
package in.telmebex.Common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import in.telmebex.R;
import in.telmebex.json.dataobjects.v2.ItemCategoriesDO;
import in.telmebex.json.dataobjects.v2.LookbookSettingDO;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.TelmeBexImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;

public class UILApplication extends Application {

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		
		super.onCreate();

		Analytics.InitializeTracker(getApplicationContext());

		initImageLoader(getApplicationContext());
	}

	/**
	 * The loader downloads through TelmeBexImageDownloader, caches up to 50 MB on disk under
	 * MD5-hashed file names, and serves the newest request first because of LIFO ordering.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.MAX_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.imageDownloader(new TelmeBexImageDownloader(context))
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Replaced rather than mutated by setCategoryData, so code that keeps the old reference sees
	 * an emptied list.
	 */
	public static ArrayList<ItemCategoriesDO> arrCategory = new ArrayList<ItemCategoriesDO>();
	public static LookbookSettingDO objLookbookSetting;
	public static HashMap<Integer, ItemCategoriesDO> hmCategories;

	/**
	 * Icons are assigned by position to the first six server categories; later categories keep
	 * whatever icon they already had.
	 */
	static Integer[] images = { R.drawable.new_dress, R.drawable.new_bag,
			R.drawable.new_designer_hub, R.drawable.new_saloon,
			R.drawable.new_bontique, R.drawable.new_love_and_jewellary };

	public static final String UPDATE_CATEGORY_RECIEVER = "in.telmebex.update_category";

	/**
	 * Rebuilds the menu in a fixed order: server categories, then Favorites, then Lookbook (only
	 * when isEnabled is true), then Settings, then Spread the word. For example, three server
	 * categories with isEnabled false give six entries. Null server categories still produce the
	 * fixed entries.
	 */
	@SuppressLint("UseSparseArrays")
	public static void setCategoryData(LookbookSettingDO objLookbookSettingDO,
			Boolean isEnabled) {

		objLookbookSetting = objLookbookSettingDO;
		arrCategory.clear();
		arrCategory = new ArrayList<ItemCategoriesDO>();
		if (objLookbookSettingDO.getCategories() != null) {
			Log.e("setCategoryData", "clear");
			for (int i = 0; i < objLookbookSettingDO.getCategories().size(); i++) {
				ItemCategoriesDO objItemCategoriesDO = objLookbookSettingDO
						.getCategories().get(i);
				if (i < UILApplication.images.length) {
					objItemCategoriesDO.icon = UILApplication.images[i];
				}
				arrCategory.add(objItemCategoriesDO);
			}
		}

		ItemCategoriesDO objFav = new ItemCategoriesDO();
		ItemCategoriesDO objLookbook = new ItemCategoriesDO();
		ItemCategoriesDO objSettings = new ItemCategoriesDO();
		ItemCategoriesDO objSpread = new ItemCategoriesDO();

		objFav.icon = R.drawable.new_favorite;
		objLookbook.icon = R.drawable.new_menu_lookbook;
		objSettings.icon = R.drawable.new_settings;
		objSpread.icon = R.drawable.spread_word;

		objFav.setDisplayName("Favorites");
		objLookbook.setDisplayName("Lookbook");
		objSettings.setDisplayName("Settings");
		objSpread.setDisplayName("Spread the word");

		arrCategory.add(objFav);
		if (isEnabled) {
			arrCategory.add(objLookbook);
		}

		arrCategory.add(objSettings);
		arrCategory.add(objSpread);
		Log.e("setCategoryData", "filled");
	}

	/**
	 * Returns the first entry whose name matches case-insensitively, or null if none matches.
	 * Entries with a null name are skipped.
	 */
	public static ItemCategoriesDO getCategoryDisplayName(String name) {
		for (int i = 0; arrCategory != null && i < arrCategory.size(); i++) {
			if (arrCategory.get(i).getName() != null
					&& arrCategory.get(i).getName().equalsIgnoreCase(name)) {
				return arrCategory.get(i);
			}
		}
		return null;
	}
}
