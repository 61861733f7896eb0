/*
 * Drives the app end to end in one Robolectric test, with native graphics so that views really
 * draw. Control passes from the splash to whatever activity the splash asks to start, read from
 * its recorded intent rather than a fixed class. The screen is read only once the home list has
 * rows. Every fact and every list row goes to standard output as one line.
 */
package com.caldario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.ui.SplashScreen;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (the host's part only): starts the stand-in server, gives the device a
 * location, launches the launcher activity under Robolectric, follows it through the splash and the
 * first sync, and prints what the home screen shows, with a screenshot in target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		// Must come before the launch so that the first sync finds a listening server; it also
		// restores the shipped data file.
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// Set on the application before any activity exists, so startup code that reads the
		// location sees a GPS fix with the provider on.
		TestSupport.setDeviceLocation(app, 28.61, 77.21, true);

		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Advances the paused main looper's clock by two seconds so that work due in that window
		// runs; if the splash has started nothing by then, home is null and the next line throws
		// NullPointerException.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Robolectric only records started activities, so the next one is built by hand from the
		// same intent, keeping its extras.
		Intent home = shadowOf(splash).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(
				Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup().get();
		final ListView rows = (ListView) activity.findViewById(R.id.item_listview);
		// Polls for up to 30 seconds, pumping the main looper, until the list that the first sync
		// fills has at least one row.
		TestSupport.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		// Lets work posted after the list filled run before anything on the screen is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		System.out.println("Screen: " + activity.getClass().getSimpleName());
		System.out.println("Title: " + ((TextView) activity.findViewById(R.id.topbar_title)).getText());
		System.out.println("I am in: " + ((TextView) activity.findViewById(R.id.slidingmenu_tv_my_location)).getText());
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Passing no recycled view inflates and binds a fresh row for every position,
			// including rows that are off screen.
			View row = rows.getAdapter().getView(i, null, rows);
			System.out.println("Row " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.places_list_title)).getText());
		}

		View screen = activity.getWindow().getDecorView();
		// Uses the decor view's size after layout; a zero width or height would make createBitmap
		// throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target must already exist there.
		try (OutputStream out = new FileOutputStream("target/home-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/home-screen.png");
	}
}
