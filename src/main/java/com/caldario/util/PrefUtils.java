/*
 * Names and reads back the app's persisted settings: store links, last known coordinates and
 * location, current and synced region and state ids, the preferred state, the default sync type,
 * and server and last-sync timestamps. Most methods are plain setter and getter pairs over one key
 * each, stored as strings through the AbsPrefs helpers. A getter returns its key's fallback when
 * nothing was written. addSyncedStateId instead keeps a comma-separated list of state ids that
 * grows across calls. clearPreferences wipes the whole default preferences file.
 */
package com.caldario.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class PrefUtils extends AbsPrefs {

	/**
	 * getPlayStoreLink returns DEFAULT_APPSTORE_LINK_ANDROID until setPlayStoreLink stores a
	 * value, and the iOS key below works the same way.
	 */
	private static final String APPSTORE_LINK_ANDROID = "n_appstore_link_android";
	public static final String DEFAULT_APPSTORE_LINK_ANDROID = "https://play.google.com/store/apps/details?id=com.google.android.apps.plus&hl=en";
	
	private static final String APPSTORE_LINK_IOS = "n_appstore_link_ios";
	public static final String DEFAULT_APPSTORE_LINK_IOS = "https://itunes.apple.com/in/app/safari-to-go/id385824712?mt=8";
	
	// SERVER TIMESTAMPS
	public static final String DEFAULT_SERVER_TIMESTAMP = "0";
	/**
	 * Timestamps are kept as strings and read back as "0" when unset, so a first sync sees zero
	 * rather than null.
	 */
	private static final String PREF_SERVER_TIMESTAMP_SYNC_INDIA = "timestamp_sync_india";
	private static final String PREF_SERVER_TIMESTAMP_OTHER_DETAILS = "timestamp_other_details";

	/**
	 * Public values for the default sync type. getDefaultSyncType returns SYNC_BY_LOCATION until
	 * setDefaultSyncType stores something else.
	 */
	public static final String SYNC_BY_LOCATION = "n_sync_by_location";
	public static final String SYNC_BY_STATE = "n_sync_by_state";
	private static final String PREF_DEFAULT_SYNC_TYPE = "n_default_sync_type";

	// CURRENT LATITUDE AND LONGITUDE
	private static final String DEFAULT_LATITUDE = "0";
	private static final String DEFAULT_LONGITUDE = "0";
	/**
	 * Coordinates are stored as strings, not numbers, and read back as "0" when never set.
	 */
	private static final String PREF_LATITUDE = "n_latitude";
	private static final String PREF_LONGITUDE = "n_longitude";

	// SYNCED REGION ID AND STATE ID
	private static final String DEFAULT_SYNCED_REGION_ID = "";
	/**
	 * Both synced ids default to empty. For states, the stored value is the comma-separated list
	 * that addSyncedStateId builds.
	 */
	private static final String DEFAULT_SYNCED_STATE_ID = "";
	private static final String PREF_REGION_ID = "n_synced_region_id";
	private static final String PREF_STATE_ID = "n_synced_state_id";

	// PREFERRED STATE
	private static final String PREF_PREFERED_STATE_ID = "n_prefered_state_id";
	public static final String DEFAULT_PREFERED_STATE_ID = "";
	private static final String PREF_PREFERED_STATE_NAME = "n_prefered_state_name";
	private static final String DEFAULT_PREFERED_STATE_NAME = "";

	// CURRENT LOCATION
	private static final String CURRENT_LOCATION = "n_location";
	/**
	 * getCurrentLocation returns this text until a location is stored.
	 */
	public static final String DEFAULT_CURRENT_LOCATION = "Unknown";

	// CURRENT REGION ID
	private static final String CURRENT_REGION_ID = "n_current_region_id";
	private static final String DEFAULT_CURRENT_REGION_ID = "";

	// LAST SYNC TIMES
	private static final String PREF_LAST_SYNC_TIME_SYNC_INDIA = "n_last_sync_time_sync_india";
	private static final String PREF_LAST_SYNC_TIME_SYNC_OTHER_DETAILS = "n_last_sync_time_other_details";

	public PrefUtils(Context context) {
		super(context);
	}

	public void setPlayStoreLink(String short_url) {
		setString(APPSTORE_LINK_ANDROID, short_url);
	}
	
	public String getPlayStoreLink() {
		return getString(APPSTORE_LINK_ANDROID, DEFAULT_APPSTORE_LINK_ANDROID);
	}
	
	public void setAppStoreLink(String short_url) {
		setString(APPSTORE_LINK_IOS, short_url);
	}
	
	public String getAppStoreLink() {
		return getString(APPSTORE_LINK_IOS, DEFAULT_APPSTORE_LINK_IOS);
	}

	public void setCurrentLatitude(String latitude) {
		setString(PREF_LATITUDE, latitude);
	}

	public String getCurrentLatitude() {
		return getString(PREF_LATITUDE, DEFAULT_LATITUDE);
	}

	public void setCurrentLongitude(String longitude) {
		setString(PREF_LONGITUDE, longitude);
	}

	public String getCurrentLongitude() {
		return getString(PREF_LONGITUDE, DEFAULT_LONGITUDE);
	}

	public void setCurrentLocation(String location) {
		setString(CURRENT_LOCATION, location);
	}

	public String getCurrentLocation() {
		return getString(CURRENT_LOCATION, DEFAULT_CURRENT_LOCATION);
	}

	public void setCurrentRegionId(String currentRegionId) {
		setString(CURRENT_REGION_ID, currentRegionId);
	}

	public String getCurrentRegionId() {
		return getString(CURRENT_REGION_ID, DEFAULT_CURRENT_REGION_ID);
	}

	/**
	 * Replaces rather than accumulates, unlike addSyncedStateId, so the key holds only the last
	 * region id passed.
	 */
	public void addSyncedRegionId(String regionId) {
		setString(PREF_REGION_ID, regionId);
	}

	public String getSyncedRegionId() {
		return getString(PREF_REGION_ID, DEFAULT_SYNCED_REGION_ID);
	}

	/**
	 * Merges stateId into the stored comma-separated list, and null or empty input changes
	 * nothing. With nothing stored, the id is written as is. With one stored id, the new id is
	 * appended, so "3" plus "7" gives "3,7". With a list, the ids go into a set, so "3,7" plus "7"
	 * still holds two ids.
	 */
	public void addSyncedStateId(String stateId) {

		if (!TextUtils.isEmpty(stateId)) {
			String syncedStateId = getSyncedStateId();
			if (TextUtils.isEmpty(syncedStateId)) {
				setString(PREF_STATE_ID, stateId);
			} else if (syncedStateId.contains(",")) {

				// If s stays null, stateId keeps only the new id, and the write below stores that
				// alone.
				Set<String> s = null;
				try {
					String[] syncedIdArray = syncedStateId.split(",");
					if (syncedIdArray != null) {
						s = new HashSet<String>(Arrays.asList(syncedIdArray));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (s != null) {
					s.add(stateId);

					// HashSet order is unspecified, so the joined string may list the ids in a new
					// order, for example "7,3".
					stateId = StringUtils.join(s, ",");
				}
			} else {
				stateId = syncedStateId + "," + stateId;
			}

			// Every non-empty path ends here. In the first-id case this repeats the write just
			// made, with the same value.
			setString(PREF_STATE_ID, stateId);
		}
	}

	public String getSyncedStateId() {
		return getString(PREF_STATE_ID, DEFAULT_SYNCED_STATE_ID);
	}
	
	public void setServerTimeStampForSyncIndia(String timeStamp) {
		setString(PREF_SERVER_TIMESTAMP_SYNC_INDIA, timeStamp);
	}

	public String getServerTimeStampForSyncIndia() {
		return getString(PREF_SERVER_TIMESTAMP_SYNC_INDIA, DEFAULT_SERVER_TIMESTAMP);
	}
	
	public void setServerTimeStampForOtherDetails(String timeStamp) {
		setString(PREF_SERVER_TIMESTAMP_OTHER_DETAILS, timeStamp);
	}

	public String getServerTimeStampForOtherDetails() {
		return getString(PREF_SERVER_TIMESTAMP_OTHER_DETAILS, DEFAULT_SERVER_TIMESTAMP);
	}

	public String getDefaultSyncType() {
		return getString(PREF_DEFAULT_SYNC_TYPE, SYNC_BY_LOCATION);
	}

	public void setDefaultSyncType(String syncType) {
		setString(PREF_DEFAULT_SYNC_TYPE, syncType);
	}

	public String getPreferedStateIdToSync() {
		return getString(PREF_PREFERED_STATE_ID, DEFAULT_PREFERED_STATE_ID);
	}

	public void setPreferedStateIdToSync(String stateId) {
		setString(PREF_PREFERED_STATE_ID, stateId);
	}

	public String getPreferedStateName() {
		return getString(PREF_PREFERED_STATE_NAME, DEFAULT_PREFERED_STATE_NAME);
	}

	public void setPreferedStateName(String stateName) {
		setString(PREF_PREFERED_STATE_NAME, stateName);
	}

	/**
	 * Last-sync times use the same "0" fallback as the server timestamps but are kept under
	 * separate keys.
	 */
	public String getLastSyncIndiaTimeInMilisecond() {
		return getString(PREF_LAST_SYNC_TIME_SYNC_INDIA, DEFAULT_SERVER_TIMESTAMP);
	}

	public void setLastSyncIndiaTimeInMilisecond(String syncTimeInMillisecond) {
		setString(PREF_LAST_SYNC_TIME_SYNC_INDIA, syncTimeInMillisecond);
	}
	
	public String getLastSyncOtherDetailsTimeInMilisecond() {
		return getString(PREF_LAST_SYNC_TIME_SYNC_OTHER_DETAILS, DEFAULT_SERVER_TIMESTAMP);
	}

	public void setLastSyncOtherDetailsTimeInMilisecond(String syncTimeInMillisecond) {
		setString(PREF_LAST_SYNC_TIME_SYNC_OTHER_DETAILS, syncTimeInMillisecond);
	}

	/**
	 * Clears every key in the default preferences file, including keys written by other code that
	 * uses the same file, and commits synchronously. Afterwards every getter here returns its
	 * fallback.
	 */
	public void clearPreferences() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

}
