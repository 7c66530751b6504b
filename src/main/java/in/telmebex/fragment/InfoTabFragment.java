/*
 * Fills a merchant's info tab with its description, address, price range, feature flags, email, a
 * five-star rating and opening hours. onCreate takes the merchant from the static
 * DetailActivity.objMerchantDetailDO and logs an analytics view event. onCreateView then inflates
 * the layout and fills each section from that object, mostly hiding a section, and often its
 * header, when its data is missing. setstarsEnable turns the numeric rating into full, half and
 * gray star images. Opening-hour rows are inflated one per schedule entry inside a try block, so a
 * failure there is printed and the rest of the tab is kept.
 */
package in.telmebex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.telmebex.DetailActivity;
import in.telmebex.R;
import in.telmebex.json.dataobjects.v2.MerchantDetailDO;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.CalendarUtills;
import in.telmebex.utils.DeviceUtills;

import java.util.Set;

public class InfoTabFragment extends Fragment {

    /**
     * Set in onCreate from DetailActivity; onCreateView reads the merchant only through this
     * field.
     */
    public MerchantDetailDO objMerchantDetailDO;
    TextView tvAddress,
    		tvPriceRange,tvWebsite,tvDescription,tvCreditCard
    		,tvValetParking,tvParking,tvHome_Delivery;
    Button btnGetDirection;
    LinearLayout llOpenHours,llFeatures,llPriceRange,
    llDescriptionHeader,llFeatureHeader,llOpenHoursHeader,
    llCreditCard,llValetParking,llParking,llHomeDelivery;
    
