/*
 * Static helpers for location features. They check that location providers exist, showing an error
 * dialog when none do, and pick the newest last known location across all providers. They also
 * start the address-lookup and link-shortening tasks on a thread pool, and hand each task back to
 * the caller. Error codes from ConnectionResult are turned into string resources for the dialog.
 */
package com.caldario.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;

import com.caldario.R;
import com.caldario.util.URLShortnerTask;
import com.google.android.gms.common.ConnectionResult;

@SuppressLint("NewApi")
public class LocationUtils {

	/**
	 * Whether the device offers location services; if not, the error dialog says so.
	 */
	public static boolean servicesConnected(Activity activity) {
		// Any provider counts, whether or not the user has it switched on; a null manager or an
		// empty provider list means no services.
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null && !locationManager.getAllProviders().isEmpty()) {
			return true;
		}
		// SERVICE_MISSING is passed only to choose the message text for the dialog.
		showErrorDialog(ConnectionResult.SERVICE_MISSING, activity);
		return false;
	}

	@SuppressWarnings("deprecation")
	public static void showErrorDialog(int errorCode, Activity activity) {
		// The OK button has no listener, so pressing it just dismisses the dialog.
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
		alertBuilder.setTitle(R.string.app_name);
		alertBuilder.setMessage(getErrorString(errorCode));
		alertBuilder.setPositiveButton(R.string.alert_dialog_ok, null);
		alertBuilder.create().show();
	}

	/**
	 * Maps each known ConnectionResult code to its message resource; any other code gets
	 * connection_error_unknown.
	 */
	private static int getErrorString(int errorCode) {
		switch (errorCode) {
		case ConnectionResult.SERVICE_MISSING:
			return R.string.connection_error_missing;
		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
			return R.string.connection_error_outdated;
		case ConnectionResult.SERVICE_DISABLED:
			return R.string.connection_error_disabled;
		case ConnectionResult.SIGN_IN_REQUIRED:
			return R.string.connection_error_sign_in_required;
		case ConnectionResult.INVALID_ACCOUNT:
			return R.string.connection_error_invalid_account;
		case ConnectionResult.RESOLUTION_REQUIRED:
			return R.string.connection_error_needs_resolution;
		case ConnectionResult.NETWORK_ERROR:
			return R.string.connection_error_network;
		case ConnectionResult.INTERNAL_ERROR:
			return R.string.connection_error_internal;
		case ConnectionResult.SERVICE_INVALID:
			return R.string.connection_error_invalid;
		case ConnectionResult.DEVELOPER_ERROR:
			return R.string.connection_error_misconfigured;
		case ConnectionResult.LICENSE_CHECK_FAILED:
			return R.string.connection_error_license_check_failed;
		default:
			return R.string.connection_error_unknown;
		}
	}

	/**
	 * The device's newest last known location of all providers, or null.
	 */
	public static Location getCurrenLocation(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		// Asks every provider, not only enabled ones, and keeps the fix with the largest time; for
		// fixes at 1000 ms and 1500 ms, the 1500 ms one wins.
		for (String provider : locationManager.getAllProviders()) {
			Location location = locationManager.getLastKnownLocation(provider);
			// Because the test is strictly greater, on equal times the fix from the provider
			// listed first is kept.
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	/**
	 * Looks up the address of the stored latitude and longitude off the main thread.
	 */
	public static AddressFetchTask getAddress(Activity activity, AddressFetchTask.AddressFetcher addressFetcher) {
		AddressFetchTask addressFetchTask = new AddressFetchTask(activity, addressFetcher);
		// From Honeycomb on, execute() runs tasks one after another on a serial executor, so the
		// thread pool lets this lookup run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			addressFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			addressFetchTask.execute();
		}
		// Returned so the caller can keep or cancel the running task.
		return addressFetchTask;
	}

	/**
	 * Shortens both store links off the main thread.
	 */
	public static URLShortnerTask callURLShortenerAsync(Context context, String playStoreUrl, String appStoreUrl,
			URLShortnerTask.UrlShortener urlShortener) {
		URLShortnerTask urlShortnerTask = new URLShortnerTask(context, urlShortener);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The two URLs are the task's parameters, Play Store link first and App Store link
			// second.
			urlShortnerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, playStoreUrl, appStoreUrl);
		} else {
			urlShortnerTask.execute(playStoreUrl, appStoreUrl);
		}
		return urlShortnerTask;
	}
}
