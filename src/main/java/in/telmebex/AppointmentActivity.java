/*
 * Android screen that lists the signed-in user's appointments, with the merchant's details,
 * rating, favourite state and actions for each one. initializeControls reads the launching intent,
 * asks UserBL for the list and attaches AppointmentAdapter. Every server response comes back
 * through dataRetreived or dataRetreivalFailed and is told apart by its BLMethods constant. The
 * appointment response is regrouped into live and old sections, then copied to the device
 * calendar, shown, and checked against the notification extras. Row click handlers record the
 * tapped merchant in selectedStore before starting a cancel, favourite, review or booking call,
 * and the matching response branches later read it back.
 */
package in.telmebex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONObject;

import in.telmebex.webaccess.ServiceURLs;
import in.telmebex.Common.DGPreferences;
import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLError;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.businesslayer.DataListener;
import in.telmebex.businesslayer.UserBL;
import in.telmebex.json.dataobjects.v2.AppointmentDO;
import in.telmebex.json.dataobjects.v2.AppointmentSchedule;
import in.telmebex.json.dataobjects.v2.ItemCategoriesDO;
import in.telmebex.json.dataobjects.v2.NotificationDO;
import in.telmebex.json.dataobjects.v2.ReviewFeedbackDO;
import in.telmebex.json.dataobjects.v2.ServiceProvider;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.CalendarUtills;
import in.telmebex.utils.CustomPopup;
import in.telmebex.utils.DeviceUtills;
import in.telmebex.utils.StringUtils;
import in.telmebex.webaccess.WASoapClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity that is both the screen and the DataListener for every UserBL request it starts, so one
 * callback method receives all of its network results.
 */
@SuppressLint("NewApi")
public class AppointmentActivity extends BaseActivity implements DataListener {

    LinearLayout llAppointmentLayout;
    ListView lvAppointmentList;
    AppointmentAdapter objMyAppointmentAdapter;
    /**
     * Static, so every instance shares it. Keys are merchant ids as strings and a true value means
     * favourite. A background thread replaces it at startup, and the add-favourite response
     * updates and saves it. Rows drawn before the thread finishes see the initial empty map and
     * show the unselected icon.
     */
    public static HashMap<String, Boolean> hmFavOfflineIDs = new HashMap<String, Boolean>();
    DisplayImageOptions options;
    String Token_ID;
    /**
     * Extras from the launching intent, often a notification. EntityID picks the row to scroll to.
     * type and Message choose the accepted or rejected popup in setSelectiononView. All five
     * become "0" when the intent has no extras.
     */
    String merchantID, merchantName, EntityID, type, Message;
    TextView tvNoFound;
    /**
     * Merchant of the row the user last acted on. It is set by the row click handlers and read
     * later by the response branches for analytics and messages, so it must be set before any of
     * those calls is made.
     */
    private ServiceProvider selectedStore;
    String startTime = "";
    /**
     * Shared with the adapter through refressData. dataRetreived replaces it with the response
     * list and then clears and refills that same list object in display order.
     */
    List<AppointmentDO> vecAppointmentDO = new ArrayList<AppointmentDO>();
    Calendar c;
    int year, month, day, hour, Minute;

    @Override
    public void initializeControls() {

        ivToggleMapList.setVisibility(View.GONE);
        ivNotification.setVisibility(View.VISIBLE);
        // Display options for both the row avatar and the enlarged popup image: cached in memory
        // and on disk, scaled exactly to the view, EXIF rotation applied, faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // Inflated without a parent so that it can be added to llBodyLayout below with explicit
        // full-size layout params.
        llAppointmentLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.lookbook_screen, null);
        tvNoFound = (TextView) llAppointmentLayout.findViewById(R.id.tvNoFound);
        lvAppointmentList = (ListView) llAppointmentLayout.findViewById(R.id.lvLookbookList);
        tvTitle.setText("Appointments");
        tvNoFound.setText("");
        Token_ID = DGPreferences.getRegistrationToken(this);

