/*
 * Test plumbing built around one bounded polling wait, until, which pumps the paused main looper.
 * The other helpers set up location, statics and the server, or read database counts, list rows
 * and view text. Helpers that wait on an AsyncTask result go through until, so a result that never
 * arrives fails the test after 30 seconds instead of hanging it. startHome and freshApp bundle the
 * steps most tests need, in the order they need them.
 */
package com.caldario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.db.DbHelper;
import com.caldario.sync.SyncManager;
import com.caldario.ui.PlaceListActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: waiting on the main looper, where the app's AsyncTasks report. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Checks the condition before idling, so one that already holds returns at once; otherwise it
	 * runs the queued main-looper work, then sleeps 10 ms so background threads can move on. An
	 * exception from the condition propagates unchanged.
	 */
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
		// getDeclaredField finds only fields declared by that exact class, not inherited ones.
		Field instance = type.getDeclaredField(field);
		instance.setAccessible(true);
		// The null receiver works only for a static field; naming an instance field makes set
		// throw NullPointerException.
		instance.set(null, null);
	}

	/** Rows that the query finds in the app's database. */
	public static int count(Context context, String query) {
		// Opens its own helper and closes both the cursor and the helper before returning, so
		// counts can be taken between async operations.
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
		// The provider state is set apart from the fix, so gpsOn false still leaves a last known
		// location in place.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Stamped with the current time rather than zero, so the fix reads as recent.
		location.setTime(System.currentTimeMillis());
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Draws frames, as the screen would, so that animations driven by drawing (the sliding pane) end. */
	public static void settle(View root) {
		// The root must already be laid out; a zero size would make createBitmap throw.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// Sixty steps of 16 ms advance the clock by 960 ms, with a full draw after each step.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(canvas);
		}
	}

	public static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs what the click posted before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list once it shows the given number of rows. */
	public static ListView rows(Activity activity, int listId, final int count) throws Exception {
		final ListView rows = (ListView) activity.findViewById(listId);
		// Waits for exactly count rows, not at least count; a list that overshoots waits the full
		// 30 seconds and fails.
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
		return rows;
	}

	public static String rowText(ListView rows, int position, int textId) {
		// Inflates a fresh row on each call, so repeated reads do not share a view.
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(textId)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The home screen after its first sync from the stand-in server, with the device near Jaipur. */
	public static PlaceListActivity startHome(Context context) throws Exception {
		// Set before the activity is built so that its startup reads this fix.
		setDeviceLocation(context, 26.9, 75.8, true);
		PlaceListActivity home = Robolectric.buildActivity(PlaceListActivity.class).setup().get();
		// Six rows is what the first sync must produce for this point; changing the stub data
		// changes this number.
		rows(home, R.id.item_listview, 6);
		return home;
	}

	/** Opens the sliding menu from the top bar, opens a section (0 for none) and taps a row of it. */
	public static void tapMenu(Activity activity, int sectionId, int rowId) {
		activity.findViewById(R.id.topbar_home).performClick();
		// Settling between opening the menu and tapping lets the pane finish sliding; nothing
		// after the taps is settled, so callers idle themselves.
		settle(activity.getWindow().getDecorView());
		if (sectionId != 0) {
			activity.findViewById(sectionId).performClick();
		}
		activity.findViewById(rowId).performClick();
	}

	/** This test's application, with the stand-in server running and no sync state left from before. */
	public static Application freshApp() throws Exception {
		// The server comes up, with its data reset, before the singleton is dropped, so the next
		// sync both builds a manager on this application and reaches a server.
		StubServer.start();
		clearStatic(SyncManager.class, "instance");
		return RuntimeEnvironment.getApplication();
	}
}
