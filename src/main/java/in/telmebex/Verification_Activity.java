/*
 * Checks the one-time code that a server sends by SMS after a phone number is entered. The number
 * and any known name come in through intent extras. While the screen is in front, an SMS receiver
 * can fill the code field automatically. Resend repeats the register request, and OK sends name
 * and code to verifyConsumer. On success it stores the token, phone, name, favourite category and
 * any referring merchant, opens the next screen, sets result 7777 and finishes. Failures show a
 * popup and clear the code. showLoder and hideLoder share one progress dialog and always act on
 * the UI thread.
 */
package in.telmebex;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.telmebex.Common.DGPreferences;
import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLError;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.businesslayer.DataListener;
import in.telmebex.businesslayer.UserBL;
import in.telmebex.json.dataobjects.VerificationUser;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.CustomPopup;
import in.telmebex.utils.DeviceUtills;
import in.telmebex.utils.MyProgressDialog;
import in.telmebex.webaccess.WASoapClient;

import org.json.JSONObject;

import java.util.HashMap;

public class Verification_Activity extends Activity implements DataListener {
	EditText etName;
	/**
	 * From the "phone" extra; sent in both resend and verify requests and stored on success.
	 */
	String Mobilenumber;
	EditText etPasscode;
	Button btnOk;
	TextView tvResend;
	String from;
	ImageView ivInfo;
	/**
	 * From the "name" extra; must be non-null because onCreate calls equalsIgnoreCase on it, and a
	 * non-empty value prefills the name field.
	 */
	String existingName;
	String code;
	/**
	 * Incoming SMS broadcast action; delivering it to this receiver requires the SMS receive
	 * permission.
	 */
	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	
	/**
	 * Created on first showLoder call and reused afterwards; only touched on the UI thread.
	 */
	protected MyProgressDialog progressDialog;
	/**
	 * Receives SMS broadcasts only while registered, from onResume to onPause.
	 */
	BroadcastReceiver reciever = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(SMS_RECEIVED)) {

				// The loader covers PDU parsing and is hidden at the end whether or not a code was
				// found.
				showLoder("Fetching Code from SMS...");

				// Retrieves a map of extended data from the intent.
				final Bundle bundle = intent.getExtras();

				// Holds the raw PDU byte arrays of one incoming SMS, one per part.
				final Object[] pdusObj = (Object[]) bundle.get("pdus");

				SmsMessage[] messages = new SmsMessage[pdusObj.length];

				String MessageBody = "";
				for (int i = 0; i < pdusObj.length; i++) {
					messages[i] = SmsMessage
							.createFromPdu((byte[]) pdusObj[i]);

					// Only parts whose sender address contains "DSGIRL" count, and each match
					// overwrites MessageBody, so for several matching parts only the last part's
					// body is kept.
					if (messages[i].getDisplayOriginatingAddress()
							.toString().contains("DSGIRL"))
						MessageBody = messages[i].getMessageBody();

				}

				// An empty body means no part matched, and the field keeps its current text. For
				// "483920 is your code", indexOf finds the space at 6 and the field gets "483920".
				if (!MessageBody.equalsIgnoreCase("")) {
					// The code is the first word of the message
					int codeEnd = MessageBody.indexOf(" ");
					String code = codeEnd >= 0 ? MessageBody.substring(0,
							codeEnd) : MessageBody;
					etPasscode.setText(code.trim());
				}
				hideLoder();
			}

		}

	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verification);

        etPasscode = (EditText) findViewById(R.id.etPasscode);
        etName = (EditText) findViewById(R.id.etName);
        btnOk = (Button) findViewById(R.id.btnOk);
        tvResend = (TextView) findViewById(R.id.tvResend);
        ivInfo = (ImageView) findViewById(R.id.ivInfo);
        Mobilenumber = getIntent().getExtras().getString("phone");
        existingName = getIntent().getExtras().getString("name");
        code = getIntent().getExtras().getString("code");
        try {
            from = getIntent().getExtras().getString("from");
        } catch (Exception e) {
            from = "none";
        }

        if (!existingName.equalsIgnoreCase("")) {
            etName.setText(existingName);
        }

        // Html.fromHtml turns the U tags into underlined text so the label looks like a link.
        tvResend.setText(Html.fromHtml("<U>Resend Code</U>"));
        tvResend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showLoder("");
                String param = "";
                // Same request body as the first registration, with tncAccepted always "true". A
                // reply only hides the loader, in the BL_REGISTER_CONSUMER branches.
                String Request = "{" + "\"mobile\"  :" + "\"" + Mobilenumber + "\"," + "\"deviceId\" :"
                        + "\"" + DeviceUtills.getDeviceID(Verification_Activity.this) + "\","
                        + " \"tncAccepted\" :" + "\"" + "true" + "\"" + "}";

                HashMap<String, String> hashRequest = new HashMap<String, String>();
                hashRequest.put(WASoapClient.KEY_PARAM, param);
                hashRequest.put(WASoapClient.KEY_REQUEST, Request);

                UserBL userBL = new UserBL(Verification_Activity.this, Verification_Activity.this);
                // A false return means the request was not sent, so the loader is hidden here and
                // a toast is shown.
                if (!userBL.registerConsumer(hashRequest)) {
                    hideLoder();
                    Toast.makeText(Verification_Activity.this, "Error while registration.",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        ivInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showInfoPopup("The activation code will be sent to you via SMS. If you have not received it for more than a couple of minutes, you could re-try by navigating to the previous screen and re-submitting with your mobile number. Alternatively, you can Contact Us if you are facing trouble with receiving the SMS.");

            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both fields must be non-empty; whitespace alone passes this check.
                if (!etName.getText().toString().equalsIgnoreCase("")
                        && !etPasscode.getText().toString().equalsIgnoreCase("")) {

                    showLoder("Please wait...");

                    String param = "";
                    // Name and code go through JSONObject.quote, so quotes or backslashes typed by
                    // the user are escaped. The other values are inserted as they are. The tab
                    // characters sit between key and colon, which JSON allows.
                    String Request = "{" + "\"userName\" :" + JSONObject.quote(etName.getText().toString())
                            + "," + "\"mobile\"  :" + "\"" + Mobilenumber + "\","
                            + "\"deviceId\" :" + "\"" + DeviceUtills.getDeviceID(Verification_Activity.this) + "\","
                            + "\"notificationType\" \t:" + "\"" + "GCM" + "\","
                            + "\"notificationId\"\t:" + "\"" + DeviceUtills.getRegistrationId(Verification_Activity.this) + "\","
                            + "\"otp\":" + JSONObject.quote(etPasscode.getText().toString()) + "}";

                    HashMap<String, String> hashRequest = new HashMap<String, String>();
                    hashRequest.put(WASoapClient.KEY_PARAM, param);
                    hashRequest.put(WASoapClient.KEY_REQUEST, Request);

                    UserBL userBL = new UserBL(Verification_Activity.this, Verification_Activity.this);
                    // A false return shows the wrong-code popup at once. A rejection from the
                    // server comes later through dataRetreivalFailed.
                    if (!userBL.verifyConsumer(hashRequest)) {
                        hideLoder();
                        final CustomPopup dialog = new CustomPopup(Verification_Activity.this, R.style.Theme_Dialog);
                        dialog.setPupopTitle("Wrong verification code!");
                        dialog.setPupoMessage("Please re-enter the correct code.");
                        dialog.getRightButton("OK").setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        etPasscode.setText("");
                                    }
                                });
                        dialog.show();
                    }
                    // Logged on every submit with filled fields, whether or not the request was
                    // started.
                    Analytics
                            .sendEvent(
                                    Verification_Activity.this,
                                    "Registration Screen",
                                    "Registration",
                                    "OTP code Entry",
                                    "Submit; user id : "
                                            + DeviceUtills.getDeviceID(Verification_Activity.this));

                } else {
                    final CustomPopup dialog = new CustomPopup(Verification_Activity.this, R.style.Theme_Dialog);
                    dialog.setPupopTitle("Warning!!!");
                    dialog.setPupoMessage("Please enter in the fields!");
                    dialog.getRightButton("OK").setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
            }
        });
    }

    private void showInfoPopup(String infoString) {
        Dialog dialog = new Dialog(Verification_Activity.this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.info_popup);
        // The dialog resizes when the soft keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        ImageView ivlogo = (ImageView) dialog.findViewById(R.id.ivlogo);
        TextView tvInfo = (TextView) dialog.findViewById(R.id.tvInfo);

        // Logo is hidden for this info text.
        ivlogo.setVisibility(View.GONE);
        SpannableString ss = new SpannableString(infoString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Analytics.sendEvent(Verification_Activity.this, "Registration Screen",
                        "Registration", "Contact Us",
                        "Submit; user id : "
                                + DeviceUtills.getDeviceID(Verification_Activity.this));
                // Logs a Contact Us event, then opens ContactUsActivity over the dialog.
                startActivity(new Intent(Verification_Activity.this, ContactUsActivity.class));

            }
        };

        // Makes the "Contact Us" words of the info text clickable
        ss.setSpan(clickableSpan, 232, 242, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvInfo.setText(ss);
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closing logs a cancel event for code entry.
                dialog.dismiss();
                Analytics.sendEvent(Verification_Activity.this, "Registration Screen",
                        "Registration", "OTP code Entry",
                        "Cancel; user id : "
                                + DeviceUtills.getDeviceID(Verification_Activity.this));
            }
        });
        dialog.show();

    }
	
	@Override
	public void dataRetreived(BLData data) {

		if (data.method == BLMethods.BL_VERIFY_CONSUMER) {
			hideLoder();
			VerificationUser verificationUser = (VerificationUser) data.data;
			// The name is read from the field when the reply arrives.
			DGPreferences.storeRegistrationToken(Verification_Activity.this, verificationUser.getidToken());
			DGPreferences.storePhoneNumber(Verification_Activity.this, Mobilenumber);
			DGPreferences.storeUserName(Verification_Activity.this, etName.getText().toString());
			// A null favourite category leaves any earlier stored value, which is then used as the
			// selected category below.
			if(verificationUser.getFavCategory()!=null){
	        	DGPreferences.storeFavCategory(Verification_Activity.this, verificationUser.getFavCategory());
	        }

			if(verificationUser.getRefMerchantId()!=null){
				// Storing the merchant id also makes SplashScreen open DetailActivity on later
				// launches, because it checks the same preference.
				DGPreferences.storeIsReferredByMerchant(Verification_Activity.this, verificationUser.getRefMerchantId());
				Intent in1=new Intent(Verification_Activity.this, DetailActivity.class);
			    in1.putExtra("id", "" + verificationUser.getRefMerchantId());
			    startActivity(in1);
			}else{
				DGPreferences.storeSelectedCategoryValue(Verification_Activity.this, DGPreferences.getFavCategory(Verification_Activity.this));
	        	startActivity(new Intent(Verification_Activity.this, SolonlistActivity.class));
			}
			// 7777 tells Registration_Activity, and through it the screen that asked for
			// registration, that the user is now registered.
			setResult(7777);
			finish();
			
		} else if (data.method == BLMethods.BL_REGISTER_CONSUMER) {
			// A successful resend only removes the loader; the user still types the new code.
			hideLoder();
		}

	}

	@Override
	public void dataRetreivalFailed(BLError error) {

		// The loader is hidden for every failure. A failed resend shows nothing more, while any
		// other failure shows the wrong-code popup and clears the field.
		hideLoder();

		if (error.method == BLMethods.BL_REGISTER_CONSUMER) {
			hideLoder();
		} else {
			final CustomPopup dialog = new CustomPopup(
					Verification_Activity.this, R.style.Theme_Dialog);
			dialog.setPupopTitle("Wrong code!");
			dialog.setPupoMessage("Please re-enter the correct code.");
			dialog.getRightButton("OK").setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							etPasscode.setText("");
						}
					});
			dialog.show();
		}

	}

	/**
	 * Posts to the UI thread so the business layer can call it from callbacks. Each call updates
	 * the message of the one non-cancelable dialog and shows it.
	 */
	public void showLoder(final String message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (progressDialog == null) {
					progressDialog = new MyProgressDialog(
							Verification_Activity.this, R.style.Theme_Dialog);
					progressDialog.setCancelable(false);
				}
				progressDialog.setMessage(message);
				progressDialog.show();
			}
		});
	}

	/**
	 * Does nothing when no dialog exists or it is already hidden, so calling it twice, as
	 * dataRetreivalFailed does, has no extra effect.
	 */
	public void hideLoder() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume and unregistered on pause, so SMS auto-fill works only while
		// this screen is in front.
		IntentFilter filter = new IntentFilter();
		filter.addAction(SMS_RECEIVED);
		registerReceiver(reciever, filter);
	}

	@Override
	protected void onPause() {
		// Must stay paired with the registration in onResume. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unregisterReceiver(reciever);
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// The screen is closed first; the cancel event is still sent with the device id.
		super.onBackPressed();
		Analytics.sendEvent(Verification_Activity.this, "Registration Screen",
                "Registration", "OTP code Entry",
                "Cancel; user id : "
                        + DeviceUtills.getDeviceID(Verification_Activity.this));
	}

}
