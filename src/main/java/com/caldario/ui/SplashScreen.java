/*
 * Shows a splash layout, then after SPLASH_DELAY opens PlaceListActivity and finishes. When the
 * default sync type is "n_sync_by_location" and the GPS provider is off, it first asks the user to
 * turn on location. The positive button opens the location settings; the negative one goes
 * straight on. The delay is posted in onStart and removed in onStop, so coming back from settings
 * runs the whole check again.
 */
package com.caldario.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.caldario.R;
import com.caldario.util.DisplayMessage;
import com.caldario.util.PrefUtils;

public class SplashScreen extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// If sync by location, then check for location provider first.
		if (new PrefUtils(this).getDefaultSyncType().equalsIgnoreCase(
				"n_sync_by_location")) {
			if (!checkForLocationProvider()) {
				openEnableLocationDialog();
			}else
				startHandler(SPLASH_DELAY);
		} else
			startHandler(SPLASH_DELAY);
		
	}

	/**
	 * Delay in milliseconds before leaving the splash.
	 */
	private static final long SPLASH_DELAY = 2000;

	private Handler mHandler;

	/**
	 * A delay still pending when the user leaves is cancelled; onStart starts a new one on return.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (mHandler != null)
			mHandler.removeMessages(0);
	}

	@SuppressLint("HandlerLeak")
	private void startHandler(long time) {
		// Created in onStart on the main thread, so the message is handled there and nextScreen
		// may start an activity.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				nextScreen();
			}
		};
		// The message code 0 matches the removeMessages(0) in onStop.
		mHandler.sendEmptyMessageDelayed(0, time);
	}

	private void nextScreen() {
		Intent intent = new Intent(SplashScreen.this, PlaceListActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from the list does not return
		// here.
		finish();
	}

	private void openEnableLocationDialog() {
		DisplayMessage.showFailedRetryDialog(this, getResources().getString(R.string.enable_location_service), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Nothing is scheduled after opening settings; when the user returns, onStart
					// checks GPS again.
					dialog.dismiss();
					try {
						Intent dialogIntent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Starting an activity from the application context needs
						// FLAG_ACTIVITY_NEW_TASK. Any failure, such as no activity handling the
						// settings action, is only logged.
						getApplication().startActivity(dialogIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					nextScreen();
					Log.d("CaldaRio", "Gps enable dialog canceled.");
					break;
				default:
					break;
				}
			}
		}, true);
	}

	private boolean checkForLocationProvider() {
		final LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Defaults to true, so if the provider query throws, GPS counts as enabled and the splash
		// carries on.
		boolean isGpsEnabled = true;
		try {
			isGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isGpsEnabled;
	}

}
