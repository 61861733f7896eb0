/*
 * Base for IntentServices whose work must finish while the device would otherwise sleep. A starter
 * calls acquireStaticLock before starting the service, and onHandleIntent releases that same
 * process-wide lock after doReminderWork returns or throws.
 */
package com.caldario.sync.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * An IntentService whose work runs under a partial wake lock, taken by the receiver that starts it
 * (while the device is still awake) and released when the work is done.
 */
public abstract class WakeIntentService extends IntentService {

	private static final String LOCK_NAME = "com.caldario:SyncService";
	/**
	 * One lock for the whole process, shared by every subclass, created on first use.
	 */
	private static PowerManager.WakeLock lockStatic = null;

	public WakeIntentService(String name) {
		super(name);
	}

	private static synchronized PowerManager.WakeLock getLock(Context context) {
		if (lockStatic == null) {
			PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(
					Context.POWER_SERVICE);
			lockStatic = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
			// Reference counted: each acquire needs its own release before the CPU may sleep
			// again.
			lockStatic.setReferenceCounted(true);
		}
		return lockStatic;
	}

	public static void acquireStaticLock(Context context) {
		// Must run before the service is started, while the caller still holds the device awake.
		getLock(context).acquire();
	}

	/**
	 * Package-private, so only subclasses in this package can supply the work.
	 */
	abstract void doReminderWork(Intent intent);

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			doReminderWork(intent);
		} finally {
			PowerManager.WakeLock lock = getLock(this);
			// When the service was started without acquireStaticLock the lock is not held;
			// releasing it then would throw.
			if (lock.isHeld()) {
				lock.release();
			}
		}
	}
}
