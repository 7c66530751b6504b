/*
 * Presents sort, radius and filter choices as three groups of checkboxes, lets no two boxes in a
 * group be checked together, and keeps the user from clearing a group's last checked box.
 * onCreateView inflates the layout, registers this fragment as the listener for all ten boxes, and
 * then restores each group from DGPreferences. onCheckedChanged enforces the group rule on every
 * change. The three getters turn the checked boxes back into an int sort code, a boolean filter
 * flag and a float radius. The getters read view fields, so they work only after onCreateView has
 * run.
 */
package in.telmebex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import in.telmebex.Common.DGPreferences;
import in.telmebex.R;
import in.telmebex.json.dataobjects.v2.MerchantDetailDO;

public class FilterSortByFragment extends Fragment implements android.widget.CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Four sort boxes, four radius boxes and two filter boxes, made mutually exclusive per group
	 * by onCheckedChanged rather than by a RadioGroup.
	 */
	CheckBox byDistance,byRating,byPopular,byRegistered,distance_5,distance_10,distance_15,distance_20,filter_All,filter_offer;
	
	public static FilterSortByFragment newInstance(int page, String title, MerchantDetailDO objMerchantDetailDO) {
		FilterSortByFragment fragment = new FilterSortByFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.new_filterby_popup, container, false); 
        
        byRegistered=(CheckBox) view.findViewById(R.id.byRegistered);
        byDistance=(CheckBox) view.findViewById(R.id.byDistance);
        byRating=(CheckBox) view.findViewById(R.id.byRating);
        byPopular=(CheckBox) view.findViewById(R.id.byPopular);
        distance_5=(CheckBox) view.findViewById(R.id.distance_5);
        distance_10=(CheckBox) view.findViewById(R.id.distance_10);
        distance_15=(CheckBox) view.findViewById(R.id.distance_15);
        distance_20=(CheckBox) view.findViewById(R.id.distance_20);
        filter_All=(CheckBox) view.findViewById(R.id.filter_All);
        filter_offer=(CheckBox) view.findViewById(R.id.filter_offer);
        
        
        // Listeners are attached before the set*Value calls below, so restoring a box from
        // preferences also runs onCheckedChanged and unchecks any other box the layout had checked
        // in that group.
        byRegistered.setOnCheckedChangeListener(this);
        byDistance.setOnCheckedChangeListener(this);
        byRating.setOnCheckedChangeListener(this);
        byPopular.setOnCheckedChangeListener(this);
        distance_5.setOnCheckedChangeListener(this);
        distance_10.setOnCheckedChangeListener(this);
        distance_15.setOnCheckedChangeListener(this);
        distance_20.setOnCheckedChangeListener(this);
        filter_All.setOnCheckedChangeListener(this);
        filter_offer.setOnCheckedChangeListener(this);
        
        setSortByValue();
        setFilterValue();
        setDistanceValue();
        
        
        return view;
    }

	/**
	 * Checking a box unchecks the others in its group, and unchecking the only checked box checks
	 * it again, so a tap cannot empty a group. The nested setChecked calls re-enter this method,
	 * but CompoundButton fires the listener only on a real state change. A sibling being cleared
	 * sees the newly checked box still set, so that re-entry does nothing further and the
	 * recursion stops after one level.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if(buttonView.getId() == byRegistered.getId()) {
			if(isChecked) {
				byDistance.setChecked(false);
				byPopular.setChecked(false);
				byRating.setChecked(false);
				
			} else if(!byDistance.isChecked() && !byPopular.isChecked() && !byRating.isChecked()) {
				// Re-checking here re-enters this method with isChecked true, which only clears
				// siblings that are already clear.
				byRegistered.setChecked(true);
			}
			
		} else if(buttonView.getId() == byDistance.getId()) {
			if(isChecked) {
				byRegistered.setChecked(false);
				byPopular.setChecked(false);
				byRating.setChecked(false);
			} else if(!byRegistered.isChecked() && !byPopular.isChecked() && !byRating.isChecked()) {
				byDistance.setChecked(true);
			}
		}
		else if(buttonView.getId() == byPopular.getId()) {
			if(isChecked) {
				
				byDistance.setChecked(false);
				byRegistered.setChecked(false);
				byRating.setChecked(false);
				
			} else if(!byRegistered.isChecked() && !byDistance.isChecked() && !byRating.isChecked()) {
				byPopular.setChecked(true);
			}
		}
		else if(buttonView.getId() == byRating.getId()) {
			if(isChecked) {
				
				byDistance.setChecked(false);
				byPopular.setChecked(false);
				byRegistered.setChecked(false);
				
				
			} else if(!byRegistered.isChecked() && !byDistance.isChecked() && !byPopular.isChecked()) {
				byRating.setChecked(true);
			}
		}
		else if(buttonView.getId() == distance_5.getId()) {
			if(isChecked) {
				distance_10.setChecked(false);
				distance_15.setChecked(false);
				distance_20.setChecked(false);
				
			} else if(!distance_10.isChecked() && !distance_15.isChecked() && !distance_20.isChecked()) {
				distance_5.setChecked(true);
			}
		} 
		else if(buttonView.getId() == distance_10.getId()) {
			if(isChecked) {
				distance_5.setChecked(false);
				distance_15.setChecked(false);
				distance_20.setChecked(false);
				
			} else if(!distance_5.isChecked() && !distance_15.isChecked() && !distance_20.isChecked()) {
				distance_10.setChecked(true);
			}
		} 
		else if(buttonView.getId() == distance_15.getId()) {
			if(isChecked) {
				distance_10.setChecked(false);
				distance_5.setChecked(false);
				distance_20.setChecked(false);
				
			} else if(!distance_10.isChecked() && !distance_5.isChecked() && !distance_20.isChecked()) {
				distance_15.setChecked(true);
			}
		} else if(buttonView.getId() == distance_20.getId()) {
			if(isChecked) {
				distance_10.setChecked(false);
				distance_5.setChecked(false);
				distance_15.setChecked(false);
				
			} else if(!distance_10.isChecked() && !distance_5.isChecked() && !distance_15.isChecked()) {
				distance_20.setChecked(true);
			}
		}
		else if(buttonView.getId() == filter_All.getId()) {
			if(isChecked) {
				filter_offer.setChecked(false);
			} else if(!filter_offer.isChecked()) {
				filter_All.setChecked(true);
			}
		}
	else if(buttonView.getId() == filter_offer.getId()) {
			if(isChecked) {
				filter_All.setChecked(false);
			} else if(!filter_All.isChecked()) {
				filter_offer.setChecked(true);
			}
		}
	}
	
	/**
	 * Codes are 0 distance, 1 rating, 2 popular and 3 registered, the same numbers setSortByValue
	 * reads back. With no box checked, the result stays at 0, the distance code.
	 */
	public int getSortByValue() {
		int value=0;
		if(byDistance.isChecked())
		 value=0;
		else if(byRating.isChecked())
		 value=1;
		else if(byPopular.isChecked())
		 value=2;
		else if(byRegistered.isChecked())
		 value=3;
		
		return value;
	}
	/**
	 * A stored code outside 0 to 3 checks nothing, so the group stays as the layout inflated it.
	 */
	public void setSortByValue() {
		 int sortby=DGPreferences.getIsSortByDistance(getActivity());
		 if(sortby==0)
		   byDistance.setChecked(true);
		 else
		 if(sortby==1)
		   byRating.setChecked(true);
		 else if(sortby==2)
		   byPopular.setChecked(true);
		 else if(sortby==3)
		   byRegistered.setChecked(true);
	}
	/**
	 * true means all merchants and false means offers only, the same meaning setFilterValue reads.
	 * With neither box checked, it returns true.
	 */
	public boolean getFilterValue() {
		boolean value=true;
		if(filter_All.isChecked())
		 value=true;
		else if(filter_offer.isChecked())
		 value=false;
		
		return value;
	}
	
	
	
	/**
	 * Returns the radius of the checked box; for example, distance_10 gives 10f. With none
	 * checked, it falls back to 20f, the largest choice.
	 */
	public float getDistanceValue() {
		float distance_value=(float)20;
		if(distance_5.isChecked())
			distance_value=(float)5;
		else if(distance_10.isChecked())
			distance_value=(float)10;
		else if(distance_15.isChecked())
			distance_value=(float)15;
		else if(distance_20.isChecked())
			distance_value=(float)20;
		
		return	distance_value;
	}
	/**
	 * Sets both boxes explicitly, so the pair is fully defined whatever the layout's initial state
	 * was.
	 */
	public void setFilterValue() {
		boolean filter=DGPreferences.getFilterValue(getActivity());
		if(filter) {
			filter_All.setChecked(true);
			filter_offer.setChecked(false);
		}
		else {
			filter_All.setChecked(false);
			filter_offer.setChecked(true);
		}
	}
	
	/**
	 * The stored value is compared as text, so only the exact strings "5.0", "10.0", "15.0" and
	 * "20.0" match; these are the forms String.valueOf produces for the floats getDistanceValue
	 * returns. Any other text, such as "5", checks nothing, and a null value throws on the
	 * equalsIgnoreCase call.
	 */
	public void setDistanceValue() {
		String distance_value=DGPreferences.getSeletedDistanceValue(getActivity());
		if(distance_value.equalsIgnoreCase("5.0"))
		  distance_5.setChecked(true);
		else if(distance_value.equalsIgnoreCase("10.0"))
			  distance_10.setChecked(true);
		else if(distance_value.equalsIgnoreCase("15.0"))
			  distance_15.setChecked(true);
		else if(distance_value.equalsIgnoreCase("20.0"))
			  distance_20.setChecked(true);
	}
}
