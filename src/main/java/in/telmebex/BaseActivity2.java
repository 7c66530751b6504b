/*
 * Supplies the shared frame for the app's screens: onCreate inflates a top bar, a body container
 * and a sliding left menu, then hands control to each subclass through initializeControls and the
 * loadCategoryRelatedData hooks. The left menu is built from the application-wide category map and
 * rebuilt when a category update broadcast arrives while the screen is resumed. The rating,
 * appointment, query, interest and favourite helpers build JSON request strings and pass them with
 * the registration token to UserBL, showing the shared progress dialog meanwhile. Notification
 * results come back through dataRetreived, are filtered on a worker thread and shown in a list
 * whose rows open other screens according to the notification type.
 */
package in.telmebex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.navdrawer.SimpleSideDrawer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONObject;

import in.telmebex.Common.Appconstant;
import in.telmebex.Common.DGPreferences;
import in.telmebex.Common.UILApplication;
import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLError;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.businesslayer.DataListener;
import in.telmebex.businesslayer.UserBL;
import in.telmebex.json.dataobjects.v2.AppointmentSchedule;
import in.telmebex.json.dataobjects.v2.ItemCategoriesDO;
import in.telmebex.json.dataobjects.v2.MerchantRating;
import in.telmebex.json.dataobjects.v2.NotificationDO;
import in.telmebex.json.dataobjects.v2.ReviewFeedbackDO;
import in.telmebex.json.dataobjects.v2.ServiceProvider;
import in.telmebex.json.dataobjects.v2.WeeklySchedule;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.CalendarUtills;
import in.telmebex.utils.DeviceUtills;
import in.telmebex.utils.FileCache;
import in.telmebex.utils.MyProgressDialog;
import in.telmebex.webaccess.WASoapClient;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * *This class is used in all screen to
 * 1. manage Left menu which is accessible by swipe left to right.
 * 2. manage top bar.
 * 3. This activity will add all body layouts.
 * 4. manage category menu display in left menu
 * 5. This will be used to by all popup class called from different screens.
 */
public abstract class BaseActivity2 extends AppCompatActivity implements OnTouchListener, DataListener, OnClickListener {
    /**
     * Left menu items
     */
    LinearLayout llMenuCategory, llLookBook, llFavorite, llTellaFriend, llPreference;
    /**
     * Looked up from the slide menu in initializeLeftMenuControls; no method here sets their text,
     * so the subclasses that display them decide what they show.
     */
    TextView tvAppointment, tvFavorite;
    /**
     * Holds the service type typed into the appointment popup. It is copied when OK passes the
     * required-field check, even if the booking is then stopped by the past-date check, and stays
     * empty until then.
     */
    public String selectedServiceType="";
    /**
     * static REQUEST_CODE for activity which require to start activity for result
     */
    public static int REQUEST_CODE_FOR_RATING = 16000, REQUEST_CODE_FOR_APPOINTMENT = 18000, REQUEST_CODE_FOR_FAVROITE = 19000;
    /**
     * Static, so one value is shared by every screen built on this class rather than kept per
     * activity.
     */
    public static boolean isPopupVisible = false;
    /**
     * defining static constants for notifications
     */
    public static final String MERCHANT_GENERAL = "MERCHANT_GENERAL";
    /**
     * These type strings are compared with equalsIgnoreCase against each notification's type, both
     * to style its row and to choose the screen a tap opens; the string value, not the constant's
     * name, is what must match the type sent by the server.
     */
    public static final String GERNAL_NOTIFICATION = "GENERAL_ALERT";
    public static final String LOOKBOOK_ALERT = "LOOKBOOK_ALERT";
    public static final String RATING_APPROVED = "MERCHANT_RATING_APPROVED";
    public static final String RATING_REJECTED = "MERCHANT_RATING_REJECTED";
    public static final String APPOINTMENT_ACCEPTED = "APPOINTMENT_ACCEPTED";
    public static final String APPOINTMENT_REJECTED = "APPOINTMENT_REJECTED";
    public static final String FAV_NOTIFY = "FAV_NOTIFY";
    /**
     * Top-bar views from base_layout, bound in onCreate before any subclass hook runs.
     */
    protected ImageView ivMenu, ivNotification, ivToggleMapList;
    protected TextView tvTitle;
    protected TextView tvLocation;
    /**
     * Container that subclasses fill with their own screen content; it also carries this activity
     * as touch listener, so swipes are detected over the body only.
     */
    protected LinearLayout llBodyLayout;
    /**
     * Owns the left menu inflated from slide_menu; every menu view is found through it rather than
     * through the activity's own findViewById.
     */
    private SimpleSideDrawer slide_Drawer;
    /**
     * Created lazily by showLoder and reused for every later message, so at most one progress
     * dialog exists per activity.
     */
    protected MyProgressDialog progressDialog;
    /**
     * Coordinates recorded on ACTION_DOWN and ACTION_UP of the same gesture; onTouch compares the
     * pair to classify the swipe.
     */
    private float downX, upX, downY, upY;
    /**
     * Minimum travel along an axis, in the view's pixel coordinates, before a touch counts as a
     * swipe; travel exactly equal to it does not count.
     */
    final static int MIN_DISTANCE = 100;
    /**
     * Shared with the worker thread started in dataRetreived, which clears and refills it before
     * the notification popup's adapter receives this same list object.
     */
    List<NotificationDO> vecNotificationDO = new ArrayList<>();

    /**
     * This receiver will informed main classes to refresh Category data
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check covers a broadcast arriving before the menu views were bound.
            // Removing the children first is required, because updateCategory only builds cells
            // when the container is empty and would otherwise do nothing.
            if (llMenuCategory != null) {
                llMenuCategory.removeAllViews();
                updateCategory();
            }
        }
    };

    /**
     * This method will initialize all touch handling variables and listeners. Also inflate base layout view.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the base layout must be set before the findViewById calls, and the
        // drawer must receive slide_menu before initializeLeftMenuControls looks up views through
        // it. initializeControls runs after the base and menu views are bound, so subclasses can
        // already use llBodyLayout, the title views and the left menu.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_layout);
        // The screen draws its own top bar from base_layout, so the support action bar is hidden.
        getSupportActionBar().hide();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        ivMenu = (ImageView) findViewById(R.id.ivMenu);
        ivNotification = (ImageView) findViewById(R.id.ivNotification);
        ivToggleMapList = (ImageView) findViewById(R.id.ivList);
        llBodyLayout = (LinearLayout) findViewById(R.id.llBodyLayout);
        slide_Drawer = new SimpleSideDrawer(this);
        slide_Drawer.setLeftBehindContentView(R.layout.slide_menu);
        ivMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slide_Drawer.toggleLeftDrawer();
            }
        });
        ivNotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader stays up until dataRetreived hides it when the notification list
                // arrives; the device id alone identifies the caller, and the request body is
                // empty.
                showLoder("fetching notifications from server...");
                String param = "" + DeviceUtills.getDeviceID(BaseActivity2.this);
                String Request = "";
                HashMap<String, String> hashRequest = new HashMap<>();
                hashRequest.put(WASoapClient.KEY_PARAM, param);
                hashRequest.put(WASoapClient.KEY_REQUEST, Request);

                // Both context and listener are this activity, so the reply is delivered to
                // dataRetreived below.
                new UserBL(BaseActivity2.this, BaseActivity2.this).getNotifications(hashRequest);
            }
        });
        initializeLeftMenuControls();
        initializeControls();
        // Only the body container reports touches here, so a swipe starting on the top bar is not
        // seen by onTouch.
        llBodyLayout.setOnTouchListener(this);
    }
    /**
     * This method will set title for every category if exist other wise select category
     * @param selectedCategory
     */
    public void setCategorySelection(String selectedCategory) {
        // Matching is case-insensitive; any key not listed, including an empty string, falls
        // through to the prompt title. A null key throws before any branch, because
        // equalsIgnoreCase is called on it.
        if (selectedCategory.equalsIgnoreCase("salon")) {
            tvTitle.setText("Salons");
        } else if (selectedCategory.equalsIgnoreCase("spa")) {
            tvTitle.setText("Spas");
        } else if (selectedCategory.equalsIgnoreCase("apparel")) {
            tvTitle.setText("Apparels");
        } else if (selectedCategory.equalsIgnoreCase("shoes")) {
            tvTitle.setText("Footwear");
        } else if (selectedCategory.equalsIgnoreCase("bag")) {
            tvTitle.setText("Bags");
        } else if (selectedCategory.equalsIgnoreCase("fashion")) {
            tvTitle.setText("Fashion Accessories");
        } else if (selectedCategory.equalsIgnoreCase("jewellery")) {
            tvTitle.setText("Jewellery");
        } else {
            tvTitle.setText("Select Category");
        }
        // The title is set first, then the colour hook receives the same raw key unchanged.
        setSelectedCategoryTextColor(selectedCategory);
    }

