/*
 * A settings screen. It inflates a preference layout into the inherited body view and wires its
 * rows to open the appointment, terms, contact and ringtone picker screens. It also drives four
 * notification toggles. Each toggle's state is held twice: as a flag in DGPreferences and as the
 * button's "ON"/"OFF" tag, with a matching on/off background. Click handlers read the tag to
 * decide the next state, then write both the tag and the flag. Turning on any of the last three
 * toggles also turns the first one on. After the initial load and after every toggle click, four
 * analytics events report all four tags.
 */
package in.telmebex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.telmebex.Common.DGPreferences;
import in.telmebex.json.dataobjects.v2.ItemCategoriesDO;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.DeviceUtills;

public class PreferenceScreen extends BaseActivity {

	LinearLayout llAparels, llBags, llCategories, llContactUs, llFootwears, llJewellery, llMapLayout, llMenuCategory,
			llPreference, llSalons, llSpa, llTellaFriend;
	LinearLayout llSettingLayout, llNotification, llNotification2, llNotification3, llNotification4;
	TextView tvApparels, tvBags, tvFA, tvFootwears, tvNoFound, tvSalons, tvSpa;
	TextView tvTC, tvContactUs, tvAppointment, tvNotiTone;
	Button toggleNoti1, toggleNoti2, toggleNoti3, toggleNoti4;
	public boolean isFromNotification = false;
	public boolean isApproved = true;
	public String MerchantName = "";
	public String NotificationMessage = "";

	/**
	 * Relies on inherited views (ivToggleMapList, ivNotification, tvTitle, llBodyLayout) already
	 * being set, since each is dereferenced without a null check.
	 */
	@Override
	public void initializeControls() {

		ivToggleMapList.setVisibility(View.GONE);
		ivNotification.setVisibility(View.VISIBLE);
		// Inflated with no parent, so the layout's root params are not applied here; explicit
		// MATCH_PARENT params are supplied when it is added to llBodyLayout at the end.
		llSettingLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.preference_screen, null);

		tvTC = (TextView) llSettingLayout.findViewById(R.id.tvTC);
		tvContactUs = (TextView) llSettingLayout.findViewById(R.id.tvContactUs);
		tvAppointment = (TextView) llSettingLayout
				.findViewById(R.id.tvAppointment);
		tvNotiTone = (TextView) llSettingLayout.findViewById(R.id.tvNotiTone);
		llNotification = (LinearLayout) llSettingLayout
				.findViewById(R.id.llNotification);
		llNotification2 = (LinearLayout) llSettingLayout
				.findViewById(R.id.llNotification2);
		llNotification3 = (LinearLayout) llSettingLayout
				.findViewById(R.id.llNotification3);
		llNotification4 = (LinearLayout) llSettingLayout
				.findViewById(R.id.llNotification4);

		toggleNoti1 = (Button) llSettingLayout.findViewById(R.id.toggleNoti1);
		toggleNoti2 = (Button) llSettingLayout.findViewById(R.id.toggleNoti2);
		toggleNoti3 = (Button) llSettingLayout.findViewById(R.id.toggleNoti3);
		toggleNoti4 = (Button) llSettingLayout.findViewById(R.id.toggleNoti4);

		tvTitle.setText("Settings");

