/*
 * Forwards the alarm broadcast to SyncService, copying its extras, after calling
 * WakeIntentService.acquireStaticLock.
 */
package com.caldario.sync.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        WakeIntentService.acquireStaticLock(context);

        Bundle mBundle = null;

        try {

            mBundle = intent.getExtras();

        } catch (Exception e) {

            e.printStackTrace();
        }

        Intent indent = new Intent(context, SyncService.class);

        // mBundle stays null if getExtras throws or there are no extras; SyncService then starts
        // without any.
        if (mBundle != null) {

            indent.putExtras(mBundle);
        }

        context.startService(indent);
    }

}