    /**
     * Empty hook called at the end of setCategorySelection(String); subclasses override it when
     * they need to recolour entries for a plain category key.
     */
    public void setSelectedCategoryTextColor(String strCategoryName) {
    }

    /**
     * This metod will change color of text if that category is selected
     * @param selectedCategory
     */
    public void setCategorySelection(ItemCategoriesDO selectedCategory) {
        // Walks every menu cell and compares the id stored in its tag, so each cell must carry an
        // ItemCategoriesDO tag as set by updateCategory. Each cell whose id matches gets the
        // highlight colour and sets the title; all others are reset to grey, so repeated calls
        // move the highlight instead of adding to it.
        for (int i = 0; i < llMenuCategory.getChildCount(); i++) {
            ItemCategoriesDO itemCategoriesDO = (ItemCategoriesDO) llMenuCategory.getChildAt(i).getTag();
            if (itemCategoriesDO.getId().equalsIgnoreCase(selectedCategory.getId())) {
                // The nested casts follow category_cell's structure: the cell's first child is a
                // LinearLayout whose second child is the name TextView. Changing that layout
                // requires changing both casts below.
                tvTitle.setText(selectedCategory.getDisplayName());
                ((TextView) ((LinearLayout) (((LinearLayout) llMenuCategory.getChildAt(i))).getChildAt(0)).getChildAt(1)).setTextColor(Color.parseColor("#FF88DB"));
            } else {
                ((TextView) ((LinearLayout) (((LinearLayout) llMenuCategory.getChildAt(i))).getChildAt(0)).getChildAt(1)).setTextColor(Color.parseColor("#848484"));
            }
        }
    }