		tvAppointment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(PreferenceScreen.this,
						AppointmentActivity.class);
				startActivity(in);
			}
		});
		tvTC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.sendEvent(PreferenceScreen.this, "Setting Screen",
						"Settings", "Terms & Condition",
						"user id : " + DeviceUtills.getDeviceID(PreferenceScreen.this));

				Intent in = new Intent(PreferenceScreen.this,
						TermsScreen.class);
				startActivity(in);
			}
		});
		tvContactUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 11110 has no branch in onActivityResult here, so its result only
				// reaches the superclass call there.
				startActivityForResult(new Intent(PreferenceScreen.this,
						ContactUsActivity.class), 11110);
			}
		});

		tvNotiTone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent ringtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
				ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
				// Passing the stored URI lets the picker preselect the current tone; request code
				// 5 is the one onActivityResult matches to store the new choice.
				ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,Uri.parse(DGPreferences.getNotificationURI(PreferenceScreen.this)));
				startActivityForResult(ringtoneIntent, 5);
			}
		});

		// Each toggle's tag must be set here before any click, because every click handler calls
		// getTag().toString() and a null tag would throw.
		if (DGPreferences.getIsNotificationEnabled(PreferenceScreen.this)) {
			toggleNoti1
					.setBackgroundResource(R.drawable.on);
			toggleNoti1.setTag("ON");
		} else {
			toggleNoti1
					.setBackgroundResource(R.drawable.off);
			toggleNoti1.setTag("OFF");
		}
		if (DGPreferences.getIsNotificationReviewEnabled(PreferenceScreen.this)) {
			toggleNoti2
					.setBackgroundResource(R.drawable.on);
			toggleNoti2.setTag("ON");
		} else {
			toggleNoti2
					.setBackgroundResource(R.drawable.off);
			toggleNoti2.setTag("OFF");
		}
		if (DGPreferences.getIsNotificationAppointment(PreferenceScreen.this)) {
			toggleNoti3
					.setBackgroundResource(R.drawable.on);
			toggleNoti3.setTag("ON");
		} else {
			toggleNoti3
					.setBackgroundResource(R.drawable.off);
			toggleNoti3.setTag("OFF");
		}
		if (DGPreferences.getIsNotificationFav(PreferenceScreen.this)) {
			toggleNoti4
					.setBackgroundResource(R.drawable.on);
			toggleNoti4.setTag("ON");
		} else {
			toggleNoti4
					.setBackgroundResource(R.drawable.off);
			toggleNoti4.setTag("OFF");
		}

		// Reports the four states loaded from preferences once, when the controls are set up.
		sendNotificationEventsForAnalytics();
		// The master toggle switches all notification types on or off together
		toggleNoti1.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				// The next state comes from the button's tag, not from preferences, so tag and
				// stored flag must stay in step; the match ignores case.
				boolean isOn = toggleNoti1.getTag().toString()
						.equalsIgnoreCase("ON") ? true : false;
				if (isOn) {

					// Example: all four ON, master clicked, so all four flags are stored false and
					// all four buttons show off with tag OFF; clicking again sets all four back to
					// true and ON.
					DGPreferences.storeIsNotificationEnabled(
							PreferenceScreen.this, false);
					toggleNoti1
							.setBackgroundResource(R.drawable.off);
					toggleNoti1.setTag("OFF");
					DGPreferences.storeIsNotificationReviewEnabled(
							PreferenceScreen.this, false);
					toggleNoti2
							.setBackgroundResource(R.drawable.off);
					toggleNoti2.setTag("OFF");
					DGPreferences.storeIsNotificationAppointment(
							PreferenceScreen.this, false);
					toggleNoti3
							.setBackgroundResource(R.drawable.off);
					toggleNoti3.setTag("OFF");
					DGPreferences.storeIsNotificationFav(
							PreferenceScreen.this, false);
					toggleNoti4
							.setBackgroundResource(R.drawable.off);
					toggleNoti4.setTag("OFF");

				} else {
					DGPreferences.storeIsNotificationEnabled(
							PreferenceScreen.this, true);
					toggleNoti1
							.setBackgroundResource(R.drawable.on);
					toggleNoti1.setTag("ON");
					DGPreferences.storeIsNotificationReviewEnabled(
							PreferenceScreen.this, true);
					toggleNoti2
							.setBackgroundResource(R.drawable.on);
					toggleNoti2.setTag("ON");
					DGPreferences.storeIsNotificationAppointment(
							PreferenceScreen.this, true);
					toggleNoti3
							.setBackgroundResource(R.drawable.on);
					toggleNoti3.setTag("ON");
					DGPreferences
							.storeIsNotificationFav(PreferenceScreen.this, true);
					toggleNoti4
							.setBackgroundResource(R.drawable.on);
					toggleNoti4.setTag("ON");

				}
				sendNotificationEventsForAnalytics();
			}
		});
		toggleNoti2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning this toggle off leaves the master alone, so the master can stay ON with
				// every sub-toggle OFF.
				boolean isOn = toggleNoti2.getTag().toString()
						.equalsIgnoreCase("ON") ? true : false;
				if (isOn) {
					DGPreferences.storeIsNotificationReviewEnabled(
							PreferenceScreen.this, false);
					toggleNoti2
							.setBackgroundResource(R.drawable.off);
					toggleNoti2.setTag("OFF");

				} else {

					DGPreferences.storeIsNotificationReviewEnabled(
							PreferenceScreen.this, true);

					toggleNoti2
							.setBackgroundResource(R.drawable.on);
					toggleNoti2.setTag("ON");
					// Enabling a sub-toggle forces the master on too, so these handlers never
					// leave the master OFF while a sub-toggle they just enabled is ON.
					DGPreferences.storeIsNotificationEnabled(
							PreferenceScreen.this, true);
					toggleNoti1
							.setBackgroundResource(R.drawable.on);
					toggleNoti1.setTag("ON");
				}
				sendNotificationEventsForAnalytics();
			}
		});
		toggleNoti3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern as the review toggle: off affects only this flag, on also switches
				// the master on.
				boolean isOn = toggleNoti3.getTag().toString()
						.equalsIgnoreCase("ON") ? true : false;
				if (isOn) {
					DGPreferences.storeIsNotificationAppointment(
							PreferenceScreen.this, false);
					toggleNoti3
							.setBackgroundResource(R.drawable.off);
					toggleNoti3.setTag("OFF");

				} else {
					DGPreferences.storeIsNotificationAppointment(
							PreferenceScreen.this, true);
					toggleNoti3
							.setBackgroundResource(R.drawable.on);
					toggleNoti3.setTag("ON");
					// Example: master OFF, all subs OFF, appointment clicked, giving appointment
					// ON and master ON while review and favorites stay OFF.
					DGPreferences.storeIsNotificationEnabled(
							PreferenceScreen.this, true);
					toggleNoti1
							.setBackgroundResource(R.drawable.on);
					toggleNoti1.setTag("ON");
				}
				sendNotificationEventsForAnalytics();
			}
		});
		toggleNoti4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern as the review and appointment toggles, applied to the favorites
				// flag.
				boolean isOn = toggleNoti4.getTag().toString()
						.equalsIgnoreCase("ON") ? true : false;
				if (isOn) {
					DGPreferences.storeIsNotificationFav(
							PreferenceScreen.this, false);
					toggleNoti4
							.setBackgroundResource(R.drawable.off);
					toggleNoti4.setTag("OFF");

				} else {
					DGPreferences
							.storeIsNotificationFav(PreferenceScreen.this, true);
					toggleNoti4
							.setBackgroundResource(R.drawable.on);
					toggleNoti4.setTag("ON");
					DGPreferences.storeIsNotificationEnabled(
							PreferenceScreen.this, true);
					toggleNoti1
							.setBackgroundResource(R.drawable.on);
					toggleNoti1.setTag("ON");
				}
				sendNotificationEventsForAnalytics();
			}
		});

		// The screen content only becomes visible once added to the inherited body container,
		// after all listeners are attached.
		llBodyLayout.addView(llSettingLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Always sends four events, one per toggle, each carrying that toggle's current tag and the
	 * device ID. A single click therefore also re-reports toggles it did not change, and each tag
	 * must be non-null.
	 */
	public void sendNotificationEventsForAnalytics()
	{
		Analytics.sendEvent(PreferenceScreen.this, "Setting Screen", "Settings",
				"Notifications", 
				"All Notification : " + toggleNoti1.getTag().toString() + "; user id : " + DeviceUtills.getDeviceID(PreferenceScreen.this));	
		
		Analytics.sendEvent(PreferenceScreen.this, "Setting Screen", "Settings",
				"Notifications", 
				"Review Notification : " + toggleNoti2.getTag().toString() + "; user id : " + DeviceUtills.getDeviceID(PreferenceScreen.this));	
		
		Analytics.sendEvent(PreferenceScreen.this, "Setting Screen", "Settings",
				"Notifications", 
				"Appointment Notifications : " + toggleNoti3.getTag().toString() + "; user id : " + DeviceUtills.getDeviceID(PreferenceScreen.this));	
		
		Analytics.sendEvent(PreferenceScreen.this, "Setting Screen", "Settings",
				"Notifications", 
				"Favorites Notifications : " + toggleNoti4.getTag().toString() + "; user id : " + DeviceUtills.getDeviceID(PreferenceScreen.this));	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a confirmed result for request code 5 (the ringtone picker) is handled; in that
		// case data is dereferenced without a null check.
		if(resultCode == RESULT_OK && requestCode==5){
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri != null) {
				// Stored as a string so the picker can be reopened with Uri.parse of this value as
				// its preselected tone.
				DGPreferences.storeNotificationURI(this, uri.toString());
			} else {
				// "Silent" picked: fall back to the default notification tone
				DGPreferences.storeNotificationURI(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
			}		
		}
		
		// Called for every request and result code, including cancelled picks and the contact
		// screen's 11110.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Stores the chosen category name, updates the inherited selection state, then opens
	 * SolonlistActivity with IsMenushown set to false.
	 */
	@Override
	public void loadCategoryRelatedData(String Category) {
		DGPreferences.storeSelectedCategoryValue(PreferenceScreen.this,
				Category);
		setCategorySelection(Category);
		Intent i = new Intent(PreferenceScreen.this, SolonlistActivity.class);
		i.putExtra("IsMenushown", false);
		startActivity(i);
	}

	/**
	 * Same flow as the String overload, but only getName() is persisted while the whole object
	 * goes to setCategorySelection; Category must be non-null.
	 */
	@Override
	public void loadCategoryRelatedData(ItemCategoriesDO Category) {
		DGPreferences.storeSelectedCategoryValue(PreferenceScreen.this,
				Category.getName());
		setCategorySelection(Category);
		Intent i = new Intent(PreferenceScreen.this, SolonlistActivity.class);
		i.putExtra("IsMenushown", false);
		startActivity(i);
	}

}
