package com.caldario;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.caldario.db.DbHelper;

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
	 * Drops a singleton that the app keeps for the life of its process (SyncManager's instance and
	 * the service's wake lock hold the first caller's context); each test has a new application.
	 */
	public static void clearStatic(Class<?> type, String field) throws Exception {
		Field instance = type.getDeclaredField(field);
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Rows that the query finds in the app's database. */
	public static int count(Context context, String query) {
		DbHelper helper = new DbHelper(context);
		helper.openDataBase();
		Cursor cursor = helper.MyDB().rawQuery(query, null);
		int count = cursor.getCount();
		cursor.close();
		helper.close();
		return count;
	}

	/** Gives the device a GPS fix at the point, with GPS on or off. */
	public static void setDeviceLocation(Context context, double latitude, double longitude, boolean gpsOn) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}
}
