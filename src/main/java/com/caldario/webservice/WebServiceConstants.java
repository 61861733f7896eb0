/*
 * Holds the fixed strings joined into endpoints and form fields. The two System.getProperty values
 * are read once when the class initializes, so setting a property later has no effect.
 */
package com.caldario.webservice;

public class WebServiceConstants {

	/**
	 * Sent as the APIKEY field, first in every request RequestParamBuilder builds.
	 */
	public static final String WEB_SERVICE_APIKEY = "YOUR_API_KEY";

	/** The setting caldario.service.url points the app at another server, such as the stand-in in stubs/. */
	public static final String WEB_SERVICE_BASE_URL = System.getProperty("caldario.service.url",
			"http://service.example/mobile/Caldario.asmx");

	/**
	 * Joins the base URL and the method name. The base must not end with a slash, or the endpoint
	 * gets two.
	 */
	public static final String URL_API_SEPERATOR = "/";

	/** ===========SYNC INDIA============ **/
	public static final String URL_EXTENSION_SYNC_INDIA = "SyncIndia";

	/** ===========SEARCH============ **/
	public static final String URL_EXTENSION_SEARCH_WITH_PLACE_OF_INTEREST = "SearchWithPlaceOfIntrest";

	/** ===========GET OTHER DETAILS============ **/
	public static final String URL_EXTENSION_GET_OTHER_DETAILS = "GetOtherDetails";

	/** ======================= GOOGLE GEOCODE ========================== **/
	/**
	 * Following base URL is used as returns data in JSON for Lat,Long<br>
	 * http://maps.google.com/maps/api/geocode/json?latlng=lat,lng&sensor=true
	 **/
	public static final String URL_API_GEOCODE = System.getProperty("caldario.geocode.url",
			"http://maps.google.com/maps/api/geocode/json?latlng=");
	/**
	 * Joins latitude and longitude after the latlng= prefix, as in the template above.
	 */
	public static final String URL_API_GEOCODE_SEPERATOR = ",";
	public static final String URL_API_GEOCODE_ENABLE_SENSOR = "&sensor=true";
}