        // getExtras() returns null when the intent carries no extras, and the NullPointerException
        // that follows lands in the catch. A missing single key does not throw, because getString
        // just returns null.
        try {
            EntityID = getIntent().getExtras().getString("entityId");
            merchantID = getIntent().getExtras().getString("merchantId");
            merchantName = getIntent().getExtras().getString("merchantName");
            type = getIntent().getExtras().getString("Type");
            Message = getIntent().getExtras().getString("Message");
        } catch (Exception e) {
            merchantID = "0";
            merchantName = "0";
            EntityID = "0";
            type = "0";
            Message = "0";
        }
        // Only EntityID gets this null guard, because setSelectiononView compares every row id
        // against it.
        if (EntityID == null)
            EntityID = "0";
        // Favourites are read from storage off the main thread so the screen does not wait on
        // them. The adapter reads the static field whenever it draws a row.
        new Thread(new Runnable() {
            @Override
            public void run() {

                hmFavOfflineIDs = StringUtils.getFavroiteffline(AppointmentActivity.this);
            }
        }).start();
        // Starts the request before the adapter exists. The adapter is built around the current,
        // still empty list, and dataRetreived later passes in the sorted list through refressData.
        getAppointmentList();
        objMyAppointmentAdapter = new AppointmentAdapter(vecAppointmentDO);
        // The list is still empty here, so the list view is hidden and tvNoFound is shown, with
        // its text blank until a response sets it.
        setVisiblityOfView();
        lvAppointmentList.setAdapter(objMyAppointmentAdapter);
        llBodyLayout.addView(llAppointmentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Asks for the user's appointments using the stored registration token and an empty param and
     * request. The loader shown here is hidden by whichever callback handles BL_GET_APPOINTMENT,
     * success or failure. It is called at startup, from onNewIntent, and again after a successful
     * cancel or update.
     */
    public void getAppointmentList() {

        showLoder("");
        String param1 = "", Request = "";
        HashMap<String, String> hashRequest = new HashMap<String, String>();
        hashRequest.put(WASoapClient.KEY_PARAM, param1);
        hashRequest.put(WASoapClient.KEY_REQUEST, Request);
        UserBL objectUserBL = new UserBL(this, this);
        objectUserBL.getAppointment(hashRequest,Token_ID);

    }

    /**
     * Shows the list when it holds at least one entry, and otherwise shows the empty message.
     */
    public void setVisiblityOfView() {
        if (vecAppointmentDO.size() > 0) {
            lvAppointmentList.setVisibility(View.VISIBLE);
            tvNoFound.setVisibility(View.GONE);
        } else {
            lvAppointmentList.setVisibility(View.GONE);
            tvNoFound.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Confirmation dialog for cancelling an appointment. It reuses the appointment_popup layout,
     * hides its date, preferred-time and service-type fields, and leaves only a comment box.
     */
    private void showCancelPopup(final ServiceProvider SelectedOutlet, final String Id, final String Date) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.appointment_popup);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        final EditText etComments = (EditText) dialog.findViewById(R.id.etComments);
        final EditText etPreferred = (EditText) dialog.findViewById(R.id.etPreferred);
        final EditText etServiceType = (EditText) dialog.findViewById(R.id.etServiceType);
        LinearLayout llDate = (LinearLayout) dialog.findViewById(R.id.llDate);
        TextView tvMerchantName = (TextView) dialog.findViewById(R.id.tvMerchantName);

        TextView tvTilte = (TextView) dialog.findViewById(R.id.tvTilte);
        // Dialog title is the merchant's name.
        tvTilte.setText(SelectedOutlet.getName().toString());
        tvTilte.setTextSize(17f);
        tvMerchantName.setText("Are you sure you want to cancel the appointment?");
        llDate.setVisibility(View.GONE);
        etPreferred.setVisibility(View.GONE);
        etServiceType.setVisibility(View.GONE);
        etComments.setHint("Comments");
        btnOk.setTag(0);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoder("");
                // JSONObject.quote escapes and wraps the comment so the body stays valid JSON. For
                // example, a comment of say "hi" becomes {"comment": "say \"hi\""}.
                String request = "{\"comment\": " + JSONObject.quote(etComments.getText().toString()) + "}";
                // The appointment id travels as the path parameter and the JSON comment as the
                // request body.
                String param1 = "" + Id, Request = "" + request;

                HashMap<String, String> hashRequest = new HashMap<String, String>();
                hashRequest.put(WASoapClient.KEY_PARAM, param1);
                hashRequest.put(WASoapClient.KEY_REQUEST, Request);
                // The token is read again here instead of using the field, so a registration
                // completed after the screen opened is picked up.
                String Token_ID = DGPreferences.getRegistrationToken(AppointmentActivity.this);
                UserBL objectUserBL = new UserBL(AppointmentActivity.this, AppointmentActivity.this);
                objectUserBL.cencelAppointment(hashRequest, Token_ID);
                // The dialog closes straight away while the loader stays up. The outcome arrives
                // as BL_CENCEL_APPOINTMENT: success reloads the list and failure shows a toast.
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Single entry point for every successful response started from this screen. Each branch
     * handles one BLMethods constant and is responsible for hiding the loader for its call.
     */
    @Override
    public void dataRetreived(BLData data) {

        if (data.method == BLMethods.BL_GET_APPOINTMENT) {

            hideLoder();
            // The response list becomes the screen's list object. It is cleared and refilled
            // below, so the response's own list ends up in display order.
            vecAppointmentDO = (List<AppointmentDO>) data.data;
            int newcount = 0;
            List<AppointmentDO> vecNew = new ArrayList<AppointmentDO>();
            List<AppointmentDO> vecOld = new ArrayList<AppointmentDO>();
            List<AppointmentDO> vecCanceled = new ArrayList<AppointmentDO>();
            if (vecAppointmentDO != null && vecAppointmentDO.size() > 0) {

            } else {
                // Null or empty response: the empty message is set, and a null list is swapped for
                // an empty one so the loops below can run.
                tvNoFound.setText("You have not scheduled any appointment yet.");
                if (vecAppointmentDO == null)
                    vecAppointmentDO = new ArrayList<AppointmentDO>();
            }

            // Split into upcoming and past appointments
            for (int i = 0; i < vecAppointmentDO.size(); i++) {
                // Entries without a start time join neither group. Because the list is cleared
                // afterwards, they drop out of the display.
                if (vecAppointmentDO.get(i).getStartTime() != null && !vecAppointmentDO.get(i).getStartTime().equalsIgnoreCase("")) {
                    // Entries for which campareDateStrings returns true against the current date
                    // are candidates for the live section. All others lose their action buttons
                    // and go to the old group.
                    if (CalendarUtills.campareDateStrings(vecAppointmentDO.get(i).getStartTime(), CalendarUtills.getCurrentDateWithFormat(""))) {
                        vecNew.add(vecAppointmentDO.get(i));
                    } else {

                        vecAppointmentDO.get(i).IsButtonVisible = false;
                        vecOld.add(vecAppointmentDO.get(i));
                    }
                }
            }
            // Rebuilt in three parts: live non-cancelled entries first, then cancelled or declined
            // ones from the first group, then the old group.
            vecAppointmentDO.clear();
            for (AppointmentDO appointment : vecNew) {
                // Status values "Cancelled" and "DECLINED", compared without case, move an entry
                // out of the live section and hide its buttons.
                if (!appointment.getStatus().toString().equalsIgnoreCase("Cancelled")
                        && !appointment.getStatus().toString().equalsIgnoreCase("DECLINED")) {
                    if (vecAppointmentDO == null) {
                        vecAppointmentDO = new ArrayList<AppointmentDO>();
                    }
                    // Only the first live entry is marked 1, which makes the adapter draw the
                    // "Live Appointment Requests" header above it.
                    if(newcount==0){
                    	appointment.IsNewPatchVisibleOrOld =1;
                    	newcount++;
                    	
                    }

                    appointment.IsButtonVisible = true;
                    vecAppointmentDO.add(appointment);
                } else {
                    appointment.IsButtonVisible = false;
                    vecCanceled.add(appointment);
                }
            }
            // Cancelled entries come before old ones. The first entry of this combined group is
            // marked 2 for the "Old Appointment Requests" header. For example, with A confirmed
            // and B cancelled, both passing the date check, and C failing it, the order is A(1),
            // B(2), C.
            vecCanceled.addAll(vecOld);
            if(vecCanceled.size()>0){
            	vecCanceled.get(0).IsNewPatchVisibleOrOld =2;
            }
            vecAppointmentDO.addAll(vecCanceled);
            setVisiblityOfView();
            // Runs on its own thread over the same list the adapter is about to show.
            setGoogleEventForAppointment(vecAppointmentDO);
            objMyAppointmentAdapter.refressData(vecAppointmentDO);
            // Runs after every successful list load, so a row named by a notification gets
            // scrolled to once the data is present.
            setSelectiononView();
        } else if(data.method == BLMethods.BL_CENCEL_APPOINTMENT|| data.method == BLMethods.BL_UPDATE_APPOINTMENT){
        	// Reads selectedStore, which the row's cancel click set.
        	Analytics.sendEvent(this, "Appointment Screen", "Appointments", "Cancel", "user id : "+DeviceUtills.getDeviceID(this)+"; Merchant id : "+selectedStore.getId());
            String param1 = "", Request = "";
            HashMap<String, String> hashRequest = new HashMap<String, String>();
            hashRequest.put(WASoapClient.KEY_PARAM, param1);
            hashRequest.put(WASoapClient.KEY_REQUEST, Request);
            UserBL objectUserBL = new UserBL(this, this);
            objectUserBL.getAppointment(hashRequest,Token_ID);
        }else if (data.method == BLMethods.BL_GET_NOTIFICATION) {
            // vecNotificationDO is cleared on the calling thread and refilled on a worker thread.
            // The dialog is built on the UI thread only after the refill is done.
            vecNotificationDO.clear();
            final List<NotificationDO> vectemp = (List<NotificationDO>) data.data;
            new Thread(new Runnable() {

                @Override
                public void run() {

                    for (NotificationDO objNotificationDO : vectemp) {
                        // Notifications whose getData() is null are skipped. Each one that is kept
                        // gets a yyyy-MM-dd DateString, formatted with Locale.US so the digits do
                        // not depend on the device locale.
                        if (objNotificationDO.getData() != null) {
                            String format = "yyyy-MM-dd";
                            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                            objNotificationDO.DateString = sdf.format(objNotificationDO.getDate());
                            vecNotificationDO.add(objNotificationDO);
                        }
                    }
                    AppointmentActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            hideLoder();
                            final Dialog dialog = new Dialog(AppointmentActivity.this, R.style.Theme_Dialog);
                            dialog.setContentView(R.layout.notificationlist_popup);
                            ListView lvNotificationList = (ListView) dialog.findViewById(R.id.lvNotificationList);
                            ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
                            ivClose.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    dialog.dismiss();
                                }
                            });
                            NotificationAdapter notificationAdapter = new NotificationAdapter(dialog, vecNotificationDO);
                            lvNotificationList.setAdapter(notificationAdapter);
                            dialog.show();
                        }
                    });

                }
            }).start();

        } else if (data.method == BLMethods.BL_ADD_FAVORITE) {
            // Success of the favourite popup started from a row. The merchant is marked in the
            // shared map, the map is saved, and the rows are redrawn so the icon changes.
            Toast.makeText(AppointmentActivity.this, selectedStore.getName() + " is added to your Favorites.", Toast.LENGTH_LONG).show();
            hideLoder();

        	Analytics.sendEvent(this, "Appointment Screen", "Favorites", "Add", "user id : "+DeviceUtills.getDeviceID(this)+"; Merchant Id : "+selectedStore.getId());
            hmFavOfflineIDs.put("" + selectedStore.getId(), true);
            StringUtils.SaveFavroiteffline(AppointmentActivity.this, hmFavOfflineIDs);
            if (objMyAppointmentAdapter != null)
                objMyAppointmentAdapter.notifyDataSetChanged();
        } else if (data.method == BLMethods.BL_RATING_PUSH) {
            // Review submitted. Only a thank-you popup is shown here, and the list is not
            // reloaded.
            hideLoder();
        	Analytics.sendEvent(this, "Appointment Screen", "User Review", "Write Review", "user id : "+DeviceUtills.getDeviceID(this)+"; Merchant id : "+selectedStore.getId());
            final CustomPopup dialog = new CustomPopup(this, R.style.Theme_Dialog);
            dialog.setPupoMessage("Thank you for the Review. You will be notified when your review is visible on shopapp.example");
            dialog.getRightButton("Ok").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (data.method == BLMethods.BL_REVIEW) {
            // Reviews arrive as an ArrayList. The dialog title uses the first review's merchant,
            // so an empty list leaves the title unchanged.
            ArrayList<ReviewFeedbackDO> vecReviews = (ArrayList<ReviewFeedbackDO>) data.data;
            hideLoder();

            final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
            dialog.setContentView(R.layout.review_popup);
            ListView lvReview = (ListView) dialog.findViewById(R.id.lvReview);
            ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
            TextView merchantName = (TextView) dialog.findViewById(R.id.merchantName);
            if (vecReviews.size() > 0) {
            	Analytics.sendEvent(this, "Appointment Screen", "User Review", "Read Review", "user id : "+DeviceUtills.getDeviceID(this)+"; Merchant id : "+vecReviews.get(0).getServiceProvider().getId());
                merchantName.setText("Reviews of " + vecReviews.get(0).getServiceProvider().getName().toString());
            }
            ivClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            // Reviews are passed through sortReviewByDate before they are shown.
            ReviewAdapter objReviewAdapter = new ReviewAdapter(sortReviewByDate(vecReviews));
            lvReview.setAdapter(objReviewAdapter);
            dialog.show();
        } else if (data.method == BLMethods.BL_SCHEDULE) {

            // Available schedule for selectedStore, which the row tap set. It opens the booking
            // popup for that merchant.
            AppointmentSchedule as = (AppointmentSchedule) data.data;
            showAppointmentPopup(this, this, selectedStore, as);
            hideLoder();

        }else if (data.method == BLMethods.BL_BOOK_APPOINTMENT) {
            hideLoder();
        	// Booking confirmed. The message names the chosen service type and the merchant from
        	// selectedStore.
        	Analytics.sendEvent(this, "Merchant Screen", "Appointments", "Request Submitted", "user id : "+DeviceUtills.getDeviceID(this)+"; Merchant Id : "+selectedStore.getId());
            final CustomPopup dialog = new CustomPopup(this, R.style.Theme_Dialog);
            dialog.setPupoMessage("Thank you for your appointment request for " + selectedServiceType + ". We will inform you after confirming the same with " + selectedStore.getName() + ".");
            dialog.getRightButton("Ok").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Failure counterpart of dataRetreived. Every branch hides the loader, and only the list,
     * update and cancel failures show something more.
     */
    @Override
    public void dataRetreivalFailed(BLError error) {

        if (error.method == BLMethods.BL_GET_APPOINTMENT) {

            hideLoder();
            // vecAppointmentDO is not touched here. If a list was already loaded,
            // setVisiblityOfView keeps it visible and this text stays hidden.
            tvNoFound.setText("You have not scheduled any appointment yet.");
            setVisiblityOfView();
        } else if (error.method == BLMethods.BL_UPDATE_APPOINTMENT) {
            hideLoder();
            Toast.makeText(this, "Error while Updating Appointment. Please try again", Toast.LENGTH_LONG).show();
        } else if (error.method == BLMethods.BL_CENCEL_APPOINTMENT) {
            hideLoder();
            Toast.makeText(this, "Error while Cancel Appointment. Please try again", Toast.LENGTH_LONG).show();
        } else
            hideLoder();

    }

    /**
     * Category picked from the shared menu: it is stored, the selection is marked, the title is
     * put back, and the outlet list opens without its menu.
     */
    @Override
    public void loadCategoryRelatedData(String Category) {

        DGPreferences.storeSelectedCategoryValue(this, Category);
        setCategorySelection(Category);
        tvTitle.setText("Appointments");
        Intent intent = new Intent(this, SolonlistActivity.class);
        intent.putExtra("IsMenushown", false);
        startActivity(intent);
    }

    /**
     * Runs when the activity is reused for a new intent, typically another notification. The list
     * is reloaded only when the new intent has extras. Otherwise the catch resets the fields to
     * "0" and no request is made.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        try {
            // No null guard here, unlike initializeControls. A null EntityID matches no row,
            // because equalsIgnoreCase(null) returns false.
            EntityID = intent.getExtras().getString("entityId");
            merchantID = intent.getExtras().getString("merchantId");
            merchantName = intent.getExtras().getString("merchantName");
            type = intent.getExtras().getString("Type");
            Message = intent.getExtras().getString("Message");
            getAppointmentList();
        } catch (Exception e) {
            merchantID = "0";
            merchantName = "0";
            EntityID = "0";
            type = "0";
            Message = "0";
        }
    }

    /**
     * Copies confirmed appointments into the device calendar on a worker thread. Existing events
     * are read once, and an appointment is skipped when checkEventIsAlreadySet finds one for the
     * same merchant name and start time.
     */
    public void setGoogleEventForAppointment(final List<AppointmentDO> vecAppointmentDO) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                Calendar c = Calendar.getInstance();
                // Start times must match day-month-year with a 24-hour time, in the device's
                // default locale. A value that does not parse is logged and that appointment is
                // skipped.
                SimpleDateFormat dateViewFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                CalendarUtills objCalendarUtills = new CalendarUtills(AppointmentActivity.this);
                ArrayList<CalendarUtills.eventDO> arrEvent = objCalendarUtills.readCalendarEvent();
                for (AppointmentDO appointment : vecAppointmentDO) {

                    if (appointment.getStatus().equalsIgnoreCase("CONFIRMED")) {
                        if (!objCalendarUtills.checkEventIsAlreadySet(arrEvent, appointment.getMerchant().getName().toString(), appointment.getStartTime())) {
                            Date appointmentDate;
                            try {
                                appointmentDate = dateViewFormatter.parse(appointment.getStartTime());
                                c.setTime(appointmentDate);
                                long starttime = c.getTimeInMillis();
                                CalendarUtills.pushAppointmentsToCalender(AppointmentActivity.this, "Appointment", appointment.getDescription().toString(), appointment.getMerchant().getName().toString(), 1, starttime, true, false);
                                // The appointment id is saved only after the event has been
                                // pushed.
                                DGPreferences.storeAppointmentID(AppointmentActivity.this, "" + appointment.getId());
                            } catch (ParseException e) {

                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }
    /**
     * Scrolls to the first row whose id equals EntityID, ignoring case, then builds a popup from
     * the notification extras. The popup is shown only for the two appointment result types and is
     * otherwise created but never displayed. type and Message keep their values, so every
     * successful reload shows the popup again.
     */
    public void setSelectiononView() {
		for (int i = 0; i < vecAppointmentDO.size(); i++) {
			if (vecAppointmentDO.get(i).getId().toString()
					.equalsIgnoreCase(EntityID)) {
				lvAppointmentList.setSelection(i);

				break;
			}
		}
		final CustomPopup dialog = new CustomPopup(this, R.style.Theme_Dialog);
		dialog.getRightButton("Ok").setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setPupoMessage(Message);
		if (type != null) {
			if (type.equalsIgnoreCase("APPOINTMENT_ACCEPTED")) {
				dialog.setTitle("Your Appointment with " + merchantName
						+ " is Accepted.");
				dialog.show();
			} else if (type.equalsIgnoreCase("APPOINTMENT_REJECTED")) {
				dialog.setTitle("Sorry! Your Appointment with " + merchantName
						+ " is Rejected.");
				dialog.show();
			}
		}
	}

    /**
     * Binds appointment rows from its own list reference, which refressData replaces. getItem and
     * getItemId return placeholders, so rows reach their data by position only.
     */
    public class AppointmentAdapter extends BaseAdapter {

        List<AppointmentDO> vecAppointmentDO;

        public AppointmentAdapter(List<AppointmentDO> vecSalonDO) {

            vecAppointmentDO = vecSalonDO;
        }

        @Override
        public int getCount() {

            return vecAppointmentDO.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled. Each visibility and every click listener below is set on every
            // bind so that a reused row cannot keep a previous appointment's state or targets.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.appointment_cell_layout, null);
            }
            final AppointmentDO objAppointmentDO = vecAppointmentDO.get(position);
            final ServiceProvider obSalonDO = objAppointmentDO.getMerchant();
            LinearLayout llAppointment = (LinearLayout) convertView.findViewById(R.id.llAppointment);
            LinearLayout llFav = (LinearLayout) convertView.findViewById(R.id.llFav);
            RelativeLayout rlMainLayout = (RelativeLayout) convertView.findViewById(R.id.rlMainLayout);
            LinearLayout llButtons = (LinearLayout) convertView.findViewById(R.id.llButtons);
            ImageView ivSalonImage = (ImageView) convertView.findViewById(R.id.ivSalonImage);
            ImageView ivStar1 = (ImageView) convertView.findViewById(R.id.ivStar1);
            ImageView ivStar2 = (ImageView) convertView.findViewById(R.id.ivStar2);
            ImageView ivStar3 = (ImageView) convertView.findViewById(R.id.ivStar3);
            ImageView ivStar4 = (ImageView) convertView.findViewById(R.id.ivStar4);
            ImageView ivStar5 = (ImageView) convertView.findViewById(R.id.ivStar5);
            ImageView ivShare = (ImageView) convertView.findViewById(R.id.ivShare);
            final TextView tvUserReview = (TextView) convertView.findViewById(R.id.tvUserReview);
            TextView tvWriteReview = (TextView) convertView.findViewById(R.id.tvWriteReview);
            TextView tvfavCount = (TextView) convertView.findViewById(R.id.tvfavCount);
            LinearLayout llShare = (LinearLayout) convertView.findViewById(R.id.llShare);
            ImageView ivFav = (ImageView) convertView.findViewById(R.id.ivFav);
            ImageView ivAppointmentCancel = (ImageView) convertView.findViewById(R.id.ivAppointmentCancel);
            ImageView ivAppointmentModify = (ImageView) convertView.findViewById(R.id.ivAppointmentModify);
            final TextView tvSalonName = (TextView) convertView.findViewById(R.id.tvSalonName);
            final TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            TextView tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            TextView tvHeader = (TextView) convertView.findViewById(R.id.tvHeader);
            TextView tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            final TextView tvPhoneNo = (TextView) convertView.findViewById(R.id.tvPhoneNo);
            TextView tvService = (TextView) convertView.findViewById(R.id.tvService);
            TextView tvStaff = (TextView) convertView.findViewById(R.id.tvStaff);
            TextView tvOtherComment = (TextView) convertView.findViewById(R.id.tvOtherComment);
            LinearLayout llService = (LinearLayout) convertView.findViewById(R.id.llService);
            LinearLayout llStaff = (LinearLayout) convertView.findViewById(R.id.llStaff);
            LinearLayout llOtherComment = (LinearLayout) convertView.findViewById(R.id.llOtherComment);
            LinearLayout llPhoneNumber = (LinearLayout) convertView.findViewById(R.id.llPhoneNumber);
            LinearLayout llDistance = (LinearLayout) convertView.findViewById(R.id.llDistance);
            LinearLayout llStars = (LinearLayout) convertView.findViewById(R.id.llStars);
            LinearLayout llRating = (LinearLayout) convertView.findViewById(R.id.llRating);

            tvSalonName.setText(obSalonDO.getName());
            // Favourite icon comes from the shared map, with the merchant id turned into a string
            // key. A missing key or a false value gives the unselected icon.
            if (hmFavOfflineIDs != null && hmFavOfflineIDs.containsKey("" + obSalonDO.getId()) && hmFavOfflineIDs.get("" + obSalonDO.getId()) == true) {
                ivFav.setBackgroundResource(R.drawable.fav);
            } else {
                ivFav.setBackgroundResource(R.drawable.fav_nonselect);

            }
            if (objAppointmentDO.getServiceType() != null && !objAppointmentDO.getServiceType().equalsIgnoreCase("")) {
                llService.setVisibility(View.VISIBLE);
                tvService.setText(objAppointmentDO.getServiceType());
            } else
                llService.setVisibility(View.GONE);
            if (objAppointmentDO.getStaff() != null && !objAppointmentDO.getStaff().equalsIgnoreCase("")) {
                llStaff.setVisibility(View.VISIBLE);
                tvStaff.setText(objAppointmentDO.getStaff());
            } else
                llStaff.setVisibility(View.GONE);
            if (objAppointmentDO.getDescription() != null && !objAppointmentDO.getDescription().equalsIgnoreCase("")) {
                llOtherComment.setVisibility(View.VISIBLE);
                tvOtherComment.setText(objAppointmentDO.getDescription());
            } else
                llOtherComment.setVisibility(View.GONE);
            // Header markers come from dataRetreived: 1 opens the live section, 2 opens the old
            // section, and any other value hides the header.
            if (objAppointmentDO.IsNewPatchVisibleOrOld == 1) {
                tvHeader.setVisibility(View.VISIBLE);
                tvHeader.setText("Live Appointment Requests");

            } else if(objAppointmentDO.IsNewPatchVisibleOrOld == 2){
            	tvHeader.setVisibility(View.VISIBLE);
                tvHeader.setText("Old Appointment Requests");
            }else
                tvHeader.setVisibility(View.GONE);

            // Buttons need both the flag set in dataRetreived and a status other than "CANCELED".
            if (objAppointmentDO.IsButtonVisible) {
                if (!objAppointmentDO.getStatus().equalsIgnoreCase("CANCELED"))
                    llButtons.setVisibility(View.VISIBLE);
                else
                    llButtons.setVisibility(View.GONE);

            } else
                llButtons.setVisibility(View.GONE);

            if (obSalonDO.getAvtaarImagePath() != null && !obSalonDO.getAvtaarImagePath().equalsIgnoreCase("") &&
                    obSalonDO.getAvtaarImg() != null && !obSalonDO.getAvtaarImg().equalsIgnoreCase("")) {
                ivSalonImage.setVisibility(View.VISIBLE);
                // Image URL is the service base URL, then "images/", the avatar path, a slash and
                // the file name. For example, path p and file a.jpg give BASE_URL +
                // "images/p/a.jpg". A row is shown only when both parts are non-empty.
                final String ImageUrl = ServiceURLs.BASE_URL + "images/" + obSalonDO.getAvtaarImagePath() + "/" + obSalonDO.getAvtaarImg();
                ImageLoader.getInstance().displayImage(ImageUrl, ivSalonImage, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }
                });
                ivSalonImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the avatar opens the same URL in a larger popup with the same
                        // options.
                        showImageInpopup(ImageUrl, options);
                    }
                });
            } else {
                ivSalonImage.setVisibility(View.GONE);
            }
            String Address = "";
            if (obSalonDO.getLocation().getAddressLine1() != null) {
                Address = obSalonDO.getLocation().getAddressLine1() + " ";
            }
            if (obSalonDO.getLocation().getAddressLine2() != null) {
                Address = Address + obSalonDO.getLocation().getAddressLine2();
            }
            if (!Address.equalsIgnoreCase("")) {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(Address + " " + obSalonDO.getLocation().getCity());
            } else
                tvAddress.setVisibility(View.GONE);
            // The description shows whenever it is non-null, including when it is empty.
            if (obSalonDO.getDescription() != null) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(obSalonDO.getDescription().toString());
            } else {
                tvDesc.setVisibility(View.GONE);
            }
            // Up to three numbers are joined with ", " and a trailing separator is trimmed. For
            // example, mobile 111 alone gives "111, ", which becomes "111". The phone tap handler
            // below splits on the same separator.
            String PhoneNumber = "";
            if (obSalonDO.getPhone().getMobile() != null) {
                PhoneNumber = obSalonDO.getPhone().getMobile() + ", ";
            }
            if (obSalonDO.getPhone().getPhone1() != null) {
                PhoneNumber = PhoneNumber + obSalonDO.getPhone().getPhone1() + ", ";
            }
            if (obSalonDO.getPhone().getPhone2() != null) {
                PhoneNumber = PhoneNumber + obSalonDO.getPhone().getPhone2();
            }
            if (!PhoneNumber.equalsIgnoreCase("")) {
                llPhoneNumber.setVisibility(View.VISIBLE);
                if (PhoneNumber.endsWith(", ")) {
                    PhoneNumber = PhoneNumber.substring(0, PhoneNumber.length() - 2);
                }
                tvPhoneNo.setText(PhoneNumber);
            } else
                llPhoneNumber.setVisibility(View.GONE);
            // Placeholder that the rating branch below either hides or replaces with the review
            // count.
            tvUserReview.setText(Html.fromHtml("<U>Write user reviews</U>"));

            if (obSalonDO.getRating() != null) {
                float rating = obSalonDO.getRating().floatValue();
                // A rating of exactly zero hides the stars and the read-reviews link but keeps the
                // write-review link visible.
                if (rating == 0f) {
                    llStars.setVisibility(View.GONE);

                    tvUserReview.setVisibility(View.GONE);

                    tvWriteReview.setVisibility(View.VISIBLE);
                } else {
                    llStars.setVisibility(View.VISIBLE);
                    tvUserReview.setVisibility(View.VISIBLE);
                    tvWriteReview.setVisibility(View.VISIBLE);
                    tvUserReview.setText(obSalonDO.getRatingCount() + " User reviews");
                }
                ImageView[] ivStars = {ivStar1, ivStar2, ivStar3, ivStar4, ivStar5};

                // Runs for zero ratings too, leaving every star empty.
                setstarsEnable(ivStars, rating);
            } else {
                llStars.setVisibility(View.GONE);
                tvUserReview.setVisibility(View.GONE);
            }

            llDistance.setVisibility(View.VISIBLE);
            // Start time must hold a date and a time separated by a space. The time part goes
            // through getTimeIn12, and the status is appended.
            String[] datetime = objAppointmentDO.getStartTime().split(" ");
            tvDistance.setText(datetime[0] + " " + CalendarUtills.getTimeIn12(datetime[1]) + "  Status: " + objAppointmentDO.getStatus());
            // Cancelled rows replace the date with just the status, in bold at 16.
            if (objAppointmentDO.getStatus().equalsIgnoreCase("CANCELED")) {
                tvDistance.setText("" + objAppointmentDO.getStatus());
                tvDistance.setTypeface(Typeface.DEFAULT_BOLD);
                tvDistance.setTextSize(16);
            }
            if (obSalonDO.getPopularity() != 0) {
                tvfavCount.setVisibility(View.VISIBLE);
                tvfavCount.setText("" + obSalonDO.getPopularity());
            } else {
                tvfavCount.setVisibility(View.GONE);
            }
            ivAppointmentCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Recorded so that the cancel response's analytics can read the merchant id.
                    selectedStore = obSalonDO;
                    startTime = objAppointmentDO.getStartTime();
                    showCancelPopup(obSalonDO, objAppointmentDO.getId().toString(), startTime);


                }
            });
            ivAppointmentModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            llPhoneNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Numbers are split back out of the displayed text. Two or more open a
                        // chooser, and one is called straight away. Any exception from the call
                        // intent is printed and ignored.
                        final String[] c = tvPhoneNo.getText().toString().split(", ");
                        if (c.length > 1) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(AppointmentActivity.this);

                            alert.setTitle("Phone").setItems(c, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    sendCall(c[which]);
                                }
                            });
                            alert.create();
                            alert.show();
                        } else {
                            sendCall(c[0]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            llFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedStore = obSalonDO;
                    // An empty token means the user has not registered. Registration is opened
                    // with the favourite request code, and its result is handled outside this
                    // class.
                    if (DGPreferences.getRegistrationToken(AppointmentActivity.this).equalsIgnoreCase("")) {
                    	Analytics.sendEvent(AppointmentActivity.this, "Appointment Screen", "Favorites", "Add", "Trigger Registration; user id : "+DeviceUtills.getDeviceID(AppointmentActivity.this)+"; Merchant Id : "+obSalonDO.getId());
                    	Intent in1 = new Intent(AppointmentActivity.this, Registration_Activity.class);
                        startActivityForResult(in1, REQUEST_CODE_FOR_FAVROITE);
                    } else {
                        if (hmFavOfflineIDs != null && hmFavOfflineIDs.containsKey("" + obSalonDO.getId()) && hmFavOfflineIDs.get("" + obSalonDO.getId()) == true) {
                            Toast.makeText(AppointmentActivity.this, obSalonDO.getName() + " is already marked as your Favorite.", Toast.LENGTH_LONG).show();
                        } else {
                            // Already-favourite merchants only get a toast. Otherwise the popup
                            // starts the request whose success is the BL_ADD_FAVORITE branch.
                            showFavroitePopup( AppointmentActivity.this, AppointmentActivity.this,selectedStore.getId());
                        }
                    }

                }
            });
            tvWriteReview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    selectedStore = obSalonDO;
                    // Same registration gate as favourites, using the rating request code. A
                    // successful submission ends in the BL_RATING_PUSH branch.
                    if (DGPreferences.getRegistrationToken(AppointmentActivity.this).equalsIgnoreCase("")) {
                        Intent in1 = new Intent(AppointmentActivity.this, Registration_Activity.class);
                        startActivityForResult(in1, REQUEST_CODE_FOR_RATING);
                    } else {
                        showRatingPopup( AppointmentActivity.this, AppointmentActivity.this,selectedStore);
                    }

                }
            });
            llShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Analytics.sendEvent(AppointmentActivity.this, "Appointment Screen", "Share", "Share Outlet", "user id : "+DeviceUtills.getDeviceID(AppointmentActivity.this)+"; Merchant id : "+obSalonDO.getId());
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // Share text is taken from the row's TextViews, so it contains whatever those
                    // views show for this row.
                    final String shareText = tvSalonName.getText().toString() + ", " + "Address: " + tvAddress.getText().toString() + ", " + "Phone: " + tvPhoneNo.getText().toString() + " " + "Shared from shopapp.example mobile app";
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(intent, "Share with..."));
                }
            });

            // Tapping anywhere on the row starts booking. With a token, setAppointment leads to
            // the BL_SCHEDULE and BL_BOOK_APPOINTMENT branches, both of which use selectedStore.
            llAppointment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    selectedStore = obSalonDO;
                    if (DGPreferences.getRegistrationToken(AppointmentActivity.this).equalsIgnoreCase("")) {
                    	Analytics.sendEvent(AppointmentActivity.this, "Merchant Screen", "Appointments", "Booking popup", "Trigger Registration; user id : "+DeviceUtills.getDeviceID(AppointmentActivity.this)+"; Merchant Id : "+selectedStore.getId());
                        Intent in1 = new Intent(AppointmentActivity.this, Registration_Activity.class);
                        startActivityForResult(in1, REQUEST_CODE_FOR_APPOINTMENT);
                    } else {
                        setAppointment(AppointmentActivity.this, AppointmentActivity.this,selectedStore.getId().toString());
                    }
                }

            });

            return convertView;
        }

        /**
         * Floor of the rating sets that many full stars and empties the rest, then a fractional
         * part places a half star at the floor index. For example, 3.5 gives stars 0 to 2 full,
         * star 3 half and star 4 empty. Whole values get no half star, and values above 5 leave
         * all stars empty.
         */
        public void setstarsEnable(ImageView[] ivStars, float rating) {

            if (Math.floor(rating) == 5) {
                ivStars[0].setBackgroundResource(R.drawable.star1);
                ivStars[1].setBackgroundResource(R.drawable.star1);
                ivStars[2].setBackgroundResource(R.drawable.star1);
                ivStars[3].setBackgroundResource(R.drawable.star1);
                ivStars[4].setBackgroundResource(R.drawable.star1);
            } else if (Math.floor(rating) == 4) {
                ivStars[0].setBackgroundResource(R.drawable.star1);
                ivStars[1].setBackgroundResource(R.drawable.star1);
                ivStars[2].setBackgroundResource(R.drawable.star1);
                ivStars[3].setBackgroundResource(R.drawable.star1);
                ivStars[4].setBackgroundResource(R.drawable.star2);
            } else if (Math.floor(rating) == 3) {
                ivStars[0].setBackgroundResource(R.drawable.star1);
                ivStars[1].setBackgroundResource(R.drawable.star1);
                ivStars[2].setBackgroundResource(R.drawable.star1);
                ivStars[3].setBackgroundResource(R.drawable.star2);
                ivStars[4].setBackgroundResource(R.drawable.star2);
            } else if (Math.floor(rating) == 2) {
                ivStars[0].setBackgroundResource(R.drawable.star1);
                ivStars[1].setBackgroundResource(R.drawable.star1);
                ivStars[2].setBackgroundResource(R.drawable.star2);
                ivStars[3].setBackgroundResource(R.drawable.star2);
                ivStars[4].setBackgroundResource(R.drawable.star2);
            } else if (Math.floor(rating) == 1) {
                ivStars[0].setBackgroundResource(R.drawable.star1);
                ivStars[1].setBackgroundResource(R.drawable.star2);
                ivStars[2].setBackgroundResource(R.drawable.star2);
                ivStars[3].setBackgroundResource(R.drawable.star2);
                ivStars[4].setBackgroundResource(R.drawable.star2);
            } else {
                ivStars[0].setBackgroundResource(R.drawable.star2);
                ivStars[1].setBackgroundResource(R.drawable.star2);
                ivStars[2].setBackgroundResource(R.drawable.star2);
                ivStars[3].setBackgroundResource(R.drawable.star2);
                ivStars[4].setBackgroundResource(R.drawable.star2);
            }
            if (rating > 4 && rating < 5f) {
                ivStars[4].setBackgroundResource(R.drawable.half_star);
            } else if (rating > 3 && rating < 4f) {
                ivStars[3].setBackgroundResource(R.drawable.half_star);
            } else if (rating > 2 && rating < 3f) {
                ivStars[2].setBackgroundResource(R.drawable.half_star);
            } else if (rating > 1 && rating < 2f) {
                ivStars[1].setBackgroundResource(R.drawable.half_star);
            } else if (rating > 0 && rating < 1f) {
                ivStars[0].setBackgroundResource(R.drawable.half_star);
            }

        }
        /**
         * ACTION_CALL places the call directly instead of opening the dialer, with the number
         * trimmed into a tel: URI.
         */
        public void sendCall(String phone) {

            String uri = "tel:" + phone.trim();
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        }

        /**
         * Swaps in the list from dataRetreived and redraws, after which the adapter and the
         * activity point at the same list.
         */
        public void refressData(List<AppointmentDO> vecSalonDO) {

            vecAppointmentDO = vecSalonDO;
            notifyDataSetChanged();
        }

    }

	/**
	 * Same as the String overload but takes a category object and stores its name.
	 */
	@Override
	public void loadCategoryRelatedData(ItemCategoriesDO Category) {
		DGPreferences.storeSelectedCategoryValue(this, Category.getName());
		setCategorySelection(Category);
		tvTitle.setText("Appointments");
		Intent intent = new Intent(this, SolonlistActivity.class);
		intent.putExtra("IsMenushown", false);
		startActivity(intent);
	}
}
