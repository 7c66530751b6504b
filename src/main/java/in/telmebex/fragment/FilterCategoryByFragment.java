/*
 * Shows the host's subcategories as a checkbox list and records which ones are ticked. Saved
 * selections for the chosen category are read from DGPreferences on a worker thread into hmValue.
 * The adapter is then built on the UI thread from FilterActivity.subCategoryDOList. Ticking or
 * unticking a row adds or removes its name#displayName key in hmValue, which is public so other
 * code can read the current choice.
 */
package in.telmebex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import in.telmebex.Common.DGPreferences;
import in.telmebex.FilterActivity;
import in.telmebex.R;
import in.telmebex.json.dataobjects.v2.MerchantDetailDO;
import in.telmebex.json.dataobjects.v2.SubCategoryDO;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterCategoryByFragment extends Fragment {

	ListView lvMenuItem;
	MenuAdapter menuAdapter;

	/**
	 * Keys take the form name + "#" + displayName. Only presence matters, because unticking
	 * removes the key rather than storing false.
	 */
	public HashMap<String, Boolean> hmValue = new HashMap<String, Boolean>();

	public static FilterCategoryByFragment newInstance(int page, String title,
			MerchantDetailDO objMerchantDetailDO) {
		FilterCategoryByFragment fragment = new FilterCategoryByFragment();
		Bundle args = new Bundle();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.filter_categoryby, container,
				false);
		lvMenuItem = (ListView) view.findViewById(R.id.lvMenuItem);
		// Preferences are read off the UI thread. The adapter is set only after that, so the saved
		// selections are already in hmValue before the first getView. The host is taken now, while
		// the fragment is attached, because getActivity() is null once the user has left.
		final Activity activity = getActivity();
		Thread t1 = new Thread(new Runnable() {
			@Override
			public void run() {
				String categories = DGPreferences
						.getSubcategories(activity,
								DGPreferences
										.getSelectedCategoryValue(activity));

				// An empty string adds nothing to hmValue.
				if (!categories.equalsIgnoreCase("")) {
					// Each comma-separated entry becomes a key as stored, e.g. "A#x,B#y" gives the
					// keys "A#x" and "B#y". An entry ticks a row only if it uses the same
					// name#displayName form.
					String category[] = categories.split(",");

					for (int index = 0; index < category.length; index++) {
						hmValue.put(category[index], true);
					}

				}

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The host must be a FilterActivity or this cast throws. Its list is used
						// by reference, not copied.
						menuAdapter = new MenuAdapter(
								(ArrayList<SubCategoryDO>) ((FilterActivity) activity).subCategoryDOList);
						lvMenuItem.setAdapter(menuAdapter);
					}
				});
			}
		});
		t1.start();

		return view;
	}

	public class MenuAdapter extends BaseAdapter {

		ArrayList<SubCategoryDO> arrMenu = new ArrayList<SubCategoryDO>();

		public MenuAdapter(ArrayList<SubCategoryDO> arrMenu) {
			this.arrMenu = arrMenu;
		}

		@Override
		public int getCount() {
			return arrMenu.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Rows expose their SubCategoryDO through the view tag set in getView instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater
						.from(parent.getContext())
						.inflate(R.layout.filter_category_cell, parent, false);
			}

			// The item is looked up by position on every call, because a recycled view may have
			// shown a different item.
			final SubCategoryDO subCategoryDO = arrMenu.get(position);
			Log.e("Category", "key:" + position + ", Item:"
					+ subCategoryDO.getDisplayName());

			final CheckBox filter_offer = (CheckBox) convertView
					.findViewById(R.id.filter_offer);
			filter_offer.setText(subCategoryDO.getDisplayName());

			convertView.setTag(subCategoryDO);
			// a recycled row still carries the previous item's listener and check state
			filter_offer.setOnCheckedChangeListener(null);
			// The checked state comes from hmValue alone, so it survives scrolling and row
			// recycling.
			filter_offer.setChecked(hmValue.containsKey(subCategoryDO.getName() + "#"
					+ subCategoryDO.getDisplayName()));
			filter_offer
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {

							if (isChecked) {

								hmValue.put(subCategoryDO.getName() + "#"
										+ subCategoryDO.getDisplayName(),
										true);
							} else {
								hmValue.remove(subCategoryDO.getName() + "#"
										+ subCategoryDO.getDisplayName());
							}

						}
					});

			return convertView;
		}

		/**
		 * Replaces the list reference and redraws. hmValue is kept, so ticks on keys that are
		 * still present stay shown.
		 */
		public void refershData(ArrayList<SubCategoryDO> arrTemp) {
			arrMenu = arrTemp;
			notifyDataSetChanged();
		}
	}
}
