/*
 * Holds the app's shared constants: integer view-type codes, Bundle keys, category label strings
 * for travel trades and hotels, store links and the URL-shortener endpoint. Each details view code
 * is derived from its list code by one formula, so each list/details pair stays linked when a list
 * code changes.
 */
package com.caldario;

public class AppConstants {
	public static final int VIEW_TYPE_TRAVEL_TRADE_LIST = 16;
	/**
	 * A details code is its list code times 16 plus 1. For travel trade that is 16 * 16 + 1 = 257,
	 * and for search it is 20 * 16 + 1 = 321.
	 */
	public static final int VIEW_TYPE_TRAVEL_TRADE_DETAILS = VIEW_TYPE_TRAVEL_TRADE_LIST * 16 + 1;
	public static final int VIEW_TYPE_GUIDE_LIST = 17;
	public static final int VIEW_TYPE_GUIDE_DETAILS = VIEW_TYPE_GUIDE_LIST * 16 + 1;
	public static final int VIEW_TYPE_HOTEL_LIST = 18;
	public static final int VIEW_TYPE_HOTEL_DETAILS = VIEW_TYPE_HOTEL_LIST * 16 + 1;
	public static final int VIEW_TYPE_PLACE_LIST = 19;
	public static final int VIEW_TYPE_PLACE_DETAILS = VIEW_TYPE_PLACE_LIST * 16 + 1;
	public static final int VIEW_TYPE_SEARCH = 20;
	public static final int VIEW_TYPE_SEARCH_RESULT = VIEW_TYPE_SEARCH * 16 + 1;
	public static final int VIEW_TYPE_FAVOURITES = 22;
	public static final int VIEW_TYPE_CONTACT_US = 23;
	public static final int VIEW_TYPE_STATE_LIST = 24;

	/**
	 * These are the keys for passing the host activity and view type through a Bundle. The code
	 * that writes and the code that reads must use these same strings.
	 */
	public static final String BUNDLE_KEY_HOST_ACTIVITY = "host_activity";
	public static final String BUNDLE_KEY_VIEW_TYPE = "view_type";
	public static final String PLACE_TYPE = "place_type";
	public static final String HOTEL_CATEGORY = "hotel_category";
	public static final String TRAVEL_CATEGORY = "travel_category";

	/**
	 * This is package-private, so only code in com.caldario can read it. AppController passes it
	 * to Crittercism.initialize at startup.
	 */
	static final String CRITTERCISM_APP_ID = "YOUR_CRITTERCISM_APP_ID";

	public static final String ANDROID_PLAY_STORE_LINK = 
			"https://play.google.com/store/apps/details?id=com.google.android.apps.plus&hl=en";
	public static final String IOS_APP_STORE_LINK = 
			"https://itunes.apple.com/in/app/safari-to-go/id385824712?mt=8";

	/**
	 * Index 0 holds the Android store link and index 1 the iOS link, so any code that indexes this
	 * array depends on that order.
	 */
	public static final String[] appStorelink = {ANDROID_PLAY_STORE_LINK, 
		IOS_APP_STORE_LINK};

	/**
	 * These travel-trade category labels are plain display text. Code that compares them with data
	 * must match their exact spelling and case.
	 */
	public static final String INBOUND_TOUR_OPERATOR = "Inbound Tour Operators";
	public static final String DOMESTIC_TOUR_OPERATOR = "Domestic Tour Operators";
	public static final String TRAVEL_AGENT = "Travel Agents";
	public static final String TOURIST_TRANSPORT_OPERATOR = "Tourist Transport Operators";
	public static final String ADVENTURE_TOUR_OPERATOR = "Adventure Tour Operators";

	public static final String STAR_HOTEL = "Star Category Hotel";
	public static final String HERITAGE_HOTEL = "Heritage Hotel";
	public static final String APARTMENT_HOTEL = "Apartment Hotel";
	public static final String TIME_SHARE_HOTEL = "Time Share Resort";
	public static final String BED_BREAKFAST_HOTEL = "Bed & Breakfast";
	public static final String STAND_ALONE_HOTEL = "Stand Alone Air Catering Unit";
	public static final String RESTAURANT_AND_GUEST_HOUSE = "Guest House";
	public static final String RESTAURANT_HOTEL = "Restaurant";

	/** The URL shortener; the setting caldario.shortener.url points the app at another one. */
	public static final String GOOGLE_API_ADDRESS = System.getProperty("caldario.shortener.url",
			"https://www.googleapis.com/urlshortener/v1/url");
}
