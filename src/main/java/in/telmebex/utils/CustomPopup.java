/*
 * Builds a dialog from R.layout.popup with a title, a message and two optional buttons, all hidden
 * at first. Each constructor runs initializeControl right after super, so the views exist before
 * any setter is called. Callers then reveal parts through setPupopTitle, setPupoMessage,
 * getLeftButton and getRightButton, which make the matching view visible and, for the buttons,
 * return it so a click listener can be attached.
 */
package in.telmebex.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.telmebex.R;

public class CustomPopup extends Dialog {

     Button btnOk,btnCancel;
     TextView tvTitle,tvMessage;
     
     public CustomPopup(Context context ) {
    	 super(context);
    	 initializeControl();
    	 
     }

     public CustomPopup(Context context, int theme) {
          super(context, theme);
          initializeControl();
          
     }

     protected CustomPopup(Context context, boolean cancelable,
                                       DialogInterface.OnCancelListener cancelListener) {
          super(context, cancelable, cancelListener);
          initializeControl();
         
     }
     /**
      * Null or empty text hides a button; other text is set but visibility is left as it was, so a
      * button hidden by initializeControl stays hidden. Left maps to btnCancel, right to btnOk.
      */
     public void setButtonText(String LeftText, String RightText){
    	 if(LeftText==null || LeftText.equalsIgnoreCase("")){
    		 btnCancel.setVisibility(View.GONE);
    	 }
    	 else{
    		 btnCancel.setText(LeftText);
    	 }
    	 
    	 if(RightText==null || RightText.equalsIgnoreCase("")){
    		 btnOk.setVisibility(View.GONE);
    	 }
    	 else{
    		 btnOk.setText(RightText);
    	 }
    	 
     }
     private void initializeControl(){
         setContentView(R.layout.popup);
	   	 tvTitle=(TextView)findViewById(R.id.tvTilte);
	   	 tvMessage=(TextView)findViewById(R.id.tvMessage);
	     btnOk=(Button)findViewById(R.id.btnOk);
	     btnCancel=(Button)findViewById(R.id.btnCancel);
	     btnCancel.setVisibility(View.GONE);
	     btnOk.setVisibility(View.GONE);
	     tvTitle.setVisibility(View.GONE);
	     // INVISIBLE, unlike the GONE calls above, keeps the message's space in the layout while
	     // it has no text.
	     tvMessage.setVisibility(View.INVISIBLE);
     }

     public Button getRightButton(String RightText){
    	
    		 btnOk.setText(RightText);
    		 btnOk.setVisibility(View.VISIBLE);
    	 
    	 return btnOk;
     }
     
     public Button getLeftButton(String LeftText){
    	 
    	 btnCancel.setText(LeftText);
    	 btnCancel.setVisibility(View.VISIBLE);
    	 
    	 return btnCancel;
     }
     
     
     
     public void setPupopTitle(String strTitle){
    	 
    	 tvTitle.setVisibility(View.VISIBLE);
    	 tvTitle.setText(strTitle);
    	 
     }
     public void setPupoMessage(String strMessage){
    	 tvMessage.setVisibility(View.VISIBLE);
    	 tvMessage.setText(strMessage);
    	 
     }
}