    /**
     * The merchant shown is the one DetailActivity holds statically, read in onCreate, not a value
     * passed to this method.
     */
    public static InfoTabFragment newInstance(int page, String title, MerchantDetailDO objMerchantDetailDO) {
		InfoTabFragment infoTabFragment = new InfoTabFragment();
	    Bundle args = new Bundle();
	    return infoTabFragment;
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The cast requires the host to be a DetailActivity; any other host throws
        // ClassCastException here.
        DetailActivity activity = (DetailActivity) getActivity(); 
	    this.objMerchantDetailDO = DetailActivity.objMerchantDetailDO;
	    
	    // The event text dereferences objMerchantDetailDO and its info directly, so both must be
	    // non-null when the fragment is created, even though onCreateView checks them again.
	    Analytics.sendEvent(getActivity(), "Detail Screen", "Merchant Details", "view info", "user id : " + DeviceUtills.getDeviceID(getActivity()) + "; merchant id: " + this.objMerchantDetailDO.getInfo().getId());
	    
    }

   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.info_tab, container, false); 
        
        tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        tvPriceRange = (TextView) view.findViewById(R.id.tvPriceRange);
        
        tvWebsite = (TextView) view.findViewById(R.id.tvWebsite);
        tvDescription = (TextView) view.findViewById(R.id.tvDescription);
        ImageView ivStar1 = (ImageView) view.findViewById(R.id.ivStar1);
        ImageView ivStar2 = (ImageView) view.findViewById(R.id.ivStar2);
        ImageView ivStar3 = (ImageView) view.findViewById(R.id.ivStar3);
        ImageView ivStar4 = (ImageView) view.findViewById(R.id.ivStar4);
        ImageView ivStar5 = (ImageView) view.findViewById(R.id.ivStar5);
        LinearLayout llStars = (LinearLayout) view.findViewById(R.id.llStars);
        
        tvCreditCard = (TextView) view.findViewById(R.id.tvCreditCard);
        tvValetParking = (TextView) view.findViewById(R.id.tvValetParking);
        tvParking = (TextView) view.findViewById(R.id.tvParking);
        tvHome_Delivery = (TextView) view.findViewById(R.id.tvHome_Delivery);
        
        llFeatures = (LinearLayout) view.findViewById(R.id.llFeatures);
         llOpenHours = (LinearLayout) view.findViewById(R.id.llOpenHours);
        llPriceRange = (LinearLayout) view.findViewById(R.id.llPriceRange);
        llOpenHoursHeader = (LinearLayout) view.findViewById(R.id.llOpenHoursHeader);
        llDescriptionHeader = (LinearLayout) view.findViewById(R.id.llDescriptionHeader);
        llFeatureHeader = (LinearLayout) view.findViewById(R.id.llFeatureHeader);
        
        llCreditCard = (LinearLayout) view.findViewById(R.id.llCreditCard);
        llValetParking = (LinearLayout) view.findViewById(R.id.llValetParking);
        llParking = (LinearLayout) view.findViewById(R.id.llParking);
        llHomeDelivery = (LinearLayout) view.findViewById(R.id.llHomeDelivery);
        // A missing merchant or info leaves every view as inflated; missing individual fields hide
        // only their own rows or sections.
        if(objMerchantDetailDO != null) {
		    if(objMerchantDetailDO.getInfo() != null) {
		      if(objMerchantDetailDO.getInfo().getDescription() != null){
		        tvDescription.setText(objMerchantDetailDO.getInfo().getDescription().toString());
		      } else {
		    	  tvDescription.setVisibility(View.GONE);
		    	  llDescriptionHeader.setVisibility(View.GONE);
		      }
		      
		    	
		      if(objMerchantDetailDO.getInfo().getLocation() != null){
		    		  
		    	  String add1 = objMerchantDetailDO.getInfo().getLocation().getAddressLine1();
		    	  String add2 = objMerchantDetailDO.getInfo().getLocation().getAddressLine2();
		    	  String city = objMerchantDetailDO.getInfo().getLocation().getCity();
		    	  String state = objMerchantDetailDO.getInfo().getLocation().getState();
		    	  
		    	  // built only from the parts that are present
		    	  String address= "";
		    	  // With add1 "A", add2 null, city "C" and state "S", the result is "A C, S". With
		    	  // only add1 present it is "A " including the trailing space, and with only city
		    	  // it ends in ", ".
		    	  if(add1!=null)
		    		  address=add1+" ";
		    	  if(add2!=null)
		    		  address=address+add2+" ";
		    	  if(city!=null)
		    		  address=address+city+", ";
		    	  if(state!=null)
		    		  address=address+state+"";
		    	  
		    	  // The string is never null here; what matters is emptiness, which happens only
		    	  // when all four parts are null. Only the address text is hidden, and when the
		    	  // location itself is null the view keeps its layout text.
		    	  if(address != null && !address.equalsIgnoreCase("")){
		    		  tvAddress.setText(address);
		    	  }
		    	  else {
		    		  tvAddress.setVisibility(View.GONE);
		    	  }
		      }
	                // The range is shown only when both bounds exist and the maximum is not the
	                // text "0". For example, "200" and "500" display as "INR 200 - INR 500";
	                // otherwise the whole price block is hidden.
	                if(objMerchantDetailDO.getInfo().getMinimumPriceRange()!=null && 
	                		objMerchantDetailDO.getInfo().getMaximumPriceRange()!=null
	                		&& !objMerchantDetailDO.getInfo().getMaximumPriceRange().equalsIgnoreCase("0")){
	                	
	                	tvPriceRange.setText("INR "+objMerchantDetailDO.getInfo().getMinimumPriceRange()+
	                			" - INR "+objMerchantDetailDO.getInfo().getMaximumPriceRange());
	                }else{
	                	llPriceRange.setVisibility(View.GONE);
	                }
                	
                
                // Boolean.TRUE.equals treats a null flag like false, so the feature header and
                // list are hidden when no flag is true. Otherwise each row below is kept only if
                // its own flag is true.
                if(!Boolean.TRUE.equals(objMerchantDetailDO.getInfo().getCredtCardAccepted()) &&
                	!Boolean.TRUE.equals(objMerchantDetailDO.getInfo().getValetParking()) &&
                	!Boolean.TRUE.equals(objMerchantDetailDO.getInfo().getParkingAvailable()) &&
                	!Boolean.TRUE.equals(objMerchantDetailDO.getInfo().getHomeDelivery())) {
                	llFeatureHeader.setVisibility(View.GONE);
                	llFeatures.setVisibility(View.GONE);
                	
                }else {
                // The null check must come first, because the getter returns a Boolean that is
                // auto-unboxed in the second operand and would throw if null.
                if(objMerchantDetailDO.getInfo().getCredtCardAccepted()!=null &&
               		objMerchantDetailDO.getInfo().getCredtCardAccepted()) {
               	  // credit card accepted
               	tvCreditCard.setText("Accepted");
               	
                }else {
               	   llCreditCard.setVisibility(View.GONE);
               	 
                }
                
              if(objMerchantDetailDO.getInfo().getValetParking()!=null &&
               		objMerchantDetailDO.getInfo().getValetParking()) {
               	tvValetParking.setText("Available");
               	
                }else {
               	   llValetParking.setVisibility(View.GONE);
               	 
                }
                
                
              if(objMerchantDetailDO.getInfo().getParkingAvailable()!=null &&
               		objMerchantDetailDO.getInfo().getParkingAvailable()) {
               	tvParking.setText("Available");
               	
                }else {
               	   llParking.setVisibility(View.GONE);
               	 
                }
                if(objMerchantDetailDO.getInfo().getHomeDelivery()!=null &&
               		objMerchantDetailDO.getInfo().getHomeDelivery()) {
               	tvHome_Delivery.setText("Available");
               	
                }else {
               	   llHomeDelivery.setVisibility(View.GONE);
               	 
                }
                }
                
                
                // The email goes into tvWebsite; without one the text is cleared, but the view
                // stays visible.
                if(objMerchantDetailDO.getInfo().getEmail() != null
	                	&& objMerchantDetailDO.getInfo().getEmail().getEmail() != null){
	                tvWebsite.setText(objMerchantDetailDO.getInfo().getEmail().getEmail());
	            } else{
            		tvWebsite.setText("");
            	} 
		      
                // A null rating or a rating of exactly 0 hides the star row. Any other value,
                // including negatives or values above 5, shows it and lets setstarsEnable choose
                // the images.
                if(objMerchantDetailDO.getInfo().getRating() != null){
            		float rating = objMerchantDetailDO.getInfo().getRating().floatValue();
            		if(rating == 0.0f){
            			llStars.setVisibility(View.GONE);
            		} else {
            			llStars.setVisibility(View.VISIBLE);
            		}
            		
            		// Collected in display order, so index i is the star setstarsEnable treats as
            		// star number i+1.
            		ImageView[] ivStars = new ImageView[5];
            		ivStars[0] = ivStar1;
            		ivStars[1] = ivStar2;
            		ivStars[2] = ivStar3;
            		ivStars[3] = ivStar4;
            		ivStars[4] = ivStar5;
            		
            		setstarsEnable(ivStars, rating);
            		
            	} else {
            		llStars.setVisibility(View.GONE);
            	}
		    }
        }
        
        // Any exception in this block is printed and swallowed, including one from CalendarUtills
        // or a DAYS lookup. Rows added before it remain, and the open-hours header stays visible.
        try{
	        if(objMerchantDetailDO != null && objMerchantDetailDO.schedule != null && objMerchantDetailDO.schedule.size() > 0){
	        	
	        	// Each key is an open-hours string, and its value is an array of day strings that
	        	// share those hours. Rows appear in the map's key iteration order.
	        	Set<String> keys = objMerchantDetailDO.schedule.keySet();
				for (String key : keys) {
					// Inflated with a null parent, so the row has no layout params of its own;
					// addView below supplies full width and wrap-content height.
					LinearLayout llChild = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.open_hour_cell, null);
					 	
					 	TextView tvDay = (TextView) llChild.findViewById(R.id.tvDay);
					 	TextView tvTime = (TextView) llChild.findViewById(R.id.tvTime);
					 	
					 	String days = "";
					 	// Joins the mapped day names with ", " and no trailing separator. A
					 	// two-entry array gives "X, Y", where X and Y are the DAYS entries for the
					 	// two parsed indexes.
					 	for (int i = 0; i < objMerchantDetailDO.schedule.get(key).length; i++) {
					 		if(i == objMerchantDetailDO.schedule.get(key).length-1){
					 			days += CalendarUtills.DAYS[CalendarUtills.getIntFromString(objMerchantDetailDO.schedule.get(key)[i])];
					 		}else{
					 			days += CalendarUtills.DAYS[CalendarUtills.getIntFromString(objMerchantDetailDO.schedule.get(key)[i])] + ", ";
					 		}
				    		
				    	}
					 	tvDay.setText(days);
					 	tvTime.setText(CalendarUtills.getOpenHourFromString(key));
					 	llOpenHours.addView(llChild,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
	        } else {
	        	llOpenHoursHeader.setVisibility(View.GONE);
	        	llOpenHours.setVisibility(View.GONE);
	        }
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        return view;
    }
    
    /**
     * Expects an array of at least five views. The floor of the rating sets how many leading stars
     * are full, with the rest gray; a fractional rating then replaces the star at the floor index
     * with a half star. For 3.5, floor 3 makes stars 0 to 2 full and 3 and 4 gray, then 3 < 3.5 <
     * 4 turns star 3 to half. Values from 5 up to below 6 show five full stars, and 6 or more
     * falls to the all-gray branch.
     */
    public void setstarsEnable(ImageView[] ivStars, float rating){
    	
    	if(Math.floor(rating) == 5.0){
    		ivStars[0].setBackgroundResource(R.drawable.new_star);
    		ivStars[1].setBackgroundResource(R.drawable.new_star);
    		ivStars[2].setBackgroundResource(R.drawable.new_star);
    		ivStars[3].setBackgroundResource(R.drawable.new_star);
    		ivStars[4].setBackgroundResource(R.drawable.new_star);

    	} else if(Math.floor(rating) == 4.0){
    		ivStars[0].setBackgroundResource(R.drawable.new_star);
    		ivStars[1].setBackgroundResource(R.drawable.new_star);
    		ivStars[2].setBackgroundResource(R.drawable.new_star);
    		ivStars[3].setBackgroundResource(R.drawable.new_star);
    		ivStars[4].setBackgroundResource(R.drawable.new_star_gray);
    	} else if(Math.floor(rating) == 3.0){
    		ivStars[0].setBackgroundResource(R.drawable.new_star);;
    		ivStars[1].setBackgroundResource(R.drawable.new_star);
    		ivStars[2].setBackgroundResource(R.drawable.new_star);
    		ivStars[3].setBackgroundResource(R.drawable.new_star_gray);
    		ivStars[4].setBackgroundResource(R.drawable.new_star_gray);
    	} else if(Math.floor(rating) == 2.0){
    		ivStars[0].setBackgroundResource(R.drawable.new_star);;
    		ivStars[1].setBackgroundResource(R.drawable.new_star);
    		ivStars[2].setBackgroundResource(R.drawable.new_star_gray);
    		ivStars[3].setBackgroundResource(R.drawable.new_star_gray);
    		ivStars[4].setBackgroundResource(R.drawable.new_star_gray);
    	} else if(Math.floor(rating) == 1.0){
    		ivStars[0].setBackgroundResource(R.drawable.new_star);;
    		ivStars[1].setBackgroundResource(R.drawable.new_star_gray);
    		ivStars[2].setBackgroundResource(R.drawable.new_star_gray);
    		ivStars[3].setBackgroundResource(R.drawable.new_star_gray);
    		ivStars[4].setBackgroundResource(R.drawable.new_star_gray);
    	} else {
    		ivStars[0].setBackgroundResource(R.drawable.new_star_gray);;
    		ivStars[1].setBackgroundResource(R.drawable.new_star_gray);
    		ivStars[2].setBackgroundResource(R.drawable.new_star_gray);
    		ivStars[3].setBackgroundResource(R.drawable.new_star_gray);
    		ivStars[4].setBackgroundResource(R.drawable.new_star_gray);
    	}
		
		// The bounds are strict, so whole-number ratings get no half star, at most one branch
		// matches, and ratings of 5 or more, or 0 or less, get none.
		if(rating>4 && rating<5){
    		ivStars[4].setBackgroundResource(R.drawable.half_star);
    	} else if(rating>3 && rating<4){
    		ivStars[3].setBackgroundResource(R.drawable.half_star);
    	} else if(rating>2 && rating<3){
    		ivStars[2].setBackgroundResource(R.drawable.half_star);
    	} else if(rating>1 && rating<2){
    		ivStars[1].setBackgroundResource(R.drawable.half_star);
    	} else if(rating>0 && rating<1){
    		ivStars[0].setBackgroundResource(R.drawable.half_star);
    	}
    	
    }
}