    /**
     * This method will initialize controls which defined in left menu layout. this method will also check and displays Look Book menu on and off.
     */
    private void initializeLeftMenuControls() {
        // Every lookup goes through the drawer because these views belong to slide_menu, not to
        // base_layout.
        llTellaFriend = (LinearLayout) slide_Drawer.findViewById(R.id.llTellaFriend);
        llMenuCategory = (LinearLayout) slide_Drawer.findViewById(R.id.llMenuCategory);
        llLookBook = (LinearLayout) slide_Drawer.findViewById(R.id.llLookBook);
        llFavorite = (LinearLayout) slide_Drawer.findViewById(R.id.llFavorite);
        llPreference = (LinearLayout) slide_Drawer.findViewById(R.id.llPreference);
        tvAppointment = (TextView) slide_Drawer.findViewById(R.id.tvAppointment);
        tvFavorite = (TextView) slide_Drawer.findViewById(R.id.tvFavorite);
        // The cells are built before the visibility decision below, so they exist even when the
        // container is hidden.
        updateCategory();
        // IS_CAT_NO_SHOW acts as a one-shot request: both branches reset it to false, so only the
        // next screen to run this method hides the categories and later screens show them again.
        if (Appconstant.IS_CAT_NO_SHOW) {
            llMenuCategory.setVisibility(View.GONE);
            Appconstant.IS_CAT_NO_SHOW = false;
        } else {
            llMenuCategory.setVisibility(View.VISIBLE);
            Appconstant.IS_CAT_NO_SHOW = false;
        }
        // The Look Book preference is read once when the menu is set up; a screen already open
        // keeps the visibility it saw then.
        if (DGPreferences.getIsLookbookEnabled(this)) {
            llLookBook.setVisibility(View.VISIBLE);
        } else {
            llLookBook.setVisibility(View.GONE);
        }
        /**
         * This onclick will open Preference Screen
         */
        llPreference.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference and Look Book entries start their screens without closing the
                // drawer; only the share entry toggles it.
                Intent intent = new Intent(BaseActivity2.this, PreferenceScreen.class);
                startActivity(intent);
            }
        });
        /**
         * This onclick method will open look book screen
         */
        llLookBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity2.this, LookBookScreen.class);
                startActivity(intent);
            }
        });
        llFavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty registration token is treated as an unregistered user, who is sent to
                // registration with a "fav" origin extra instead of the favourites list; both
                // paths first log an analytics event carrying the device id.
                if (DGPreferences.getRegistrationToken(BaseActivity2.this).equalsIgnoreCase("")) {
                    Analytics.sendEvent(BaseActivity2.this, "Favorite Screen", "Favorites", "Favorites Screen", "Trigger Registration; user id : " + DeviceUtills.getDeviceID(BaseActivity2.this));
                    Intent in1 = new Intent(BaseActivity2.this, Registration_Activity.class);
                    in1.putExtra("from", "fav");
                    startActivity(in1);
                } else {
                    Analytics.sendEvent(BaseActivity2.this, "Favorite Screen", "Favorites", "Favorites Screen", "List; user id : " + DeviceUtills.getDeviceID(BaseActivity2.this));
                    Intent intent = new Intent(BaseActivity2.this, FavoriteActivity.class);
                    startActivity(intent);
                }
            }
        });
        llTellaFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system share chooser with fixed plain text and then toggles the drawer
                // closed.
                Analytics.sendEvent(BaseActivity2.this, "Spread the world Screen", "Share", "Spread the Word", "Share With Friends; user id : " + DeviceUtills.getDeviceID(BaseActivity2.this));
                Intent intent = new Intent(
                        android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "Checkout the great new app shop.example http://www.shop.example for Android and iPhone. For the women in charge of change!");
                startActivity(Intent.createChooser(intent,
                        "Share with..."));
                slide_Drawer.toggleLeftDrawer();
            }
        });
    }

    /**
     * This method will create category buttons as per recieved data from server and displayed on left menu.
     */
    public void updateCategory() {
        // Drawable table indexed by count in the order of the sorted keys; with six entries it
        // supports at most six categories, as a seventh would index past its end.
        Integer[] images = {R.drawable.menu_apparels, R.drawable.manu_bag, R.drawable.menu_salon, R.drawable.menu_jewellery, R.drawable.menu_apparels, R.drawable.menu_footwear};
        // Building only into an empty container makes repeated calls harmless; the update receiver
        // clears the container first to force a rebuild.
        if (llMenuCategory.getChildCount() == 0) {
            Log.e("setCategoryData", "start show");
            Set<Integer> keys = UILApplication.hmCategories.keySet();
            ArrayList<Integer> arrkeys = new ArrayList<Integer>(keys);
            // Sorting the keys gives the menu a stable order by key instead of the map's iteration
            // order.
            Collections.sort(arrkeys);
            Log.e("setCategoryData", "show" + keys.size());
            int count = 0;
            // key is the position in the sorted list, not a map key; count starts at 0 and rises
            // once per pass, so it always equals key.
            for (int key = 0; key < arrkeys.size(); key++) {
                ItemCategoriesDO itemCategoriesDO = UILApplication.hmCategories.get(arrkeys.get(key));
                Log.e("Category", "key:" + key + ", Item:" + itemCategoriesDO.getDisplayName());
                // Inflated without a parent, so the layout parameters are supplied explicitly in
                // addView below.
                LinearLayout llCategoryItem = (LinearLayout) getLayoutInflater().inflate(R.layout.category_cell, null);
                TextView tvViews = (TextView) llCategoryItem.findViewById(R.id.tvCategoryName);
                ImageView ivImage = (ImageView) llCategoryItem.findViewById(R.id.ivImage);
                ivImage.setBackgroundResource(images[count]);
                tvViews.setText(itemCategoriesDO.getDisplayName());
                // The tag carries the category to onClick and to setCategorySelection, which both
                // read it back by casting.
                llCategoryItem.setTag(itemCategoriesDO);
                llCategoryItem.setOnClickListener(this);
                llMenuCategory.addView(llCategoryItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                count++;
                // The cell matching the stored category name is highlighted as soon as it is
                // added. setCategorySelection only scans cells added so far, so cells added later
                // keep the layout's default text colour.
                if (itemCategoriesDO.getName().equalsIgnoreCase(DGPreferences.getSelectedCategoryValue(this))) {
                    setCategorySelection(itemCategoriesDO);
                }
            }
        }
    }

    /**
     * This will all abstract method which must be implemented in child classes
     */
    public abstract void initializeControls();


    /**
     * Receives the category from a tapped menu cell; subclasses reload their content for it.
     */
    public abstract void loadCategoryRelatedData(ItemCategoriesDO selectedCategory);


    /**
     * Variant taking a plain category key; subclasses decide how that key maps to their data.
     */
    public abstract void loadCategoryRelatedData(String selectedCategory);

    /**
     * onclick method of category button added in left menu
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the category cells from updateCategory register this activity as click listener, so
        // the tag here is an ItemCategoriesDO. Those cells sit in the drawer, so the toggle
        // afterwards closes it.
        loadCategoryRelatedData((ItemCategoriesDO) v.getTag());
        slide_Drawer.toggleLeftDrawer();
    }

    /**
     * this will show progress dialog during request send to server
     * @param message
     */
    public void showLoder(final String message) {
        // Posted to the UI thread so worker threads may call it. The dialog is created once and
        // made non-cancelable, so Back cannot close it; later calls only replace the message and
        // show it again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new MyProgressDialog(BaseActivity2.this, R.style.Theme_Dialog);
                    progressDialog.setCancelable(false);
                }
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        });
    }

    /**
     * this will hide progress popup previously displayed
     */
    public void hideLoder() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when the dialog was never created or is already hidden, so extra
                // calls have no effect.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * this method will register broadcast receiver which will notify to all child class when category data changes.
     */
    @Override
    protected void onResume() {
        // Pairs with the unregister in onPause; the receiver listens for the category update
        // action only while this screen is resumed.
        super.onResume();
        IntentFilter filter = new IntentFilter("in.telmebex.update_category");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay balanced with onResume, since unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    /**
     * Swipe callbacks called from onTouch
     */
    public void onRightToLeftSwipe() {
        // Called for a right-to-left swipe over the body; toggles the drawer's right side.
        slide_Drawer.toggleRightDrawer();
    }

    /**
     * Default left-to-right action opens or closes the category menu.
     */
    public void onLeftToRightSwipe() {
        slide_Drawer.toggleLeftDrawer();
    }

    /**
     * Vertical swipes have no effect unless a subclass overrides these two hooks.
     */
    public void onTopToBottomSwipe() {
    }

    public void onBottomToTopSwipe() {
    }

    /**
     * This class will manage and calculate left to right and right to left, top to bottom and bottom to top swipe.
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN keeps result true, which claims the gesture so the matching ACTION_UP
        // reaches this listener.
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();

                // Deltas are start minus end, so a negative value means the finger moved right or
                // down. Example: down at x=50 and up at x=200 gives deltaX = -150; its magnitude
                // 150 exceeds 100, so onLeftToRightSwipe runs.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // horizontal swipe detection
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // left or right
                    if (deltaX < 0) {
                        // The horizontal test comes first and breaks out on success, so a diagonal
                        // swipe long on both axes counts only as horizontal.
                        this.onLeftToRightSwipe();
                        result = true;
                        break;
                    }
                    if (deltaX > 0) {
                        this.onRightToLeftSwipe();
                        result = true;
                        break;
                    }
                } else {
                    Log.i("Gesture", "Swipe was only " + Math.abs(deltaX) + " long horizontally, need at least " + MIN_DISTANCE);
                }

                // vertical swipe detection
                if (Math.abs(deltaY) > MIN_DISTANCE) {
                    // top or down
                    if (deltaY < 0) {
                        // The vertical callbacks are reached only when horizontal travel stayed at
                        // or below 100.
                        this.onTopToBottomSwipe();
                        result = true;
                        break;
                    }
                    if (deltaY > 0) {
                        this.onBottomToTopSwipe();
                        result = true;
                        break;
                    }
                } else {
                    Log.i("Gesture", "Swipe was only " + Math.abs(deltaX) + " long vertically, need at least " + MIN_DISTANCE);
                    result = false;
                }

            // An ACTION_UP that matched no swipe falls through into this branch, as do moves and
            // cancels, so the method returns false for all of them.
            default:
                result = false;
        }
        return result;
    }

    /**
     * Shows a dialog for rating SelectedOutlet with one to five stars plus a title and message,
     * and on submit sends the rating through UserBL to dataListener rather than to this activity.
     * The submit button's tag holds the chosen star count, starting at 0 for none; each star
     * handler rewrites it. The message length is checked before the star count, so a short message
     * is reported first even when no star is chosen.
     */
    public void showRatingPopup(final Context context, final DataListener dataListener, final ServiceProvider SelectedOutlet) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.rating_popup);
        // Resizes the dialog when the keyboard opens so the message field and submit button stay
        // reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // set values for custom dialog components - text, image and button
        final Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        final EditText etMessage = (EditText) dialog.findViewById(R.id.etMessage);
        final EditText etSubject = (EditText) dialog.findViewById(R.id.etSubject);
        final TextView tvMerchantName = (TextView) dialog.findViewById(R.id.merchantName);
        final TextView tvCount = (TextView) dialog.findViewById(R.id.tvCount);
        final ImageView ivStar1 = (ImageView) dialog.findViewById(R.id.ivStar1);
        final ImageView ivStar2 = (ImageView) dialog.findViewById(R.id.ivStar2);
        final ImageView ivStar3 = (ImageView) dialog.findViewById(R.id.ivStar3);
        final ImageView ivStar4 = (ImageView) dialog.findViewById(R.id.ivStar4);
        final ImageView ivStar5 = (ImageView) dialog.findViewById(R.id.ivStar5);
        tvMerchantName.setText(SelectedOutlet.getName().toString());
        // Tag 0 stands for no star picked; the submit check rejects any value of 0 or less.
        btnSubmit.setTag(0);
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least 40 characters: a 39-character message shows the toast, while
                // 40 moves on to the star check.
                if (etMessage.getText().toString().length() < 40) {
                    Toast.makeText(context, "please enter minimum 40 characters as feedback.", Toast.LENGTH_LONG).show();
                } else if (Long.parseLong(btnSubmit.getTag().toString()) <= 0) {
                    Toast.makeText(context, "Please provide a star Rating", Toast.LENGTH_LONG).show();
                } else {
                    String MerchantID = "" + SelectedOutlet.getId().toString();
                    String Token_ID = DGPreferences.getRegistrationToken(context);
                    BaseActivity2.this.showLoder("Saving your review...");
                    ObjectMapper mapper = new ObjectMapper();
                    MerchantRating rating = new MerchantRating();
                    try {
                        // Title and message are sent as Base64 of their UTF-8 bytes, which keeps
                        // non-ASCII text intact inside the JSON; ReviewAdapter decodes them the
                        // same way.
                        String title = Base64.encodeToString(etSubject.getText().toString().getBytes(Appconstant.UTF8_CHARSET), Base64.DEFAULT);
                        byte[] utf8BytesMessage = etMessage.getText().toString().getBytes(Appconstant.UTF8_CHARSET);
                        String Message = Base64.encodeToString(utf8BytesMessage, Base64.DEFAULT);
                        rating.setTitle(title);
                        rating.setComments(Message);
                        rating.setMerchantId(Long.parseLong(MerchantID));
                        // The tag left by the last star tap, 1 to 5, becomes the rating value.
                        rating.setRating(Long.parseLong(btnSubmit.getTag().toString()));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    String request = null;
                    try {

                        request = mapper.writeValueAsString(rating);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }

                    Log.e("Request Message", "" + request);
                    FileCache.saveLog("Rating Submit Button Clicked for MerchantID:" + MerchantID);
                    String param = "";
                    String Request = "" + request;

                    HashMap<String, String> hashRequest = new HashMap<>();
                    hashRequest.put(WASoapClient.KEY_PARAM, param);
                    hashRequest.put(WASoapClient.KEY_REQUEST, Request);

                    // The registration token identifies the user, the result goes to the listener
                    // passed in, and the dialog closes at once without waiting for the reply.
                    new UserBL(context, dataListener).pushRating(hashRequest, Token_ID);

                    dialog.dismiss();
                }
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        etMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only the counter text changes; no limit is enforced, and beyond 1000 characters
                // the counter simply stops updating.
                if (s.length() <= 1000) {
                    tvCount.setText(s.length() + " characters entered");
                }
            }
        });
        // Each star handler fills the stars up to itself with big1 and the rest with big2, then
        // stores its position in the submit tag; tapping star 3 after star 5 lowers the rating
        // back to 3.
        ivStar1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivStar1.setBackgroundResource(R.drawable.big1);
                ivStar2.setBackgroundResource(R.drawable.big2);
                ivStar3.setBackgroundResource(R.drawable.big2);
                ivStar4.setBackgroundResource(R.drawable.big2);
                ivStar5.setBackgroundResource(R.drawable.big2);
                btnSubmit.setTag(1);
            }
        });
        ivStar2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivStar1.setBackgroundResource(R.drawable.big1);
                ivStar2.setBackgroundResource(R.drawable.big1);
                ivStar3.setBackgroundResource(R.drawable.big2);
                ivStar4.setBackgroundResource(R.drawable.big2);
                ivStar5.setBackgroundResource(R.drawable.big2);
                btnSubmit.setTag(2);
            }
        });
        ivStar3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivStar1.setBackgroundResource(R.drawable.big1);
                ivStar2.setBackgroundResource(R.drawable.big1);
                ivStar3.setBackgroundResource(R.drawable.big1);
                ivStar4.setBackgroundResource(R.drawable.big2);
                ivStar5.setBackgroundResource(R.drawable.big2);
                btnSubmit.setTag(3);
            }
        });
        ivStar4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivStar1.setBackgroundResource(R.drawable.big1);
                ivStar2.setBackgroundResource(R.drawable.big1);
                ivStar3.setBackgroundResource(R.drawable.big1);
                ivStar4.setBackgroundResource(R.drawable.big1);
                ivStar5.setBackgroundResource(R.drawable.big2);
                btnSubmit.setTag(4);
            }
        });
        ivStar5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivStar1.setBackgroundResource(R.drawable.big1);
                ivStar2.setBackgroundResource(R.drawable.big1);
                ivStar3.setBackgroundResource(R.drawable.big1);
                ivStar4.setBackgroundResource(R.drawable.big1);
                ivStar5.setBackgroundResource(R.drawable.big1);
                btnSubmit.setTag(5);
            }
        });
        dialog.show();
    }

    /**
     * Returns a new list with the latest review first, ordering by the dates' string forms
     * compared case-insensitively; the list passed in is itself left sorted oldest first. For
     * example date strings a, c, b sort to a, b, c and come back as c, b, a. String order equals
     * time order only when the date text puts its most significant field first.
     */
    public ArrayList<ReviewFeedbackDO> sortReviewByDate(ArrayList<ReviewFeedbackDO> vecReviews) {
        Collections.sort(vecReviews, new Comparator() {
            public int compare(Object o1, Object o2) {

                ReviewFeedbackDO p1 = (ReviewFeedbackDO) o1;
                ReviewFeedbackDO p2 = (ReviewFeedbackDO) o2;
                return p1.getDate().toString().compareToIgnoreCase(p2.getDate().toString());
            }
        });
        ArrayList<ReviewFeedbackDO> vecTemp = new ArrayList<>();
        // Copies backwards instead of using a reversed comparator; the result is a fresh
        // ArrayList.
        for (int k = vecReviews.size() - 1; k >= 0; k--) {
            vecTemp.add(vecReviews.get(k));
        }


        return vecTemp;
    }

    /**
     * Define View holder class for reviews lisview cells.
     */
    public class ReviewAdapter extends BaseAdapter {
        /**
         * Adapter over review items for a ListView. Every getView call inflates a new row instead
         * of reusing convertView, and getItem and getItemId return placeholders, so callers can
         * only rely on positions and getCount.
         */
        ArrayList<ReviewFeedbackDO> vecReviews;

        /**
         * Keeps the caller's list by reference; changes to it appear after notifyDataSetChanged.
         */
        public ReviewAdapter(ArrayList<ReviewFeedbackDO> vecReviews) {
            this.vecReviews = vecReviews;
        }

        @Override
        public int getCount() {
            return vecReviews.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout llReviewCell = (LinearLayout) getLayoutInflater().inflate(R.layout.review_list_cell_layout, null);
            TextView ReviewerName = (TextView) llReviewCell.findViewById(R.id.ReviewerName);
            TextView Review_Title = (TextView) llReviewCell.findViewById(R.id.Review_Title);
            TextView ReviewMessage = (TextView) llReviewCell.findViewById(R.id.ReviewMessage);
            TextView Review_date = (TextView) llReviewCell.findViewById(R.id.Review_date);
            ImageView ivStar1 = (ImageView) llReviewCell.findViewById(R.id.ivStar1);
            ImageView ivStar2 = (ImageView) llReviewCell.findViewById(R.id.ivStar2);
            ImageView ivStar3 = (ImageView) llReviewCell.findViewById(R.id.ivStar3);
            ImageView ivStar4 = (ImageView) llReviewCell.findViewById(R.id.ivStar4);
            ImageView ivStar5 = (ImageView) llReviewCell.findViewById(R.id.ivStar5);

            // Stars are set only when the rating's string form is exactly one of 1 to 5; any other
            // value leaves the layout's default star backgrounds.
            ReviewFeedbackDO objReviewFeedbackDO = vecReviews.get(position);
            // The date appears in its raw string form, without formatting.
            Review_date.setText(objReviewFeedbackDO.getDate().toString());
            if (objReviewFeedbackDO.getRating().toString().equalsIgnoreCase("5")) {
                ivStar1.setBackgroundResource(R.drawable.star1);
                ivStar2.setBackgroundResource(R.drawable.star1);
                ivStar3.setBackgroundResource(R.drawable.star1);
                ivStar4.setBackgroundResource(R.drawable.star1);
                ivStar5.setBackgroundResource(R.drawable.star1);
            } else if (objReviewFeedbackDO.getRating().toString().equalsIgnoreCase("4")) {
                ivStar1.setBackgroundResource(R.drawable.star1);
                ivStar2.setBackgroundResource(R.drawable.star1);
                ivStar3.setBackgroundResource(R.drawable.star1);
                ivStar4.setBackgroundResource(R.drawable.star1);
                ivStar5.setBackgroundResource(R.drawable.star2);
            } else if (objReviewFeedbackDO.getRating().toString().equalsIgnoreCase("3")) {
                ivStar1.setBackgroundResource(R.drawable.star1);
                ivStar2.setBackgroundResource(R.drawable.star1);
                ivStar3.setBackgroundResource(R.drawable.star1);
                ivStar4.setBackgroundResource(R.drawable.star2);
                ivStar5.setBackgroundResource(R.drawable.star2);
            } else if (objReviewFeedbackDO.getRating().toString().equalsIgnoreCase("2")) {
                ivStar1.setBackgroundResource(R.drawable.star1);
                ivStar2.setBackgroundResource(R.drawable.star1);
                ivStar3.setBackgroundResource(R.drawable.star2);
                ivStar4.setBackgroundResource(R.drawable.star2);
                ivStar5.setBackgroundResource(R.drawable.star2);
            } else if (objReviewFeedbackDO.getRating().toString().equalsIgnoreCase("1")) {
                ivStar1.setBackgroundResource(R.drawable.star1);
                ivStar2.setBackgroundResource(R.drawable.star2);
                ivStar3.setBackgroundResource(R.drawable.star2);
                ivStar4.setBackgroundResource(R.drawable.star2);
                ivStar5.setBackgroundResource(R.drawable.star2);
            }
            ReviewerName.setText(objReviewFeedbackDO.getConsumer().getName().toString());
            try {

                // Title and comments arrive Base64-encoded UTF-8, as showRatingPopup sends them; a
                // null or empty value hides its view. A decoding error skips the rest of the
                // block, so a bad title also leaves the message unset.
                if (objReviewFeedbackDO.getTitle() != null && !objReviewFeedbackDO.getTitle().toString().equalsIgnoreCase("")) {
                    Review_Title.setVisibility(View.VISIBLE);
                    String title = new String(Base64.decode((objReviewFeedbackDO.getTitle().toString()), Base64.DEFAULT), Appconstant.UTF8_CHARSET);

                    Review_Title.setText(title);
                } else {
                    Review_Title.setVisibility(View.GONE);
                }

                if (objReviewFeedbackDO.getComments() != null && !objReviewFeedbackDO.getComments().toString().equalsIgnoreCase("")) {
                    ReviewMessage.setVisibility(View.VISIBLE);
                    String message = new String(Base64.decode((objReviewFeedbackDO.getComments().toString()), Base64.DEFAULT), Appconstant.UTF8_CHARSET);
                    ReviewMessage.setText(message);
                } else {
                    ReviewMessage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return llReviewCell;
        }

        /**
         * Add Array list in adpter and notify data to listview
         *
         * @param vecReviews
         */
        public void RefershAdapter(ArrayList<ReviewFeedbackDO> vecReviews) {
            // Replaces the list reference and makes the ListView redraw every row.
            this.vecReviews = vecReviews;
            notifyDataSetChanged();
        }

    }


    /**
     * Called when the business layer returns data; fetched notifications are shown in a list popup.
     */
    @Override
    public void dataRetreived(BLData data) {
        // Only the notification result is handled here; other methods reach this base version
        // without effect unless a subclass overrides it.
        if (data.method == BLMethods.BL_GET_NOTIFICATION) {
            vecNotificationDO.clear();
            // The cast relies on the business layer delivering a List of NotificationDO for this
            // method.
            final List<NotificationDO> vectemp = (List<NotificationDO>) data.data;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (NotificationDO objNotificationDO : vectemp) {
                        // Notifications without a data payload are dropped. The date is
                        // pre-formatted as year-month-day with the US locale, so the adapter just
                        // shows the stored string.
                        if (objNotificationDO.getData() != null) {
                            String format = "yyyy-MM-dd";
                            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                            objNotificationDO.DateString = sdf.format(objNotificationDO.getDate());
                            vecNotificationDO.add(objNotificationDO);
                        }
                    }
                    // The popup is built only after the loop has finished, so the adapter gets the
                    // complete filtered list.
                    BaseActivity2.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Back on the UI thread the loader from the bell tap is hidden, and a
                            // new popup is created for every result.
                            BaseActivity2.this.hideLoder();
                            final Dialog dialog = new Dialog(BaseActivity2.this, R.style.Theme_Dialog);
                            dialog.setContentView(R.layout.notificationlist_popup);
                            ListView lvNotificationList = (ListView) dialog.findViewById(R.id.lvNotificationList);
                            ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
                            ivClose.setOnClickListener(new OnClickListener() {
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
        }
    }

    /**
     * Empty in the base class; subclasses that need failure handling override it.
     */
    @Override
    public void dataRetreivalFailed(BLError error) {

    }

    /**
     * This class is adapter of notificaiton list popup
     */
    public class NotificationAdapter extends BaseAdapter {
        /**
         * The list is the activity's shared vecNotificationDO passed in by dataRetreived; the
         * dialog is kept alongside it.
         */
        List<NotificationDO> vecNotificationDO;
        Dialog dialog;

        public NotificationAdapter(Dialog dialog, List<NotificationDO> vecNotificationDO) {
            this.vecNotificationDO = vecNotificationDO;
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            return vecNotificationDO.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the message style is set back to the default before each bind.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.notification_cell_layout, null);
            }
            final NotificationDO objNotificationDO = vecNotificationDO.get(position);
            TextView tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            TextView tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
            String Subject = "";

            // Rows whose data is null keep an empty subject and whatever message text the recycled
            // view held; dataRetreived already drops such notifications before they get here.
            if (objNotificationDO.getData() != null) {
                String type = objNotificationDO.getType().toString();
                tvMessage.setText(objNotificationDO.getData().getAlert());
                tvMessage.setTextColor(Color.parseColor("#424242"));
                tvMessage.setPaintFlags(tvMessage.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                tvMessage.setTypeface(null, Typeface.NORMAL);
                // Style choice: a general alert without URL keeps the plain style, a general alert
                // with URL looks like a link, and every other type is bold. Reaching the second
                // test with the general type means the URL is already known to be non-null and
                // non-empty.
                if (type.equalsIgnoreCase(GERNAL_NOTIFICATION) && (objNotificationDO.getData().getUrl() == null || objNotificationDO.getData().getUrl().equalsIgnoreCase(""))) {
                    // plain general alert without link keeps default style
                } else if (type.equalsIgnoreCase(GERNAL_NOTIFICATION) && !objNotificationDO.getData().getUrl().equalsIgnoreCase("")) {
                    tvMessage.setTextColor(Color.parseColor("#0B0080"));
                    tvMessage.setPaintFlags(tvMessage.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    tvMessage.setTypeface(null, Typeface.BOLD);
                }
                // Review results get a subject with the merchant name; every other type, including
                // appointment and favourite alerts, gets the generic subject.
                if (objNotificationDO.getType().equalsIgnoreCase(RATING_APPROVED)) {
                    Subject = "Review Approved for " + objNotificationDO.getData().getMerchantName();
                } else if (objNotificationDO.getType().equalsIgnoreCase(RATING_REJECTED)) {
                    Subject = "Review rejecteded for " + objNotificationDO.getData().getMerchantName();
                } else {
                    Subject = "Gerenal Notification";
                }
            }
            tvSubject.setText(Subject);

            try {
                tvDate.setText(objNotificationDO.DateString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            /**
             *item click listener for notificaiton list view will be evoked when user clicked on any items of listview
             */
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing by type: approved reviews open the merchant list screen, rejected
                    // reviews the rejection screen, general alerts with a URL a browser view,
                    // lookbook alerts the detail screen, favourite alerts the favourites list, and
                    // both appointment outcomes the appointment screen. Other types, and rows
                    // without data, do nothing on tap.
                    String type = objNotificationDO.getType().toString();
                    String Message, merchantID;
                    if (type.equalsIgnoreCase(RATING_APPROVED)) {
                        if (objNotificationDO.getData() != null) {
                            Message = objNotificationDO.getData().getAlert();
                            merchantID = objNotificationDO.getData().getMerchantId();
                            String merchantName = objNotificationDO.getData().getMerchantName();
                            // The approved-review screen is told it was opened from a notification
                            // and gets the alert text and merchant id as extras.
                            Intent notificationIntent = new Intent(BaseActivity2.this, SolonlistActivity.class);
                            notificationIntent.putExtra("isApproved", true);
                            notificationIntent.putExtra("type", type);
                            notificationIntent.putExtra("isFromNotification", true);
                            notificationIntent.putExtra("NotificationMessage", Message);
                            notificationIntent.putExtra("NotificationMerchantID", merchantID);
                            startActivity(notificationIntent);
                        }
                    } else if (type.equalsIgnoreCase(RATING_REJECTED)) {
                        if (objNotificationDO.getData() != null) {
                            Message = objNotificationDO.getData().getAlert();
                            merchantID = objNotificationDO.getData().getMerchantId();
                            String merchantName = objNotificationDO.getData().getMerchantName();
                            Intent notificationIntent = new Intent(BaseActivity2.this, RejectReviewScreen.class);
                            notificationIntent.putExtra("isApproved", true);
                            notificationIntent.putExtra("isFromNotification", true);
                            notificationIntent.putExtra("NotificationMessage", Message);
                            notificationIntent.putExtra("NotificationMerchantID", merchantID);
                            notificationIntent.putExtra("MerchantName", merchantName);
                            startActivity(notificationIntent);
                        }
                    } else if (type.equalsIgnoreCase(GERNAL_NOTIFICATION) || type.equalsIgnoreCase(MERCHANT_GENERAL)) {
                        if (objNotificationDO.getData() != null && objNotificationDO.getData().getUrl() != null && !objNotificationDO.getData().getUrl().equalsIgnoreCase("")) {
                            String link = objNotificationDO.getData().getUrl();
                            if (!link.startsWith("http://") && !link.startsWith("https://"))
                                link = "http://" + link;
                            Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(notificationIntent);
                        }
                    } else if (type.equalsIgnoreCase(LOOKBOOK_ALERT)) {
                        if (objNotificationDO.getData() != null) {
                            String entityId = objNotificationDO.getData().getEntityId();
                            Intent notificationIntent = new Intent(BaseActivity2.this, LookBookDetailScreen.class);
                            notificationIntent.putExtra("LookbookID", entityId);
                            notificationIntent.putExtra("LookbookName", "");
                            startActivity(notificationIntent);
                        }
                    } else if (type.equalsIgnoreCase(FAV_NOTIFY)) {
                        if (objNotificationDO.getData() != null) {
                            // Favourite alerts pass the merchant id and name to FavoriteActivity
                            // as extras.
                            Intent notificationIntent = new Intent(BaseActivity2.this, FavoriteActivity.class);
                            notificationIntent.putExtra("merchantId", objNotificationDO.getData().getMerchantId());
                            notificationIntent.putExtra("merchantName", objNotificationDO.getData().getMerchantName());
                            startActivity(notificationIntent);
                        }
                    } else if (type.equalsIgnoreCase(APPOINTMENT_ACCEPTED) || type.equalsIgnoreCase(APPOINTMENT_REJECTED)) {
                        if (objNotificationDO.getData() != null) {
                            // Both appointment outcomes share one screen; the Type extra tells it
                            // which one arrived, along with the alert text.
                            Intent notificationIntent = new Intent(BaseActivity2.this, AppointmentActivity.class);
                            notificationIntent.putExtra("entityId", objNotificationDO.getData().getEntityId());
                            notificationIntent.putExtra("merchantId", objNotificationDO.getData().getMerchantId());
                            notificationIntent.putExtra("merchantName", objNotificationDO.getData().getMerchantName());
                            notificationIntent.putExtra("Type", type);
                            notificationIntent.putExtra("Message", objNotificationDO.getData().getAlert());
                            startActivity(notificationIntent);
                        }
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Hook for showing coach marks on UI; currently does nothing.
     *
     * @param context
     * @param isListview
     */

    public void showCoachMark(final Context context, boolean isListview) {
        // Both parameters are ignored; subclasses that want coach marks override this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    static final int TIME_PICKER_ID = 2222;
    static final int DATE_PICKER_ID = 1111;
    /**
     * Reset to now when the appointment popup opens, then moved to the first valid appointment
     * date; being instance fields, they are overwritten each time a popup opens.
     */
    int year, month, day, hour, Minute;
    /**
     * Calendar handed to the date-time picker when the date row is tapped; it ends up holding the
     * first valid appointment date from CalendarUtills.
     */
    Calendar c;

    /**
     * Shows the appointment booking popup with date and time selection
     */
    protected void showAppointmentPopup(final Context context, final DataListener listener, final ServiceProvider SelectedOutlet, final AppointmentSchedule objAppointmentSchedule) {
        // Builds the booking dialog: it fills date and time with the first slot the schedule
        // allows, lets the user change them through the picker, and on OK sends a JSON booking
        // through UserBL to listener.
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.appointment_popup);
        // Formatter roles: hh:mm:a is the 12-hour time shown in tvtime1, HH:mm the 24-hour time
        // sent, dd-MMM-yyyy the date shown and parsed back, dd-MM-yyyy the date sent. They use the
        // default locale, so month names and the AM/PM marker follow the device language.
        final SimpleDateFormat timeSelectformatter = new SimpleDateFormat("hh:mm:a");
        final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
        final SimpleDateFormat dateViewFormatter = new SimpleDateFormat("dd-MMM-yyyy");
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
        final SimpleDateFormat Dateformatter = new SimpleDateFormat("dd-MM-yyyy");
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        final EditText etComments = (EditText) dialog.findViewById(R.id.etComments);
        final EditText etPreferred = (EditText) dialog.findViewById(R.id.etPreferred);
        final EditText etServiceType = (EditText) dialog.findViewById(R.id.etServiceType);
        final TextView tvdate1 = (TextView) dialog.findViewById(R.id.tvdate1);
        final TextView tvtime1 = (TextView) dialog.findViewById(R.id.tvtime1);
        final TextView tvMerchantName = (TextView) dialog.findViewById(R.id.tvMerchantName);


        final LinearLayout llDate = (LinearLayout) dialog.findViewById(R.id.llDate);

        tvMerchantName.setText(SelectedOutlet.getName().toString());
        Analytics.sendEvent(context, "Merchant Screen", "Appointments", "Booking popup", "user id : " + DeviceUtills.getDeviceID(context) + "; Merchant Id : " + SelectedOutlet.getId());
        c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        Minute = c.get(Calendar.MINUTE);

        tvdate1.setText("--Select--");
        // Parsing only hour and minute leaves choosenDate on the formatter's default day; only its
        // minute is used further down, and OK overwrites the whole value.
        String time = hour + ":" + Minute;
        Date choosenDateFromUI = null;
        // choosenDate is reused: first to supply the minute for snapping, later as scratch space
        // when OK parses the time and date.
        final Calendar choosenDate = Calendar.getInstance();

        try {
            choosenDateFromUI = timeFormatter.parse(time);
            choosenDate.setTime(choosenDateFromUI);
            tvtime1.setText("--Select--");

        } catch (ParseException e2) {
            e2.printStackTrace();
        }
        try {

            // minDate starts at now; if finding the first valid date fails, it stays on today.
            Calendar minDate = Calendar.getInstance();
            try {
                // c is replaced by the calendar this returns, and its year, month and day then
                // feed minDate.
                c = CalendarUtills.getValidAppointmentdate(objAppointmentSchedule, tvdate1, tvtime1);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                // Calendar months start at 0, hence month + 1 for getMonthString; the rebuilt text
                // must match the dd-MMM-yyyy pattern, otherwise the parse throws and minDate keeps
                // today's value.
                minDate.setTime(formatter.parse((day) + "-" + CalendarUtills.getMonthString(month + 1) + "-" + year));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shows minDate, which is today whenever the valid-date lookup failed.
            tvdate1.setText(dateViewFormatter.format(minDate.getTime()));


            // The schedule is picked by minDate's weekday, while the holiday check uses today's
            // weekday. If no weekly entry exists for that day, schedule is null and the block ends
            // in the outer catch no later than the getEndHour call, so the shared bounds keep
            // their previous values.
            WeeklySchedule schedule = getdaySpecificData(objAppointmentSchedule, minDate.get(Calendar.DAY_OF_WEEK));
            boolean isTodayHoliday = CalendarUtills.checkHoliday(objAppointmentSchedule, Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
            Calendar choosenDate1 = CalendarUtills.getValidAppointmentTime(schedule, minDate, objAppointmentSchedule.getLeadTimeBook(), c, isTodayHoliday);
            tvtime1.setText(timeSelectformatter.format(choosenDate1.getTime()));


            // Snaps the shown minute to a quarter-hour entry of Minute_array, chosen from the
            // current minute rather than the computed slot's minute. Example: at 37 minutes past,
            // 37 / 15 = 2 selects the array's third entry; the index is always 0 to 3.
            int timeperiod = choosenDate.get(Calendar.MINUTE) / 15;
            String minutetext = tvtime1.getText().toString();
            // Splitting the hh:mm:a text on colons gives hour, minute and marker; only the middle
            // part is replaced before the three are joined again.
            String minArr[] = minutetext.split(":");
            minArr[1] = "" + getResources().getStringArray(R.array.Minute_array)[timeperiod];
            tvtime1.setText(minArr[0] + ":" + minArr[1] + ":" + minArr[2]);
            // Stores the earliest allowed hour and the schedule's closing hour in shared static
            // fields; formatting to two digits and parsing back yields the same integers.
            Appconstant.minValue = Integer.parseInt(CalendarUtills.getTwoDigitValue(choosenDate1.get(Calendar.HOUR_OF_DAY)));
            Appconstant.maxValue = Integer.parseInt(CalendarUtills.getTwoDigitValue(schedule.getEndHour()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        llDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the same schedule, both text views and c, so the user's choice
                // comes back through tvdate1 and tvtime1, which OK then reads.
                CalendarUtills.showDateTimePicker(context, objAppointmentSchedule, tvdate1, tvtime1, c);
            }
        });
        btnOk.setTag(0);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Service type, date and time are required; the two text views count as unset
                // while they still hold the placeholder text.
                if (!etServiceType.getText().toString().equalsIgnoreCase("") && !tvdate1.getText().toString().equalsIgnoreCase("--Select--") && !tvtime1.getText().toString().equalsIgnoreCase("--Select--")) {
                    try {
                        // The shown time is parsed with the 12-hour pattern and re-emitted in
                        // 24-hour form, then the shown date is re-emitted as digits in
                        // day-month-year order. Example: time text 02:30:PM becomes 14:30,
                        // appended after the date with one space.
                        Date choosenDateFromUI = timeSelectformatter.parse(tvtime1.getText().toString());
                        choosenDate.setTime(choosenDateFromUI);
                        String selectedTime = timeFormatter.format(choosenDate.getTime());
                        choosenDateFromUI = formatter.parse(tvdate1.getText().toString());
                        choosenDate.setTime(choosenDateFromUI);
                        String selectedDate = Dateformatter.format(choosenDate.getTime());
                        String scheduledTime = selectedDate + " " + selectedTime;
                        // user-entered texts are quoted and escaped as JSON strings
                        String request = "{\"merchantId\": \"" + SelectedOutlet.getId().toString() + "\", \"description\" : " + JSONObject.quote(etComments.getText().toString()) + " , \"startTime\":\"" + scheduledTime + "\", \"serviceType\":" + JSONObject.quote(etServiceType.getText().toString()) + ", \"staff\":" + JSONObject.quote(etPreferred.getText().toString()) + "}";
                        selectedServiceType=etServiceType.getText().toString();
                        // The booking is sent only when campareDateStrings returns true for the
                        // chosen time against the current date string; otherwise the past-date
                        // warning appears. The dialog closes in every case, including a parse
                        // error, so the user must reopen it to retry.
                        if (CalendarUtills.campareDateStrings(scheduledTime, CalendarUtills.getCurrentDateWithFormat(""))) {
                            BaseActivity2.this.showLoder("Booking Appointment...");
                            String Token_ID = DGPreferences.getRegistrationToken(context);
                            String param = "";
                            String Request = "" + request;
                            HashMap<String, String> hashRequest = new HashMap<>();
                            hashRequest.put(WASoapClient.KEY_PARAM, param);
                            hashRequest.put(WASoapClient.KEY_REQUEST, Request);

                            // Sends the booking with the registration token; the reply goes to the
                            // listener passed in, not necessarily this activity.
                            new UserBL(context, listener).bookAppointment(hashRequest, Token_ID);
                        } else {
                            Toast.makeText(context, "Warning! Can't schedule appointment for previous date", Toast.LENGTH_LONG).show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "Service Type, Date and Time is mandatory for scheduling Appointment.", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the weekly schedule entry for the given day of week, or null if none exists
     * @param objAppointmentSchedule
     * @param day
     * @return
     */
    protected WeeklySchedule getdaySpecificData(AppointmentSchedule objAppointmentSchedule, int day) {
        // Linear search over the weekly entries; the first entry whose day equals day is returned,
        // so later duplicates are ignored. day uses Calendar.DAY_OF_WEEK numbering, as the
        // appointment popup passes it.
        for (WeeklySchedule schedule : objAppointmentSchedule.getWeeklySchedule()) {
            if (schedule.getDayOfWeek() == day) {
                return schedule;
            }
        }
        return null;

    }

    /**
     * showing image into second popup
     *
     * @param URL
     * @param options
     */

    protected void showImageInpopup(String URL, DisplayImageOptions options) {
        // The image loads asynchronously into ivLogo through the shared ImageLoader with the
        // caller's options; the listener callbacks are empty, so a failed load leaves the view as
        // the layout draws it. Tapping the image area or outside the dialog closes it.
        final Dialog dialog = new Dialog(BaseActivity2.this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.image_popup);
        ImageView ivLogo = (ImageView) dialog.findViewById(R.id.ivLogo);
        RelativeLayout llMainImagelayout = (RelativeLayout) dialog.findViewById(R.id.llMainImagelayout);
        ImageLoader.getInstance().displayImage(URL, ivLogo, options, new SimpleImageLoadingListener() {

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
        llMainImagelayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * get user current location and convert into text format
     * @param loc
     */
    public void getLocationAddress(Location loc) {
        // Runs a blocking Geocoder lookup for at most one address, so callers belong off the UI
        // thread; the view updates are posted back with runOnUiThread.
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
        } catch (IOException e) {
            // An IOException leaves addresses null, which leads to the single-line header branch
            // below.
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0) {
            String address = addresses.get(0).getAddressLine(0);
            final String city = addresses.get(0).getLocality();
            final String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            String knownName = addresses.get(0).getFeatureName();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Either part may be null: a city X with no admin area shows "X, ", and both
                    // missing give an empty line that still switches to the two-line header.
                    String addressHeader = (city != null ? city + ", " : "") + (state != null ? state : "");
                    tvLocation.setText(addressHeader);
                    setHeader(true);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setHeader(false);
                }
            });
        }

    }

    /**
     * set flag wheather to display location below heading or not
     * @param isDoubleHeader
     */
    public void setHeader(boolean isDoubleHeader) {
        // Two-line mode shrinks the title to 10 so the location fits beneath it; single-line mode
        // restores 20 and removes the location line. The float setTextSize overload uses scaled
        // pixels.
        if (isDoubleHeader) {
            tvTitle.setTextSize(10);
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextSize(20);
            tvLocation.setVisibility(View.GONE);
        }
    }

    /**
     * This method will be called when user will post a query
     * @param MerchantId
     */
    @SuppressLint("NewApi")
    public void showPostQueryPopup(final Object MerchantId) {

        // The query goes to the forum of the given merchant. MerchantId is written unquoted, so
        // its string form must itself be valid JSON such as a number, while the typed text is
        // quoted with JSONObject.quote.
        final Dialog dialog = new Dialog(BaseActivity2.this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.post_query_popup);
        final EditText etQuery = (EditText) dialog.findViewById(R.id.etQuery);
        TextView tvSubmit = (TextView) dialog.findViewById(R.id.tvSubmit);
        final Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
        tvSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query only shows a toast and keeps the dialog open; whitespace-only
                // text is not trimmed and is accepted.
                if (!etQuery.getText().toString().equalsIgnoreCase("")) {
                    BaseActivity2.this.showLoder("");
                    Analytics.sendEvent(BaseActivity2.this, "Detail Screen", "Merchant Details", "query submit", "user id : " + DeviceUtills.getDeviceID(BaseActivity2.this) + "; merchant id: " + MerchantId);
                    String Token_ID = DGPreferences.getRegistrationToken(BaseActivity2.this);
                    String param = "";
                    String Request = "{\"forum\":{\"entityId\":" + MerchantId + ",\"entityType\":\"MERCHANT\"}, \"postText\":" + JSONObject.quote(etQuery.getText().toString()) + "}";
                    HashMap<String, String> hashRequest = new HashMap<>();
                    hashRequest.put(WASoapClient.KEY_PARAM, param);
                    hashRequest.put(WASoapClient.KEY_REQUEST, Request);
                    // This activity is the listener, so the reply is delivered to dataRetreived.
                    new UserBL(BaseActivity2.this, BaseActivity2.this).postQuery(hashRequest, Token_ID);
                    dialog.dismiss();
                } else {
                    Toast.makeText(BaseActivity2.this, "Please enter you query.", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * This method is used by all screen to show popup to express their interest in particular product thereby resulting a message back to user
     * @param MerchantId
     * @param ProductId
     */
    @SuppressLint("NewApi")
    public void showExpressInerestPopup(final Object MerchantId, final Object ProductId) {

        // Yes sends a reservation request holding only ProductId, while MerchantId appears only in
        // the analytics label; No and the close button just dismiss the dialog.
        final Dialog dialog = new Dialog(BaseActivity2.this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.express_interest_popup);
        TextView tvYES = (TextView) dialog.findViewById(R.id.tvYES);
        TextView tvNO = (TextView) dialog.findViewById(R.id.tvNO);
        final Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
        tvYES.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity2.this.showLoder("");
                Analytics.sendEvent(BaseActivity2.this, "Detail Screen", "Merchant Details", "Reserve product", "user id : " + DeviceUtills.getDeviceID(BaseActivity2.this) + "; merchant id: " + MerchantId + ", Product id: " + ProductId);
                String Token_ID = DGPreferences.getRegistrationToken(BaseActivity2.this);
                String param = "";
                // ProductId is inserted unquoted, so its string form must itself be valid JSON.
                String Request = "{\"id\":" + ProductId + "}";
                HashMap<String, String> hashRequest = new HashMap<>();
                hashRequest.put(WASoapClient.KEY_PARAM, param);
                hashRequest.put(WASoapClient.KEY_REQUEST, Request);
                new UserBL(BaseActivity2.this, BaseActivity2.this).ExpressInterest(hashRequest, Token_ID);
                dialog.dismiss();
            }
        });
        tvNO.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends a request to add the given service provider to the user's favorites
     * @param context
     * @param dataListener
     * @param ID
     */
    protected void showFavroitePopup(Context context, DataListener dataListener, Object ID) {
        // No dialog is involved: the add-favourite request is sent straight away, with ID written
        // between quotes so it travels as a JSON string.
        String param = "";
        String Request = "{\"serviceProvider\": {\"id\":\"" + ID + "\"}}";
        HashMap<String, String> hashRequest = new HashMap<>();
        hashRequest.put(WASoapClient.KEY_PARAM, param);
        hashRequest.put(WASoapClient.KEY_REQUEST, Request);
        String Token_ID = DGPreferences.getRegistrationToken(context);
        // When addFavorite returns false, the loader is dismissed here.
        if (!(new UserBL(context, dataListener)).addFavorite(hashRequest, Token_ID)) {
            hideLoder();
        }
    }

    /**
     * This method is used to get appointment schedule
     * @param id
     */
    protected void setAppointment(Context context, DataListener listener, String id) {
        // Shows the loader, then requests the schedule with the id as the only parameter and an
        // empty body; the reply goes to listener. If getAppointmentSchedule returns false, the
        // loader is hidden immediately.
        showLoder("");
        String param = "" + id;
        String Request = "";
        HashMap<String, String> hashRequest = new HashMap<>();
        hashRequest.put(WASoapClient.KEY_PARAM, param);
        hashRequest.put(WASoapClient.KEY_REQUEST, Request);

        if (!(new UserBL(context, listener)).getAppointmentSchedule(hashRequest)) {
            hideLoder();
        }
    }

}
