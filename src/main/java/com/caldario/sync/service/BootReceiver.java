/*
 * On any broadcast it receives, calls WakeIntentService.acquireStaticLock and then starts
 * SyncService, as AlarmReceiver does but without extras.
 */
package com.caldario.sync.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        WakeIntentService.acquireStaticLock(context);
        context.startService(new Intent(context, SyncService.class));
    }

}
