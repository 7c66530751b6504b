/*
 * Provides a contact form inside the BaseActivity shell: it hides the header icons, inflates the
 * form into llBodyLayout, and fills the subject from a fixed list shown in a dialog. Send builds a
 * mailto URI and opens an app chooser with request code 1001. When that request returns,
 * onActivityResult shows a confirmation popup whose OK button closes the screen. A static helper
 * builds and posts a notification that opens either a web link or SolonlistActivity.
 */
package in.telmebex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.telmebex.json.dataobjects.v2.ItemCategoriesDO;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.DeviceUtills;

public class ContactUsActivity extends BaseActivity {

	@Override
	public void initializeControls() {
		tvTitle.setText("Contact Us");
		ivMenu.setVisibility(View.GONE);
		ivToggleMapList.setVisibility(View.GONE);
		ivNotification.setVisibility(View.GONE);

		// Inflating with a null parent ignores the root's XML layout params, so explicit
		// MATCH_PARENT params are passed when the view is added to llBodyLayout.
		LinearLayout llContactUs = (LinearLayout) getLayoutInflater().inflate(
				R.layout.contactus, null);

		// The subject is held in a TextView that the dialog below fills, not text the user types
		// in directly.
		final TextView etSubject = (TextView) llContactUs
				.findViewById(R.id.etSubject);
		final EditText etMessage = (EditText) llContactUs
				.findViewById(R.id.etMessage);

		Button btnSend = (Button) llContactUs.findViewById(R.id.btnSend);
		Button btnCancel = (Button) llContactUs.findViewById(R.id.btnCancel);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event label includes the device ID so cancels can be told apart per device.
				Analytics.sendEvent(
						ContactUsActivity.this,
						"ContactUS Screen",
						"Settings",
						"Contact Us", "Cancel; user id : "
								+ DeviceUtills
										.getDeviceID(ContactUsActivity.this));
				// Result code 11111 tells the calling screen the form was cancelled rather than
				// sent.
				setResult(11111);
				finish();
			}
		});

		etSubject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog's which index selects from this array; for example, which = 2 puts
				// "Incorrect information for a Store" into the subject.
				final String[] subjects = {
						"Not receiving activation code",
						"Appointment booking related",
						"Incorrect information for a Store",
						"Add a new Merchant / Store",
						"Add a Sale / Discount / Announcement",
						"Any other feedback" };

				AlertDialog.Builder alert = new AlertDialog.Builder(
						ContactUsActivity.this);

				alert.setTitle("Subject").setItems(subjects,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								etSubject.setText(subjects[which]);

							}
						});
				alert.create();
				alert.show();

			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent send = new Intent(Intent.ACTION_SENDTO);
				// Uri.encode percent-encodes each part so spaces, '&' or '?' in the subject or
				// message cannot break the query string. For example, "Any other feedback" becomes
				// "Any%20other%20feedback".
				String uriText = "mailto:"
						+ Uri.encode("contact@acme.example")
						+ "?subject="
						+ Uri.encode(etSubject.getText().toString()) + "&body="
						+ Uri.encode(etMessage.getText().toString());
				Uri uri = Uri.parse(uriText);

				send.setData(uri);
				Analytics.sendEvent(
						ContactUsActivity.this,
						"ContactUS Screen",
						"Settings",
						"Contact Us", "Submit; user id : "
								+ DeviceUtills
										.getDeviceID(ContactUsActivity.this));

				// Request code 1001 is the value onActivityResult checks to show the confirmation
				// popup.
				startActivityForResult(
						Intent.createChooser(send, "Send mail..."), 1001);

			}
		});

		llBodyLayout
				.addView(llContactUs, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * This screen has no category content, so both category callbacks do nothing.
	 */
	@Override
	public void loadCategoryRelatedData(String Category) {

	}

	@Override
	public void loadCategoryRelatedData(ItemCategoriesDO Category) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The popup appears for request 1001 whatever the resultCode is, so it also shows when the
		// user backs out of the chooser.
		if (requestCode == 1001) {

			final Dialog dialog = new Dialog(ContactUsActivity.this,
					R.style.Theme_Dialog);
			dialog.setContentView(R.layout.contactus_popup);

			Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

			btnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();
					// Dismissing before finish keeps the dialog from outliving its window when the
					// activity closes.
					finish();
				}
			});

			dialog.show();
		}
		// super runs for every request code, including 1001.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a self-cancelling notification with sound and vibration. A non-empty link opens a
	 * browser view; a null or empty link opens SolonlistActivity with notification extras.
	 */
	private static void generateGernalNotification(Context context,
			String message, String link, String name, String type) {
		int icon = R.drawable.notif;
		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The object created here is replaced in both branches by the builder result, and only
		// that result is posted.
		Notification notification = new Notification(icon, message, when);
		String title = "Acme Customer Service";

		Intent notificationIntent = null;

		PendingIntent pendingIntent = null;

		if (link != null && !link.equalsIgnoreCase("")) {

			if (!link.startsWith("http://") && !link.startsWith("https://")) {
				link = "http://" + link;
			}
			notificationIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(link));
			notificationIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			pendingIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			notification = new Notification.Builder(context).setSmallIcon(icon).setWhen(when)
					.setContentTitle(title).setContentText(message).setContentIntent(pendingIntent).build();
		} else {
			// These extras mark the launch as coming from a notification and carry the message,
			// the type and an empty merchant ID.
			notificationIntent = new Intent(context, SolonlistActivity.class);
			notificationIntent.putExtra("isApproved", true);
			notificationIntent.putExtra("type", type);
			notificationIntent.putExtra("isFromNotification", true);
			notificationIntent.putExtra("NotificationMessage", message);
			notificationIntent.putExtra("NotificationMerchantID", "");

			pendingIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			notification = new Notification.Builder(context).setSmallIcon(icon).setWhen(when)
					.setContentTitle(title).setContentText(message).setContentIntent(pendingIntent).build();
		}

		// FLAG_AUTO_CANCEL removes the notification when it is tapped, and the defaults add the
		// system sound and vibration.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;

		notification.defaults |= Notification.DEFAULT_VIBRATE;

		// The fixed ID 0 means each new notification from this helper replaces the previous one
		// instead of stacking.
		notificationManager.notify(0, notification);
	}

}
