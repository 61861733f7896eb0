package com.caldario.sync.service;

import android.content.Intent;

import com.caldario.sync.SyncListener;
import com.caldario.sync.SyncManager;

public class SyncService extends WakeIntentService {


    public SyncService() {
        super("SyncService");
    }

    @Override
    void doReminderWork(Intent intent) {

        // Sync takes priority; the alarm is updated only when no sync is pending.
        if (isSyncPending())
            startSync();
        else if (!isAlarmUpdated())
            updateAlarm();
    }

    private void startSync() {

        // Registered before start is called, so the listener is in place before the run begins.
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

    private void updateAlarm() {

    }

    private boolean isSyncPending() {
        return false;
    }

    private boolean isAlarmUpdated() {
        return false;
    }
}
