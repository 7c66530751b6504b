/*
 * Handles the install-referral broadcast: it URL-decodes the "referrer" extra, reads it as a query
 * string, and saves utm_content as the promo code. It then broadcasts
 * Registration_Activity.ACTION_GOTPROMOCODE so that registration can pick the code up.
 */
package in.telmebex.Common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import in.telmebex.Registration_Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InstallReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e("referrer","referrer: ");
    	
       String rawReferrerString = intent.getStringExtra("referrer");
        if(rawReferrerString != null){
        	trackReferrerAttributes(  rawReferrerString,context);
        }
    }

    private void trackReferrerAttributes(String aReferrerString,Context context)
    {

    	String referrerString  = "" ;
    	try {
			// The referrer arrives URL-encoded; an unsupported charset ends processing without
			// storing anything.
			referrerString = URLDecoder.decode(aReferrerString, "UTF-8");
			Log.e("referrer","referrer: "+ referrerString);
		} catch (UnsupportedEncodingException e1) {
			return;
		}
    	
    	 if(referrerString == null || referrerString.equalsIgnoreCase("")){
    		 return;
    	 }
        // Prefixing "?" makes Uri treat the whole string as a query, so
        // "utm_source=a&utm_content=X" yields utm_content "X".
        Uri uri = Uri.parse("?" + referrerString);
        String utm_source = "";
        String utm_content = "";

        try
        {
            utm_source = uri.getQueryParameter("utm_source");
            Log.e("referrer","source: "+ utm_source);
        }
        catch (UnsupportedOperationException e)
        {
            // this Uri was _not_ hierarchical
        }

        try
        {
            utm_content = uri.getQueryParameter("utm_content");
            Log.e("referrer","content: "+ utm_content);
        }
        catch (UnsupportedOperationException e)
        {
            // this Uri was _not_ hierarchical
        	return;
        }
        
        // getQueryParameter returns null when utm_content is absent, and that null is stored and
        // broadcast as is.
        DGPreferences.storePromocode(context,utm_content);
        
           context.sendBroadcast(new Intent(Registration_Activity.ACTION_GOTPROMOCODE));
    }
}
