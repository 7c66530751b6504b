/*
 * Tells the user that a review they wrote was rejected, naming the merchant from the intent extras
 * and the user from DGPreferences. Tapping the body text opens TermsScreen, and the button closes
 * the screen. When a new intent reaches the running activity, onNewIntent reads the extras again
 * and rebuilds only the body text.
 */
package in.telmebex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.telmebex.Common.DGPreferences;

public class RejectReviewScreen extends Activity {

	TextView tvTitle, tvusername, tvBody1;
	Button btnSubmit;
	/**
	 * These fields are filled from extras, but only MerchantName appears in the shown text.
	 */
	public boolean isFromNotification = false;
	public boolean isApproved = true;
	public String MerchantName = "";
	public String NotificationMessage = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reject_revice_screen);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvusername = (TextView) findViewById(R.id.tvusername);
		tvBody1 = (TextView) findViewById(R.id.tvBody1);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		try {
			// With no extras, getExtras() is null and the exception is caught, so the field
			// defaults stay in place.
			isApproved = getIntent().getExtras().getBoolean("isApproved");
			isFromNotification = getIntent().getExtras().getBoolean(
					"isFromNotification");
			NotificationMessage = getIntent().getExtras().getString(
					"NotificationMessage");
			MerchantName = getIntent().getExtras().getString("MerchantName");
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvTitle.setText("Your Recent Review");
		tvusername.setText("Dear " + DGPreferences.getUserName(this) + ",");
		tvBody1.setText(Html.fromHtml("Thank you for writing a review on appsite.example for "
				+ MerchantName
				+ ". We take user reviews very seriously and to ensure adequate quality of review content, we moderate the ratings / reviews on an on-going basis. Unfortunately, your review did not meet the desired guidelines which can also be referred to in our usage <u>Terms and Conditions</u>."));
		// The whole body paragraph is clickable, not just the underlined words.
		tvBody1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RejectReviewScreen.this,
						TermsScreen.class);
				startActivity(intent);
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.e("onNewIntent", "Called");
		try {
			// Reads extras from the new intent, not from getIntent(), so the body reflects the
			// latest notification.
			isApproved = intent.getExtras().getBoolean("isApproved");
			isFromNotification = intent.getExtras().getBoolean(
					"isFromNotification");
			NotificationMessage = intent.getExtras().getString(
					"NotificationMessage");
			MerchantName = intent.getExtras().getString("MerchantName");
		} catch (Exception e) {
			e.printStackTrace();
		}

		tvBody1.setText(Html.fromHtml("Thank you for writing a review on appsite.example for "
				+ MerchantName
				+ ". We take user reviews very seriously and to ensure adequate quality of review content, we moderate the ratings / reviews on an on-going basis. Unfortunately, your review did not meet the desired guidelines which can also be referred to in our usage <u>Terms and Conditions</u>."));
		super.onNewIntent(intent);
	}
}
