package com.caldario;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldario.sync.SyncManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Test helpers: waiting on the main looper, where the app's AsyncTasks report. */
public final class TestSupport {

	private TestSupport() {
	}

	public static void until(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met in time");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * SyncManager keeps the context of its first caller for the life of the process; each test has
	 * a new application, so the singleton is dropped before a test uses it.
	 */
	public static void resetSyncManager() throws Exception {
		Field instance = SyncManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}
}
