/*
 * Builds the ordered form fields for each remote call, always starting with APIKEY. The sync
 * fields come from stored preferences read through PrefUtils. The search and other-details fields
 * come straight from the arguments.
 */
package com.caldario.webservice;

import android.content.Context;
import android.text.TextUtils;

import com.caldario.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParamBuilder {

	public static List<NameValuePair> getSyncIndiaParams(Context context) {
		PrefUtils mPrefUtils = new PrefUtils(context);

		// Floor then round turns the stored coordinate text into a whole degree: "12.97" becomes
		// 12.0 then "12", and "-0.5" becomes "-1". Parsing runs before the sync-type check, so
		// non-numeric text throws NumberFormatException even when the values are cleared
		// afterwards.
		String Latitude = String.valueOf(Math.round(Math.floor(Double
				.parseDouble(mPrefUtils.getCurrentLatitude()))));
		String Longitude = String.valueOf(Math.round(Math.floor(Double
				.parseDouble(mPrefUtils.getCurrentLongitude()))));

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("APIKEY",
				WebServiceConstants.WEB_SERVICE_APIKEY));

		/**
		 * Lat, Long are sent only if the user syncs data by current location
		 **/
		if (!mPrefUtils.getDefaultSyncType().equalsIgnoreCase(
				"n_sync_by_location")) {
			Latitude = "";
			Longitude = "";
		}
		pairs.add(new BasicNameValuePair("Latitude", Latitude));
		pairs.add(new BasicNameValuePair("Longitude", Longitude));
		pairs.add(new BasicNameValuePair("SyncedRegionId", mPrefUtils
				.getSyncedRegionId()));

		String syncedSateID = mPrefUtils.getSyncedStateId();
		pairs.add(new BasicNameValuePair("SyncedSateID", mPrefUtils
				.getSyncedStateId()));
		String NewStateId = mPrefUtils.getPreferedStateIdToSync();
		// NewStateId is sent empty when the preferred state is already in the comma-separated
		// synced list: synced "3,7" and preferred "7" give "". Entries are not trimmed, so "3, 7"
		// would not match "7".
		if (!TextUtils.isEmpty(syncedSateID)) {
			String[] syncedStateArray = syncedSateID.split(",");
			if (syncedStateArray != null) {
				for (int i = 0; i < syncedStateArray.length; i++) {
					if (NewStateId.equalsIgnoreCase(syncedStateArray[i])) {
						NewStateId = "";
					}
				}
			}
		}
		pairs.add(new BasicNameValuePair("NewStateId", NewStateId));
		pairs.add(new BasicNameValuePair("TimeStamp", mPrefUtils
				.getServerTimeStampForSyncIndia()));
		return pairs;
	}
	
	/**
	 * The argument order (place, guide, hotel, trade, language) differs from the field order
	 * (place, hotel, trade, guide, language). Callers must pass values by argument position.
	 */
	public static List<NameValuePair> getSearchParams(String CityName,String includePlace, String IncludeGuide, String IncludeHotel,String IncludeTravelTrade,String GuideLanguage) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("APIKEY",
				WebServiceConstants.WEB_SERVICE_APIKEY));
		pairs.add(new BasicNameValuePair("CityName",
				CityName));
		pairs.add(new BasicNameValuePair("IncludePlaceOfInterest",
				includePlace));
		pairs.add(new BasicNameValuePair("IncludeHotel",
				IncludeHotel));
		pairs.add(new BasicNameValuePair("IncludeTravelTrade",
				IncludeTravelTrade));
		pairs.add(new BasicNameValuePair("IncludeGuide",
				IncludeGuide));
		pairs.add(new BasicNameValuePair("GuideLanguage",
				GuideLanguage));
		return pairs;
	}

	public static List<NameValuePair> getOtherDetailsParams(String serverTimeStamp) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("APIKEY",
				WebServiceConstants.WEB_SERVICE_APIKEY));
		pairs.add(new BasicNameValuePair("TimeStamp", serverTimeStamp));
		return pairs;
	}	
}
