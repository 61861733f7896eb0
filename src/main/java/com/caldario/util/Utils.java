package com.caldario.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class Utils {

	/**
	 * Whole days since the stored last SyncIndia time, which is "0" when no sync was recorded.
	 */
	public static long getLastSyncIndiaTimeDifferenceInDay(PrefUtils mPrefUtils) {
		return getDaysSince(mPrefUtils.getLastSyncIndiaTimeInMilisecond());
	}

	public static long getLastSyncOtherDetailsTimeDifferenceInDay(PrefUtils mPrefUtils) {
		return getDaysSince(mPrefUtils.getLastSyncOtherDetailsTimeInMilisecond());
	}

	private static long getDaysSince(String timeInMillisecond) {
		return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - Long.parseLong(timeInMillisecond));
	}

	/**
	 * Whether the preferred state id is one of the comma-separated synced state ids.
	 */
	public static boolean isAlreadySyncedByThisStateId(PrefUtils mPrefUtils) {
		String syncedStateId = mPrefUtils.getSyncedStateId();
		String preferedStateId = mPrefUtils.getPreferedStateIdToSync();
		return !TextUtils.isEmpty(syncedStateId) && !TextUtils.isEmpty(preferedStateId)
				&& Arrays.asList(syncedStateId.split(",")).contains(preferedStateId);
	}
}
