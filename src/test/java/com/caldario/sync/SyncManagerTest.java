/*
 * Runs real syncs through AppController.initSync against the stub server and checks the tables and
 * preferences they leave. setUp clears the SyncManager singleton before taking the application, so
 * the manager is rebuilt on this test's context. tearDown restores the data file that tests append
 * to or delete. The counts asserted here are fixed by the shipped data file, so editing that file
 * means updating them.
 */
package com.caldario.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.caldario.AppController;
import com.caldario.R;
import com.caldario.StubServer;
import com.caldario.TestSupport;
import com.caldario.util.PrefUtils;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {

	private AppController app;
	private PrefUtils prefs;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Cleared before the application is taken, because a kept instance would still hold an
		// earlier test's context.
		TestSupport.clearStatic(SyncManager.class, "instance");
		app = (AppController) RuntimeEnvironment.getApplication();
		prefs = new PrefUtils(app);
	}

	@After
	public void tearDown() throws Exception {
		// Undoes appends and brings back the data file that the failure test deletes.
		StubServer.reset();
	}

	@Test
	public void syncByLocationFillsTablesAndPreferences() throws Exception {
		prefs.setCurrentLatitude("26.91");
		prefs.setCurrentLongitude("75.79");

		// The sync with other details reports -1 to its success callback, and the test pins that
		// value.
		assertEquals(Long.valueOf(-1), sync(true));

		assertEquals(6, TestSupport.count(app, "SELECT * FROM PLACE WHERE REGION_ID = '1'"));
		assertEquals(0, TestSupport.count(app, "SELECT * FROM PLACE WHERE REGION_ID <> '1' OR PLACE_ID = '110'"));
		assertEquals(5, TestSupport.count(app, "SELECT * FROM HOTEL"));
		assertEquals(4, TestSupport.count(app, "SELECT * FROM TRAVEL_TRADE"));
		assertEquals(3, TestSupport.count(app, "SELECT * FROM GUIDE"));
		assertEquals(4, TestSupport.count(app, "SELECT * FROM CONTACT_US"));
		assertEquals(4, TestSupport.count(app, "SELECT * FROM STATE"));
		assertEquals(1, TestSupport.count(app, "SELECT * FROM LANGUAGE WHERE LANGUAGE_ID = '3' AND LANGUAGE_NAME = 'French'"));
		// Both server timestamps move from their initial 0 to 2.
		assertEquals("2", prefs.getServerTimeStampForSyncIndia());
		assertEquals("2", prefs.getServerTimeStampForOtherDetails());
		assertEquals("1", prefs.getCurrentRegionId());
		assertEquals("1", prefs.getSyncedRegionId());
		// The last sync time is kept as a millisecond count in a string.
		assertTrue(Long.parseLong(prefs.getLastSyncIndiaTimeInMilisecond()) > 0);
	}

	@Test
	public void syncByStateThenSecondSyncAppliesDeletionsAndChanges() throws Exception {
		prefs.setDefaultSyncType(PrefUtils.SYNC_BY_STATE);
		prefs.setPreferedStateIdToSync("3");
		// The result is not checked here; a failure would show up in the counts below.
		sync(false);
		assertEquals(2, TestSupport.count(app, "SELECT * FROM PLACE WHERE STATE_ID = '3'"));
		assertEquals(2, TestSupport.count(app, "SELECT * FROM PLACE"));
		assertEquals("3", prefs.getSyncedStateId());
		// Syncing by state leaves the current region as an empty string.
		assertEquals("", prefs.getCurrentRegionId());

		// Lines are tab separated, with the kind first and then key=value fields; both carry 3,
		// and after the second sync the India timestamp asserted below is 3.
		StubServer.append("Place\tPlaceId=107\tDeleted=3");
		StubServer.append("Place\tPlaceId=108\tName=Shaniwar Wada Fort\tVersion=3");
		sync(false);
		assertEquals(0, TestSupport.count(app, "SELECT * FROM PLACE WHERE PLACE_ID = '107'"));
		assertEquals(1, TestSupport.count(app, "SELECT * FROM PLACE WHERE NAME = 'Shaniwar Wada Fort'"));
		assertEquals("3", prefs.getServerTimeStampForSyncIndia());
	}

	@Test
	public void failureReachesTheListenersWhenTheServerAnswersAnErrorOrIsDown() throws Exception {
		// With the data file gone the running server cannot serve the data, so the sync must fail
		// without moving the timestamp off 0 and must leave the manager not syncing.
		Files.delete(StubServer.DATA);
		Object result = sync(true);
		assertTrue(result instanceof Exception);
		assertEquals(app.getString(R.string.unknown_exception), ((Exception) result).getMessage());
		assertEquals("0", prefs.getServerTimeStampForSyncIndia());
		assertEquals(SyncManager.SYNC_NOT_SYNCING, SyncManager.getInstance(app).getCurrentSyncStatus());

		// Stopping the server covers a refused connection as well; finally restarts it, and
		// tearDown restores the deleted file.
		StubServer.stop();
		try {
			assertTrue(sync(false) instanceof Exception);
		} finally {
			StubServer.start();
		}
	}

	/**
	 * withOtherDetails is passed through to initSync; the method returns whichever value a
	 * callback set.
	 */
	private Object sync(boolean withOtherDetails) throws Exception {
		final AtomicReference<Object> result = new AtomicReference<Object>();
		app.initSync(new SyncListener() {
			@Override
			public void OnSyncSuccess(long queryResult) {
				result.set(queryResult);
			}

			@Override
			public void OnSyncFailed(Exception exception) {
				result.set(exception);
			}
		}, withOtherDetails);
		TestSupport.until(() -> result.get() != null);
		return result.get();
	}
}
