/*
 * Shows a 24-hour picker with a limited hour range and minutes in 15-minute steps. On attach it
 * finds the inner hour and minute NumberPickers by reflection and reconfigures them;
 * getCurrentMinute maps the minute wheel's index back to minutes, and setMinMaxTime resets the
 * hour range through the same lookup.
 */
package in.telmebex.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import in.telmebex.Common.Appconstant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Custom_TimePicker extends TimePicker {
    private static final int TIME_PICKER_INTERVAL = 15;

    public Custom_TimePicker(Context context) {
        super(context);
    }
    public Custom_TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    
    }


    @Override
    public Integer getCurrentMinute() {
        // The minute wheel holds an index, not minutes: index 2 times 15 gives 30, and index 3
        // gives 45.
        return super.getCurrentMinute()*TIME_PICKER_INTERVAL;
    }

    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    protected void onAttachedToWindow() {
    	
    	super.onAttachedToWindow();
    	try {
			//Set 24 hours view
    		setIs24HourView(true);

			// If the internal R$id lookup fails, the exception is printed and the stock wheels
			// remain.
			Class<?> classForid = Class.forName("com.android.internal.R$id");

			Field minuteField = classForid.getField("minute");
			
			Field hourField = classForid.getField("hour");
			
			
			setIs24HourView(true);
			
			
			//Set Your Desired Hour
			 NumberPicker mHourSpinner =(NumberPicker)  findViewById(hourField.getInt(null));
			 mHourSpinner.setMinValue(Appconstant.minValue);
			 mHourSpinner.setMaxValue(Appconstant.maxValue);
			
			
			  //Minutes are shown in steps of TIME_PICKER_INTERVAL
			  NumberPicker mMinuteSpinner =(NumberPicker)  findViewById(minuteField.getInt(null));
			  
			  mMinuteSpinner.setMinValue(0);
			  // 60/15 - 1 = 3, so the wheel has indices 0 to 3, labelled 00, 15, 30 and 45 by the
			  // loop below.
			  mMinuteSpinner.setMaxValue((60/TIME_PICKER_INTERVAL)-1);
			  List<String> displayedValues = new ArrayList<String>();
	          for(int i=0; i<60; i+=TIME_PICKER_INTERVAL) {
	              displayedValues.add(String.format("%02d", i));
	          }
	          mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[0]));

		} catch (Exception e1) {
			e1.printStackTrace();
		}
    	
    
    	
    }
    /**
     * A range set before the view is attached is replaced in onAttachedToWindow by
     * Appconstant.minValue and maxValue.
     */
    public void setMinMaxTime(int Min,int Max){
    	try {
			Class<?> classForid = Class.forName("com.android.internal.R$id");

			Field hourField = classForid.getField("hour");
			
			
			//Set Your Desired Hour
			 NumberPicker mHourSpinner =(NumberPicker)  findViewById(hourField.getInt(null));
			 mHourSpinner.setMinValue(Min);
			 mHourSpinner.setMaxValue(Max);
    	} catch (Exception e1) {
			e1.printStackTrace();
		}
    	
    }
   

   
    
    
}
