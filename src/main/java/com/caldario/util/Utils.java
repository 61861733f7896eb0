/*
 * Static helpers used across screens. They turn stored sync times into whole days and check a
 * state id against a comma-separated list. They open links, build and share item details, and
 * check the network, showing a toast when asked to. They also hide the keyboard, detach drawables
 * from a view tree and format stored times.
 */
package com.caldario.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.caldario.R;
import com.caldario.model.BaseObject;
import com.caldario.model.Guide;
import com.caldario.model.Hotel;
import com.caldario.model.Place;
import com.caldario.model.TravelTrade;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Utils {

	/**
	 * Whole days since the stored last SyncIndia time, which is "0" when no sync was recorded.
	 */
	public static long getLastSyncIndiaTimeDifferenceInDay(PrefUtils mPrefUtils) {
		// The stored value must be digits; anything else makes parseLong throw. A stored "0" gives
		// the days since 1970, a very large number.
		return getDaysSince(mPrefUtils.getLastSyncIndiaTimeInMilisecond());
	}

	public static long getLastSyncOtherDetailsTimeDifferenceInDay(PrefUtils mPrefUtils) {
		return getDaysSince(mPrefUtils.getLastSyncOtherDetailsTimeInMilisecond());
	}

	private static long getDaysSince(String timeInMillisecond) {
		// toDays truncates, so 47 hours ago gives 1 day.
		return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - Long.parseLong(timeInMillisecond));
	}

	/**
	 * Whether the preferred state id is one of the comma-separated synced state ids.
	 */
	public static boolean isAlreadySyncedByThisStateId(PrefUtils mPrefUtils) {
		String syncedStateId = mPrefUtils.getSyncedStateId();
		String preferedStateId = mPrefUtils.getPreferedStateIdToSync();
		// Matching is exact per comma-separated part: for "3,12", the id "12" matches and "1" does
		// not; "3, 12" would not match "12" because spaces are kept.
		return !TextUtils.isEmpty(syncedStateId) && !TextUtils.isEmpty(preferedStateId)
				&& Arrays.asList(syncedStateId.split(",")).contains(preferedStateId);
	}

	/**
	 * Opens the address in a browser; one without a scheme is taken as http.
	 */
	public static void openWebsite(Context context, String url) {
		// Null, empty, or text that Patterns.WEB_URL rejects shows a toast and opens nothing.
		if (TextUtils.isEmpty(url) || !Patterns.WEB_URL.matcher(url).matches()) {
			Toast.makeText(context, R.string.invalid_url, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(Intent.createChooser(browser, context.getString(R.string.open_url)));
	}

	/**
	 * Shares the item's details with the app's store links through Android's share intent.
	 */
	public static void shareDetails(Context context, BaseObject item) {
		StringBuilder text = new StringBuilder();
		// Item types other than these four add no detail lines, so only the store links are
		// shared.
		if (item instanceof Place) {
			Place place = (Place) item;
			appendLine(context, text, 0, place.getName());
			appendLine(context, text, R.string.city, place.getCityName());
			appendLine(context, text, 0, place.getDescription());
		} else if (item instanceof Hotel) {
			Hotel hotel = (Hotel) item;
			appendLine(context, text, 0, hotel.getName());
			appendLine(context, text, R.string.address, hotel.getAddress());
			appendLine(context, text, R.string.city, hotel.getCity());
			appendLine(context, text, R.string.state, hotel.getState());
			appendLine(context, text, R.string.contact_number, hotel.getContactNo());
			appendLine(context, text, R.string.email, hotel.getEmail());
			appendLine(context, text, R.string.website, hotel.getWebsite());
		} else if (item instanceof TravelTrade) {
			TravelTrade travelTrade = (TravelTrade) item;
			appendLine(context, text, 0, travelTrade.getName());
			appendLine(context, text, R.string.address, travelTrade.getAddress());
			appendLine(context, text, R.string.city, travelTrade.getCity());
			appendLine(context, text, R.string.state, travelTrade.getState());
			appendLine(context, text, R.string.contact_number, travelTrade.getContactNo());
			appendLine(context, text, R.string.email, travelTrade.getEmail());
			appendLine(context, text, R.string.website, travelTrade.getWebsite());
		} else if (item instanceof Guide) {
			Guide guide = (Guide) item;
			// String concatenation writes a null name part as "null".
			appendLine(context, text, 0, guide.getFirstName() + " " + guide.getLastname());
			appendLine(context, text, R.string.contact_number, guide.getContactNo());
			appendLine(context, text, R.string.email, guide.getEmail());
			appendLine(context, text, R.string.languages_known, guide.getLanguageId());
		}
		PrefUtils mPrefUtils = new PrefUtils(context);
		// The two store links always end the text, one per line, whatever the item type.
		text.append("\n").append(mPrefUtils.getPlayStoreLink()).append("\n").append(mPrefUtils.getAppStoreLink());
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		share.putExtra(Intent.EXTRA_TEXT, text.toString());
		context.startActivity(Intent.createChooser(share, context.getString(R.string.app_name)));
	}

	/** Adds "Label: value" (or the value alone for label 0); an empty value adds nothing. */
	private static void appendLine(Context context, StringBuilder text, int label, String value) {
		if (!TextUtils.isEmpty(value)) {
			if (label != 0) {
				// A label of 0 means the value is written without a label.
				text.append(context.getString(label)).append(": ");
			}
			text.append(StringUtility.getContentWithoutJSONSpecialChar(value)).append("\n");
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		// Shows the no-connection toast by default.
		return isNetworkAvailable(context, true);
	}

	/**
	 * Whether the device has a connected network; with showMessage, the user is told when not.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context, boolean showMessage) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network counts as not available.
		boolean isAvailable = networkInfo != null && networkInfo.isConnected();
		if (!isAvailable && showMessage) {
			Toast.makeText(context, context.getString(R.string.no_internet_connection) + " "
					+ context.getString(R.string.try_again_now), Toast.LENGTH_SHORT).show();
		}
		return isAvailable;
	}

	public static void hideSoftKeyboard(Activity activity) {
		View focused = activity.getCurrentFocus();
		if (focused != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}

	/**
	 * Lets go of the drawables and listeners of a view tree that is being destroyed.
	 */
	public static void unbindDrawables(View view) {
		// Clearing the callback detaches the drawable from this view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			// Children are handled before the group's views are removed, so the whole tree is
			// visited.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			// AdapterView throws on removeAllViews, so its children stay attached.
			if (!(view instanceof AdapterView)) {
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	/**
	 * The stored time in milliseconds in the given format, or "" when no time was recorded.
	 */
	public static String getDateFromMilliSecond(String timeInMillisecond, String format) {
		// A non-numeric string makes parseLong throw.
		long time = Long.parseLong(timeInMillisecond);
		// Zero or negative means no time was recorded and gives ""; the English locale keeps month
		// and day names the same on every device.
		return time <= 0 ? "" : new SimpleDateFormat(format, Locale.ENGLISH).format(new Date(time));
	}
}
