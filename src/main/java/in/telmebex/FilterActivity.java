/*
 * Provides a filter screen with two tabbed pages, Sort By and Categories, inside the BaseActivity
 * shell. initializeControls reads the "id" extra, wires Apply and Cancel, and requests level-1
 * subcategories for the stored selected category. A successful response reaches dataRetreived,
 * which attaches a pager adapter; its getItem records the page fragments in fields. Apply later
 * reads those fields to write sort, filter, distance and subcategory choices to DGPreferences and
 * returns result 1111. Cancel returns 2222 without saving anything.
 */
package in.telmebex;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import in.telmebex.Common.DGPreferences;
import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLError;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.businesslayer.DataListener;
import in.telmebex.businesslayer.UserBL;
import in.telmebex.fragment.FilterCategoryByFragment;
import in.telmebex.fragment.FilterSortByFragment;
import in.telmebex.json.dataobjects.v2.ItemCategoriesDO;
import in.telmebex.json.dataobjects.v2.MerchantDetailDO;
import in.telmebex.json.dataobjects.v2.SubCategoryDO;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.DeviceUtills;
import in.telmebex.webaccess.WASoapClient;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FilterActivity extends BaseActivity implements DataListener {

	/**
	 * Holds the subcategory list from the most recent successful response.
	 */
	public List<SubCategoryDO> subCategoryDOList;

	FrameLayout FilterViewLayout;
	Button btnCancel, btnApply;
	MyPagerAdapter adapterViewPager;

	/**
	 * The default stays if the intent has no extras, because the resulting exception is caught. An
	 * extras bundle without an "id" key sets this to null.
	 */
	String id = "49501";
	/**
	 * Static, so every instance of this activity shares it; it is handed to each new pager
	 * adapter.
	 */
	public static MerchantDetailDO objMerchantDetailDO;

	ViewPager vpPager;
	TabLayout sliding_tabs;
	/**
	 * Indexed by pager position, so it must keep as many entries as getCount returns (two).
	 */
	private static String[] tabTitles = { "Sort By", "Categories" };

	/**
	 * Assigned only in MyPagerAdapter.getItem. Apply reads whichever instances this screen's
	 * pager created most recently.
	 */
	FilterSortByFragment fragment1;
	FilterCategoryByFragment fragment2;

	@Override
	public void initializeControls() {
		ivToggleMapList.setVisibility(View.GONE);
		ivNotification.setVisibility(View.GONE);
		try {
			id = this.getIntent().getExtras().getString("id");
		} catch (Exception e) {
			e.printStackTrace();
		}

		tvTitle.setText("Filter");
		FilterViewLayout = (FrameLayout) getLayoutInflater().inflate(
				R.layout.filter_layout, null);
		sliding_tabs = (TabLayout) FilterViewLayout
				.findViewById(R.id.sliding_tabs);
		vpPager = (ViewPager) FilterViewLayout.findViewById(R.id.vpPager);
		btnCancel = (Button) FilterViewLayout.findViewById(R.id.btnCancel);
		btnApply = (Button) FilterViewLayout.findViewById(R.id.btnApply);

		btnApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fragments exist only once dataRetreived has set the pager adapter after the
				// subcategory request succeeds. Until then there is nothing to apply.
				if (fragment1 == null || fragment2 == null) {
					return;
				}
				// The keys of the category fragment's hmValue map are joined with commas. Keys a
				// and b give "a,b," and then "a,b" after trimming. The order follows HashMap
				// iteration, not the order of selection.
				Set<String> keys = fragment2.hmValue.keySet();

				String subCategory = "";
				for (String key : keys) {
					subCategory = subCategory + key + ",";
				}
				// drop the trailing comma, if any subcategory was selected
				if (subCategory.length() > 0) {
					subCategory = subCategory.substring(0,subCategory.length()-1);
				}
				
				// The "" + concatenation turns the selected category value into the string passed
				// along with the joined list.
				DGPreferences.storeSubcategories(FilterActivity.this, ""
						+ DGPreferences.getSelectedCategoryValue(FilterActivity.this), subCategory);
				DGPreferences.storeIsSortByDistance(FilterActivity.this,
						fragment1.getSortByValue());

				Analytics.sendEvent(FilterActivity.this,
						"Merchant Screen",
						"Filter",
						"Sorting", "Distance; user id : "
								+ DeviceUtills.getDeviceID(FilterActivity.this));

				// store Filter values locally.
				DGPreferences.storeFilterValue(FilterActivity.this,
						fragment1.getFilterValue());

				Analytics.sendEvent(FilterActivity.this,
						"Merchant Screen",
						"Filter",
						"Radius", "Radius : "
								+ fragment1.getDistanceValue()
								+ "; user id : "
								+ DeviceUtills.getDeviceID(FilterActivity.this));

				// store Selected distance values locally.
				DGPreferences.storeSeletedDistanceValue(FilterActivity.this,
						"" + fragment1.getDistanceValue());

				// Distinct result codes, 1111 here and 2222 on Cancel, let the caller tell whether
				// filters changed.
				setResult(1111);
				finish();
				// Called after finish to replace the default exit animation with the slide-right
				// pair.
				overridePendingTransition(R.anim.slide_right, R.anim.slide_right1);

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(2222);
				finish();
				overridePendingTransition(R.anim.slide_right, R.anim.slide_right1);

			}
		});

		// The request runs asynchronously, and its reply builds the pager later in dataRetreived.
		getSubCategories();

		llBodyLayout.addView(FilterViewLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

	}

	public void getSubCategories() {
		showLoder("");
		// For a stored category value of 5 this gives "config?type=CAT&level=1&parent=5"; all
		// parameters travel in this query string.
		String param1 = "config?type="
		 + "CAT"
				+ "&level=1" + "&parent="
				+ DGPreferences.getSelectedCategoryValue(this);

		// The request body is empty; only KEY_PARAM carries data.
		String Request = "";

		HashMap<String, String> hashRequest = new HashMap<String, String>();
		hashRequest.put(WASoapClient.KEY_PARAM, param1);
		hashRequest.put(WASoapClient.KEY_REQUEST, Request);

		// This activity is passed as both context and listener, so the reply arrives in
		// dataRetreived or dataRetreivalFailed.
		new UserBL(this, this).getSubCategories(hashRequest);
	}

	@Override
	public void loadCategoryRelatedData(String Category) {

		// store the local data
		DGPreferences.storeSelectedCategoryValue(FilterActivity.this, Category);
		setCategorySelection(Category);

		// This screen does not finish, so it stays on the back stack beneath the merchant list.
		Intent intent = new Intent(FilterActivity.this, SolonlistActivity.class);
		intent.putExtra("IsMenushown", false);
		startActivity(intent);

	}

	@Override
	public void loadCategoryRelatedData(ItemCategoriesDO Category) {
		// store the local data
		DGPreferences.storeSelectedCategoryValue(FilterActivity.this,
				Category.getName());
		setCategorySelection(Category);
		Intent intent = new Intent(FilterActivity.this, SolonlistActivity.class);
		intent.putExtra("IsMenushown", false);
		startActivity(intent);

	}

	/**
	 * Non-static inner class so getItem can write the outer fragment1 and fragment2 fields.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		private FragmentManager fm;
		/**
		 * Shadows the outer static field; getItem uses the value captured when the adapter was
		 * built.
		 */
		public MerchantDetailDO objMerchantDetailDO;

		public MyPagerAdapter(FragmentManager fragmentManager,
				MerchantDetailDO objMerchantDetailDO) {
			super(fragmentManager);
			this.fm = fragmentManager;
			this.objMerchantDetailDO = objMerchantDetailDO;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public int getItemPosition(Object object) {
			// Defers to FragmentStatePagerAdapter's default, which reports positions as unchanged,
			// so existing pages are not rebuilt on a data change.
			return super.getItemPosition(object);
		}

		// Returns the fragment to display for that page
		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 or 1 returns null; the pager only asks for positions below
			// getCount.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = FilterSortByFragment.newInstance(0, "Page # 1",
						objMerchantDetailDO);
				// FragmentStatePagerAdapter can call getItem again after a page is destroyed, and
				// each call overwrites the field with the new instance.
				fragment1 = (FilterSortByFragment) fragment;
				break;
			case 1:
				fragment = FilterCategoryByFragment.newInstance(1, "Page # 2",
						objMerchantDetailDO);
				fragment2 = (FilterCategoryByFragment) fragment;
				break;
			}
			
			return fragment;
		}

		// Returns the page title for the top indicator
		@Override
		public CharSequence getPageTitle(int position) {
			// Positions outside 0–1 would throw ArrayIndexOutOfBoundsException.
			return tabTitles[position];
		}
	}

	@Override
	public void dataRetreived(BLData data) {
		hideLoder();
		// Only the subcategory reply builds the pager; other methods go straight to super.
		if (data.method == BLMethods.BL_GET_SUBCATEGORIES) {
			this.subCategoryDOList = (List<SubCategoryDO>) data.data;

			// Every successful reply builds a new adapter, and with it new page fragments that
			// overwrite fragment1 and fragment2.
			adapterViewPager = new MyPagerAdapter(
					getSupportFragmentManager(), objMerchantDetailDO);
			vpPager.setAdapter(adapterViewPager);

			// Must follow setAdapter so the tabs are created from the adapter's page titles.
			sliding_tabs.setupWithViewPager(vpPager);

		}
		super.dataRetreived(data);
	}

	@Override
	public void dataRetreivalFailed(BLError error) {
		// On failure the pager stays without an adapter, so Apply has no fragments to read and
		// does nothing.
		super.dataRetreivalFailed(error);
		Toast.makeText(this, "Error While posting data!", Toast.LENGTH_LONG)
				.show();
		// The loader is hidden after the toast, while on success it is hidden before any
		// processing.
		hideLoder();
	}

}
