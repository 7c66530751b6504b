/*
 * Holds fixed string labels grouped as categories, actions and screen names, with no logic. String
 * equality is case-sensitive, so the exact case and spacing of each value matter to anything that
 * compares them.
 */
package in.telmebex.utils;

public class TrackerName {

	/**
	 * Category labels; several share words with the action and screen labels below but are
	 * distinct strings, e.g. CATEGORY_NOTIFICATION is Notification while ACTION_NOTIFICATION is
	 * Notifications.
	 */
	public static final String CATEGORY_LOOKBOOK = "Lookbook";
	public static final String CATEGORY_FAVORITE = "Favorites";
	public static final String CATEGORY_APPOINTMENT = "Appointments";
	public static final String CATEGORY_SETTINGS = "Settings";
	public static final String CATEGORY_SEARCH_LOCATION = "Search Location";
	public static final String CATEGORY_MERCHANTLIST = "Merchant List";
	public static final String CATEGORY_REGISTRATION = "Registration";

	public static final String CATEGORY_MERCHANT_DETAIL = "Merchant Details";
	public static final String CATEGORY_FILTER = "Filter";
	public static final String CATEGORY_SHARE = "Share";
	public static final String CATEGORY_USER_REVIEW = "User Review";
	public static final String CATEGORY_NOTIFICATION = "Notification";
	
	/**
	 * ACTION_SHARE_OUTLETS here and ACTION_SHARE_OUTLET further down differ only in case, Share
	 * Outlet versus share outlet.
	 */
	public static final String ACTION_MAP = "Map";
	public static final String ACTION_LIST_VIEW = "List View";
	public static final String ACTION_MOBILE_NUMBER_ENTRY = "Mobile Number entry";
	public static final String ACTION_OTP = "OTP code Entry";
	public static final String ACTION_BOOCKING_POPUP = "Booking popup";
	public static final String ACTION_SHARE_OUTLETS = "Share Outlet";
	public static final String ACTION_WRITE_REVIEW = "Write Review";
	public static final String ACTION_NOTIFICATION = "Notifications";
	public static final String ACTION_NOTIFICATION_CLICK = "Notification Click";


	/*SCREEN TAG*/
	public static final String SCREEN_APPOINTMENT = "Appointment Screen";
	/**
	 * Screen values mostly end in Screen; SCREEN_MERCHANT_DETAIL is only Detail Screen, without
	 * Merchant.
	 */
	public static final String SCREEN_SETTINGS = "Setting Screen";
	public static final String SCREEN_FAVORITE = "Favorite Screen";
	public static final String SCREEN_LOOKBOOK_LIST = "Lookbook List Screen";
	public static final String SCREEN_LOOKBOOK_DETAIL = "Lookbook Detail Screen";
	public static final String SCREEN_MERCHANT = "Merchant Screen";
	public static final String SCREEN_MERCHANT_DETAIL = "Detail Screen";
	public static final String SCREEN_REGISTRATIN = "Registration Screen";
	public static final String SCREEN_CONTACT_US = "ContactUS Screen";
	public static final String SCREEN_TERAMS_CONDITINS = "Terms & Condition Screen";
	/**
	 * Same value as SCREEN_REGISTRATIN, so the two constants cannot be told apart by their text.
	 */
	public static final String SCREEN_VARIFICATIN_SCREEN = "Registration Screen";
	public static final String SCREEN_SPREAD = "Spread the world Screen";
	/**
	 * These three carry the ACTION_ prefix but hold screen-style values ending in Screen, so refer
	 * to them by the names as they stand.
	 */
	public static final String ACTION_FAVROITES_SCREEN = "Favorites Screen";
	public static final String ACTION_APPOINTMENT_SCCREEN = "Appointments Screen";
	public static final String ACTION_NOTIFICATION_SCREEN = "Notification Screen";


	//merchant Action
	public static final String ACTION_PRODUCT_INFO = "product info";
	/**
	 * This group, from ACTION_PRODUCT_INFO on, is lower case except ACTION_RESERVE_PRODUCT, unlike
	 * most labels in this class.
	 */
	public static final String ACTION_VIEW_OFFERS = "view offers";
	public static final String ACTION_VIEW_PRODUCT_CATALOG = "view product catalog";
	public static final String ACTION_VIEW_PRODUCT = "view product";
	public static final String ACTION_SHARE_PRODUCT = "share product";
	public static final String ACTION_SHARE_OFFER = "share offer";
	public static final String ACTION_VIEW_INFO = "view info";
	public static final String ACTION_QUERY_SUBMIT = "query submit";
	public static final String ACTION_REFERRED_MERCHANT = "referred merchant";
	public static final String ACTION_RESERVE_PRODUCT = "Reserve product";
	public static final String ACTION_SHARE_OUTLET = "share outlet";

	//Share tag
	public static final String ACTION_FOOTEARS = "Footwear";
	/**
	 * This group, from ACTION_FOOTEARS on, lists product groups such as Apparels and Salons and
	 * also holds ACTION_READ_REVIEW.
	 */
	public static final String ACTION_APPARELS = "Apparels";
	public static final String ACTION_BAGS = "Bags";
	public static final String ACTION_FASHION_ACCESSORIES = "Fashion Accessories";
	public static final String ACTION_JEWELLERY = "Jewellery";
	public static final String ACTION_SPAS = "Spas";
	public static final String ACTION_SALONS = "Salons";
	public static final String ACTION_READ_REVIEW = "Read Review";
	 
	
	//Contact US
	public static final String ACTION_SPREAD_THE_WORD = "Spread the Word";
	public static final String ACTION_TERMS_CONDITION = "Terms & Condition";
	public static final String ACTION_CONTACTUS= "Contact Us";

	//filters Action
	public static final String ACTION_RADIUS = "Radius";
	/**
	 * ACTION_ADD, ACTION_REMOVE and ACTION_CANCEL below are generic single words with nothing
	 * naming the filter.
	 */
	public static final String ACTION_SORTING = "Sorting";
	/**
	 * Ends in a colon and a space, so appending a value yields text such as Brand View : X.
	 */
	public static final String ACTION_BRAND_VIEW = "Brand View : ";
	public static final String ACTION_ADD = "Add";
	public static final String ACTION_REMOVE = "Remove";
	public static final String ACTION_CANCEL = "Cancel";
	
	//appointmnet action
	public static final String ACTION_REQUEST_SUBMITTED = "Request Submitted";
	
	

}
