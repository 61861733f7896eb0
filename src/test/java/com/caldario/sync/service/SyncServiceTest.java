/*
 * Drives SyncService the two ways it is started, from the boot receiver and after taking the
 * static wake lock by hand, then checks that the lock is released and whether an alarm is set.
 * Robolectric records started services without running them, so each test builds the service
 * itself from the intent. setUp drops both process-wide statics first so that neither holds an
 * earlier test's context.
 */
package com.caldario.sync.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.caldario.StubServer;
import com.caldario.TestSupport;
import com.caldario.sync.SyncManager;
import com.caldario.util.PrefUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.clearStatic(SyncManager.class, "instance");
		// lockStatic is the wake lock that WakeIntentService keeps across runs.
		TestSupport.clearStatic(WakeIntentService.class, "lockStatic");
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void bootStartsTheServiceUnderTheLockAndADueSyncFillsTheTables() throws Exception {
		// Only this test starts the server; the other sets preferences under which no sync is due.
		StubServer.start();
		PrefUtils prefs = new PrefUtils(app);
		prefs.setCurrentLatitude("28.6");
		prefs.setCurrentLongitude("77.2");

		// Robolectric registers no manifest receivers, so the boot broadcast goes to the receiver
		// that the manifest names for it.
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
		// Exactly one receiver must answer the boot action; it is then built through its
		// no-argument constructor and called directly with the application as context.
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, boot);
		// The receiver's startService call is only recorded; the service is created and started
		// below.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
		// The lock is taken before the service runs, so the device stays awake until the sync
		// ends.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// The service's work is asynchronous, so the test polls until PLACE holds the six rows a
		// sync for this point stores.
		Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1);
		TestSupport.until(() -> TestSupport.count(app, "SELECT * FROM PLACE") == 6);
		// After a sync has run, the lock is released and no alarm is left scheduled.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}

	@Test
	public void withNoSyncDueTheAlarmIsSetOnce() throws Exception {
		PrefUtils prefs = new PrefUtils(app);
		// A non-zero timestamp and a last sync stamped now leave no sync due.
		prefs.setServerTimeStampForSyncIndia("2");
		prefs.setLastSyncIndiaTimeInMilisecond(String.valueOf(System.currentTimeMillis()));
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

		// Two runs check that rescheduling replaces the alarm rather than adding a second one.
		for (int run = 0; run < 2; run++) {
			// Takes the lock as the boot receiver would; its release is the sign that the run
			// finished, which until waits for.
			WakeIntentService.acquireStaticLock(app);
			Robolectric.buildService(SyncService.class, new Intent(app, SyncService.class)).create().startCommand(0, 1);
			TestSupport.until(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
		}
		assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getScheduledAlarms().get(0);
		// Recovers the intent held in the alarm's PendingIntent.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		// The alarm repeats once a day.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
	}
}
