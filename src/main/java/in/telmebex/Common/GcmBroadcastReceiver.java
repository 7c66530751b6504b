/*
 * Turns incoming push-message broadcasts into system notifications, choosing the target screen
 * from the "type" extra. onReceive copies the extras into receiver fields and the image statics,
 * checks the matching DGPreferences switch, then starts a background thread that calls one of the
 * static generate methods. Each generator builds the tap Intent and a PendingIntent keyed by the
 * shared NOTIFICATION_ID counter, then hands the builder to CustomContentToNotification. That
 * method adds the custom collapsed and expanded layouts and may fetch a remote image. After
 * posting, the generator increments the counter, so each message shows as a separate notification.
 */
package in.telmebex.Common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;

import in.telmebex.webaccess.ServiceURLs;
import in.telmebex.AppointmentActivity;
import in.telmebex.FavoriteActivity;
import in.telmebex.LookBookDetailScreen;
import in.telmebex.NotificationScreen;
import in.telmebex.R;
import in.telmebex.RejectReviewScreen;
import in.telmebex.SolonlistActivity;

import java.net.MalformedURLException;
import java.net.URL;

public class GcmBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Type constants are compared with equalsIgnoreCase against the "type" extra, so the sender's
	 * casing does not matter.
	 */
	public static final String FAV_NOTIFY = "FAV_NOTIFY";
	public static final String RATION_APPROVED = "MERCHANT_RATING_APPROVED";
	public static final String RATION_REJECTED = "MERCHANT_RATING_REJECTED";
	public static final String APPOINTMENT_ACCEPTED = "APPOINTMENT_ACCEPTED";
	public static final String APPOINTMENT_REJECTED = "APPOINTMENT_REJECTED";
	public static final String GERNAL_NOTIFICATION = "GENERAL_ALERT";
	public static final String LOOKBOOK_ALERT = "LOOKBOOK_ALERT";
	public static final String MERCHANT_GENERAL = "MERCHANT_GENERAL";

	/**
	 * Serves as both the notification id and the PendingIntent request code. It starts at 1 and
	 * only ever increases, and it is shared by every receiver instance because it is static.
	 */
	public static int NOTIFICATION_ID = 1;

	/**
	 * These fields carry the extras from onReceive to the background thread. The Runnable reads
	 * them when it runs, not when it is created.
	 */
	String Message = "";
	String entityId = "";
	String title = "";
	String merchantId = "";
	/**
	 * merchantID is filled only by the rating branch, while merchantId is filled by the favourite,
	 * appointment and merchant branches.
	 */
	String merchantID = "";
	String type = "";
	String merchantName = "";
	String link = "";
	String name = "";
	String url = "";
	/**
	 * Set on every broadcast and read later by CustomContentToNotification. The image shown
	 * therefore comes from the most recent onReceive, not from the generator's arguments.
	 */
	public static String imgPath;
	public static String image;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// If the extras bundle or the "type" extra is missing, the equalsIgnoreCase calls
			// below throw, the outer catch prints the trace, and no notification is posted.
			type = intent.getExtras().getString("type");

			try {
				// Bundle.getString returns null for an absent key, so a message without an image
				// leaves these null, and CustomContentToNotification then skips the download.
				imgPath = intent.getExtras().getString("imgPath");
				image = intent.getExtras().getString("image");
			} catch (Exception aE) {
				 imgPath = "";
				 image = "";
			}
			if(type.equalsIgnoreCase(RATION_APPROVED) || type.equalsIgnoreCase(RATION_REJECTED))
			{
				// The rating types are gated by the review switch; favourites and appointments
				// have their own switches, and every other type uses the general switch.
				if (DGPreferences.getIsNotificationReviewEnabled(context)) {
					Message = intent.getExtras().getString("alert");
					merchantID = intent.getExtras().getString("merchantId");
					merchantName = intent.getExtras().getString("merchantName");
					title = intent.getExtras().getString("title");

					// The notification is built off the main thread because
					// CustomContentToNotification may call loadImageSync, which blocks until the
					// image arrives.
					new Thread(new Runnable() {
						@Override
						public void run() {

							generateNotification(context, Message, merchantID, merchantName, title, type);
						}
					}).start();

					Log.e("Recieve", "merchantID: " + merchantID);
				}
			}
			else if(type.equalsIgnoreCase(GERNAL_NOTIFICATION))
			{

				if (DGPreferences.getIsNotificationEnabled(context)) {
					Message = intent.getExtras().getString("alert");
					title = intent.getExtras().getString("title");
					url = intent.getExtras().getString("url");
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The url extra becomes generateGernalNotification's link parameter,
							// and that decides whether tapping opens a web page or the shop list.
							generateGernalNotification(context, Message, url, name,type,title);
						}
					}).start();
				}
			
			}
			else if(type.equalsIgnoreCase(LOOKBOOK_ALERT))
			{

				if (DGPreferences.getIsNotificationEnabled(context)) {
					Message = intent.getExtras().getString("alert");
					entityId = intent.getExtras().getString("entityId");
					title = intent.getExtras().getString("title");

					new Thread(new Runnable() {
						@Override
						public void run() {
							// A lookbook alert passes entityId as the lookbook id and empty
							// strings for the name and Extra3, so LookbookName always arrives
							// empty.
							generateTypeBasedNotification(context,Message,entityId,"","",title,type);
						}
					}).start();
				}
			}
			else if(type.equalsIgnoreCase(FAV_NOTIFY))
			{
				if (DGPreferences.getIsNotificationFav(context)) {
					Message = intent.getExtras().getString("alert");
					merchantId = intent.getExtras().getString("merchantId");
					merchantName = intent.getExtras().getString("merchantName");
					title = intent.getExtras().getString("title");

					new Thread(new Runnable() {
						@Override
						public void run() {
							// Extra3 is passed empty here, so the favourite branch of
							// generateTypeBasedNotification keeps the title taken from the
							// message.
							generateTypeBasedNotification(context,Message,merchantId,merchantName,"",title,type);
						}
					}).start();
				}
			}
			else if(type.equalsIgnoreCase(APPOINTMENT_ACCEPTED) || type.equalsIgnoreCase(APPOINTMENT_REJECTED))
			{
				if (DGPreferences.getIsNotificationAppointment(context)) {
					Message = intent.getExtras().getString("alert");
					merchantId = intent.getExtras().getString("merchantId");
					entityId = intent.getExtras().getString("entityId");
					merchantName = intent.getExtras().getString("merchantName");
					title = intent.getExtras().getString("title");

					new Thread(new Runnable() {
						@Override
						public void run() {
							// The argument order entityId, merchantId, merchantName matches the
							// Extra1–Extra3 keys that the appointment branch puts into its Intent.
							generateTypeBasedNotification(context,Message,entityId,merchantId,merchantName,title,type);
						}
					}).start();
				}
			}
			else if(type.equalsIgnoreCase(MERCHANT_GENERAL))
			{
				if (DGPreferences.getIsNotificationEnabled(context)) {
					Message = intent.getExtras().getString("alert");
					merchantId = intent.getExtras().getString("merchantId");
					entityId = intent.getExtras().getString("entityId");
					merchantName = intent.getExtras().getString("merchantName");
					title = intent.getExtras().getString("title");

					new Thread(new Runnable() {
						@Override
						public void run() {
							generateTypeBasedNotification(context,Message,entityId,merchantId,merchantName,title,type);
						}
					}).start();
				}
			}
			else
			{
				// Any type not matched above falls through to unKnownNotification, which always
				// opens NotificationScreen whatever url was sent.
				if (DGPreferences.getIsNotificationEnabled(context)) {
					Message = intent.getExtras().getString("alert");
					title = intent.getExtras().getString("title");
					url = intent.getExtras().getString("url");
					title = intent.getExtras().getString("title");
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							unKnownNotification(context, Message, url, name,type,title);
						}
					}).start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("onrecieve", "done");

	}

	/**
	 * Static synchronized, so concurrent receiver threads take turns; each one reads
	 * NOTIFICATION_ID, posts, and increments before the next thread starts. Callers pass only the
	 * two rating types, and each of those sets notificationIntent. An approved rating opens
	 * SolonlistActivity; a rejected one opens RejectReviewScreen with the merchant name.
	 */
	public static synchronized void generateNotification(Context context, String message, String merchantID, String merchantName, String strTitle,String type) {
		int icon = R.drawable.notif;
		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = "ShopApp.example Customer Service";
		// A null or empty title falls back to the fixed service title; a null message becomes
		// empty text.
		if (strTitle != null && !strTitle.equalsIgnoreCase("")) {
			title = strTitle;
		}
		message = (message == null) ? "" : message;

		Intent notificationIntent = null;
		boolean isApproved = true;
		if(type.equalsIgnoreCase(RATION_APPROVED))
		{
			isApproved = true;
			notificationIntent = new Intent(context, SolonlistActivity.class);
		}
		if(type.equalsIgnoreCase(RATION_REJECTED))
		{
			isApproved = false;
			notificationIntent = new Intent(context, RejectReviewScreen.class);
			notificationIntent.putExtra("MerchantName", merchantName);
		}
		
		notificationIntent.putExtra("isApproved",isApproved);
		notificationIntent.putExtra("type",type);
		notificationIntent.putExtra("isFromNotification", true);
		notificationIntent.putExtra("NotificationMessage", message);
		notificationIntent.putExtra("NotificationMerchantID", merchantID);
		
		// CLEAR_TOP closes any activities above an existing instance of the target. SINGLE_TOP
		// then reuses that instance through onNewIntent instead of creating another.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Using the counter as the request code gives each notification its own PendingIntent.
		// FLAG_UPDATE_CURRENT overwrites the extras if a matching one already exists.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,NOTIFICATION_ID,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// build notification
		NotificationCompat.Builder mBuilder= new NotificationCompat.Builder(context)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(message).setSound(Uri.parse(DGPreferences.getNotificationURI(context)))
				.setWhen(when)
				.setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_VIBRATE);
		
		mBuilder.setAutoCancel(true);

		// Posting under the current id and then incrementing means the first message uses id 1 and
		// the next uses 2, so notifications pile up rather than replace each other.
		notificationManager.notify(NOTIFICATION_ID, CustomContentToNotification(context,mBuilder, title, message));

		NOTIFICATION_ID++;
	}
	/**
	 * Builds a notification that opens NotificationScreen with no extras. The link and name
	 * arguments do not affect the Intent.
	 */
	public static synchronized void unKnownNotification(Context context, String message, String link, String name,String type,String strTitle) {
		int icon = R.drawable.notif;
		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = "ShopApp.example Customer Service";
		if (strTitle != null && !strTitle.equalsIgnoreCase("")) {
			title = strTitle;
		}
		message = (message == null) ? "" : message;
		Intent notificationIntent = null;
				notificationIntent = new Intent(context,NotificationScreen.class);
			
			PendingIntent pendingIntent = PendingIntent.getActivity(context,NOTIFICATION_ID,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// build notification
			NotificationCompat.Builder mBuilder= new NotificationCompat.Builder(context)
					.setSmallIcon(icon)
					.setContentTitle(title)
					.setContentText(message).setSound(Uri.parse(DGPreferences.getNotificationURI(context)))
					.setWhen(when)
					.setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_VIBRATE);
			
			mBuilder.setAutoCancel(true);

			notificationManager.notify(NOTIFICATION_ID, CustomContentToNotification(context,mBuilder, title, message));

			NOTIFICATION_ID++;
			}
	

	/**
	 * Chooses the tap action from link. A non-empty link opens a browser view, and a null or empty
	 * link opens SolonlistActivity with the approved flag and an empty merchant id.
	 */
	private static synchronized void generateGernalNotification(Context context, String message, String link, String name, String type,String strTitle)
	{
		int icon = R.drawable.notif;
		long when = System.currentTimeMillis();
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = "ShopApp.example Customer Service";
		if (strTitle != null && !strTitle.equalsIgnoreCase("")) {
			title = strTitle;
		}
		message = (message == null) ? "" : message;
		
		NotificationCompat.Builder mBuilder= new NotificationCompat.Builder(context)
		.setSmallIcon(icon)	.setContentTitle(title)
		.setContentText(message).setSound(Uri.parse(DGPreferences.getNotificationURI(context)))
		.setWhen(when).setDefaults(Notification.DEFAULT_VIBRATE);
		if(link != null && !link.equalsIgnoreCase(""))
		{
			// A link without a scheme, such as "host/page", is given the http scheme prefix so
			// that Uri.parse yields an address a browser can open.
			if(!link.startsWith("http://") && !link.startsWith("https://"))
				link = "http://" + link;
			Intent notificationIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Unlike the other branches, this one uses request code 0 and no flags. PendingIntents
			// for the same link are therefore matched by their data URI and reused unchanged.
			PendingIntent pendingIntent = PendingIntent.getActivity(context,0,notificationIntent, 0);
			mBuilder.setContentIntent(pendingIntent);
		}
		else{
			 Intent notificationIntent = new Intent(context, SolonlistActivity.class);
		 notificationIntent.putExtra("isApproved",true);
			notificationIntent.putExtra("type",type);
			notificationIntent.putExtra("isFromNotification", true);
			notificationIntent.putExtra("NotificationMessage", message);
			notificationIntent.putExtra("NotificationMerchantID", "");
			
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,NOTIFICATION_ID,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(pendingIntent);
		}
		mBuilder.setAutoCancel(true);
		notificationManager.notify(NOTIFICATION_ID, CustomContentToNotification(context,mBuilder, title, message));
		NOTIFICATION_ID++;
	}
	/**
	 * Extra1–Extra3 mean different things per type. Lookbook uses id and name. Favourites use
	 * merchant id and name, plus Extra3 as a title override. Appointments and merchant messages
	 * use entity id, merchant id and merchant name. The builder here sets no title or text; those
	 * appear only through the custom layouts. The layouts receive message as given, while
	 * strMessage, with null turned into an empty string, goes only into the appointment extras.
	 */
	public static synchronized void generateTypeBasedNotification(Context context, String message, String Extra1, String Extra2, String Extra3,String strTitle,String type)
	{
		int icon = R.drawable.notif;
		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = "ShopApp.example Customer Service";
		if (strTitle != null && !strTitle.equalsIgnoreCase("")) {
			title = strTitle;
		}
		String strMessage = (message == null) ? "" : message;
		
		Intent notificationIntent = null;
			
		if(type.equalsIgnoreCase(LOOKBOOK_ALERT))
		{
			notificationIntent = new Intent(context, LookBookDetailScreen.class);
			notificationIntent.putExtra("LookbookID",Extra1);
			notificationIntent.putExtra("LookbookName",Extra2);
		}
		else if(type.equalsIgnoreCase(FAV_NOTIFY))
		{
			if (Extra3 != null && !Extra3.equalsIgnoreCase("")) {
				title = Extra3;
			}
			notificationIntent = new Intent(context, FavoriteActivity.class);
			notificationIntent.putExtra("merchantId",Extra1);
			notificationIntent.putExtra("merchantName",Extra2);
		}
		else if(type.equalsIgnoreCase(APPOINTMENT_ACCEPTED) || type.equalsIgnoreCase(APPOINTMENT_REJECTED))
		{
			notificationIntent = new Intent(context, AppointmentActivity.class);
			notificationIntent.putExtra("entityId",Extra1);
			notificationIntent.putExtra("merchantId",Extra2);
			notificationIntent.putExtra("merchantName",Extra3);
			notificationIntent.putExtra("Type",type);
			notificationIntent.putExtra("Message",strMessage);
		}
		else if(type.equalsIgnoreCase(MERCHANT_GENERAL))
		{
			notificationIntent = new Intent(context, SolonlistActivity.class);
			notificationIntent.putExtra("entityId",Extra1);
			notificationIntent.putExtra("merchantId",Extra2);
			notificationIntent.putExtra("merchantName",Extra3);
			notificationIntent.putExtra("Type",type);
		}
		
		// The shared flags and PendingIntent setup follow the branch selection, so each type
		// supplies only its target activity and extras.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,NOTIFICATION_ID,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
		NotificationCompat.Builder mBuilder= new NotificationCompat.Builder(context)
		.setSmallIcon(icon).setSound(Uri.parse(DGPreferences.getNotificationURI(context))).setWhen(when).setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_VIBRATE);	
		
		mBuilder.setAutoCancel(true);
		
		notificationManager.notify(NOTIFICATION_ID, CustomContentToNotification(context,mBuilder, title, message));
		NOTIFICATION_ID++;
	}

	/**
	 * First puts the collapsed layout, showing icon, title and text, into the builder. It then
	 * tries to load a remote image named by the imgPath and image statics. For example, imgPath
	 * "shop" with image "a.jpg" gives BASE_URL + "images/shop/a.jpg". A malformed address is
	 * caught and leaves b null, which hides the big image view.
	 */
	@SuppressLint("NewApi")
	public static Notification CustomContentToNotification(Context context, NotificationCompat.Builder mBuilder, String title, String Desc) {
		Bitmap b = null;

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
		remoteViews.setImageViewResource(R.id.imagenotileft, R.drawable.notif);
		remoteViews.setTextViewText(R.id.title, title);
		remoteViews.setTextViewText(R.id.text, Desc);
		mBuilder.setContent(remoteViews);
		try {
			if (image != null && imgPath != null && !image.equalsIgnoreCase("")&& !imgPath.equalsIgnoreCase("")) {
				String ImageUrl = ServiceURLs.BASE_URL + "images/"+imgPath+"/"+image;
				// validates the address before loading it
				URL url = new URL(ImageUrl);
				// loadImageSync blocks until the image is fetched through the ImageLoader that
				// UILApplication.initImageLoader configured. It must not run on the main thread.
				b = ImageLoader.getInstance().loadImageSync(ServiceURLs.BASE_URL + "images/"+imgPath+"/"+image);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		

		// The BigPictureStyle set here comes before build. The expanded view is then replaced
		// directly by assigning bigContentView on the built Notification.
		setImageToNotification(context, mBuilder);

		RemoteViews BigremoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_big_notification);
		BigremoteViews.setImageViewResource(R.id.imagenotileft, R.drawable.notif);
		if(b != null) {
			BigremoteViews.setImageViewBitmap(R.id.ivBigImage, b);
			BigremoteViews.setViewVisibility(R.id.ivBigImage,View.VISIBLE);
		}
		else {
			BigremoteViews.setViewVisibility(R.id.ivBigImage,View.GONE);
		}
		BigremoteViews.setTextViewText(R.id.title, title);
		BigremoteViews.setTextViewText(R.id.text, Desc);


		Notification objNotification = mBuilder.build();
		objNotification.bigContentView = BigremoteViews;
		return objNotification;

	}

	/**
	 * Gives the builder an expanded picture style made from the app's notification drawable, with
	 * a fixed summary text.
	 */
	public static void setImageToNotification(Context context, NotificationCompat.Builder mBuilder) {
		mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(BitmapFactory.decodeResource(context.getResources(), R.drawable.notif)).setSummaryText(
				"dfbdfmdfmbjfbwfjwf cwnfc wjkf jwefc wfcnw fjwe fcwjknf wekfd"));
	}
	
	
}
