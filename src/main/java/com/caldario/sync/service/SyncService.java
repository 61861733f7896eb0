/*
 * For each intent handed to doReminderWork, starts a sync through the shared SyncManager instance
 * when SyncManager.isSyncIndiaSceduled reports true for the stored preferences; otherwise it makes
 * sure a daily repeating alarm exists. That alarm broadcasts to AlarmReceiver, which starts this
 * service again, so the check recurs about once a day.
 */
package com.caldario.sync.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.caldario.sync.SyncListener;
import com.caldario.sync.SyncManager;
import com.caldario.util.PrefUtils;

public class SyncService extends WakeIntentService {


    public SyncService() {
        super("SyncService");
    }

    @Override
    void doReminderWork(Intent intent) {

        // When a sync starts, the alarm check is skipped on this run.
        if (isSyncPending())
            startSync();
        else if (!isAlarmUpdated())
            updateAlarm();
    }

    private void startSync() {

        SyncManager.getInstance(getApplicationContext()).registerSyncCallBack(new SyncListener() {
            @Override
            public void OnSyncSuccess(long queryResult) {

            }

            @Override
            public void OnSyncFailed(Exception exception) {

            }
        });

        SyncManager.getInstance(getApplicationContext()).start(false);
    }

    /**
     * Sets the alarm that fires AlarmReceiver once a day, so that the due check runs again.
     */
    private void updateAlarm() {
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    private boolean isSyncPending() {
        return SyncManager.isSyncIndiaSceduled(new PrefUtils(this));
    }

    /**
     * True when a PendingIntent matching the one updateAlarm builds (same receiver, request code
     * 0) already exists; FLAG_NO_CREATE makes getBroadcast return null instead of creating one.
     */
    private boolean isAlarmUpdated() {
        return PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
    }
}
