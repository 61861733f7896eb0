package com.caldario.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.caldario.sync.SyncManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	private final PrefUtils prefs = new PrefUtils(RuntimeEnvironment.getApplication());

	@Test
	public void syncIsDueWhenNeverSyncedOrTwentyDaysOld() {
		assertTrue(SyncManager.isSyncIndiaSceduled(prefs));
		prefs.setServerTimeStampForSyncIndia("1700000000");
		prefs.setLastSyncIndiaTimeInMilisecond(String.valueOf(System.currentTimeMillis() - 19 * DAY - 1000));
		assertFalse(SyncManager.isSyncIndiaSceduled(prefs));
		prefs.setLastSyncIndiaTimeInMilisecond(String.valueOf(System.currentTimeMillis() - 20 * DAY - 1000));
		assertTrue(SyncManager.isSyncIndiaSceduled(prefs));

		prefs.setServerTimeStampForOtherDetails("1700000000");
		prefs.setLastSyncOtherDetailsTimeInMilisecond(String.valueOf(System.currentTimeMillis()));
		assertFalse(SyncManager.isSyncOtherDetailsSceduled(prefs));
	}

	@Test
	public void stateCountsAsSyncedOnlyWhenItsIdIsInTheList() {
		prefs.setPreferedStateIdToSync("1");
		assertFalse(Utils.isAlreadySyncedByThisStateId(prefs));
		prefs.addSyncedStateId("12");
		prefs.addSyncedStateId("3");
		assertFalse(Utils.isAlreadySyncedByThisStateId(prefs));
		prefs.setPreferedStateIdToSync("3");
		assertTrue(Utils.isAlreadySyncedByThisStateId(prefs));
	}
}
