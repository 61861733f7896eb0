/*
 * Shows messages to the user: alert dialogs with retry, OK or cancel buttons, list pickers, a wait
 * spinner, short toasts for network exceptions and a status-bar notification. Each dialog builder
 * uses the light Holo theme on API 11 and above and the platform default below that. Alert dialogs
 * are titled with the app name. Message text is passed through
 * StringUtility.getContentWithoutJSONSpecialChar before it is shown. The methods are static and
 * keep no state. They show their output at once, so they belong on the UI thread with an Activity
 * context for the dialogs.
 */
package com.caldario.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.caldario.R;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

@SuppressLint("NewApi")
public class DisplayMessage {

	/**
	 * One listener handles both buttons, so it must check its which argument: BUTTON_POSITIVE
	 * means retry and BUTTON_NEGATIVE means cancel.
	 */
	@SuppressWarnings("deprecation")
	public static void showFailedRetryDialog(Context context, String message,
			DialogInterface.OnClickListener mListener) {
		AlertDialog.Builder alertBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alertBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			alertBuilder = new AlertDialog.Builder(context);
		}
		alertBuilder.setTitle(context.getResources().getString(R.string.app_name));
		alertBuilder.setMessage(StringUtility.getContentWithoutJSONSpecialChar(message));
		alertBuilder.setPositiveButton(R.string.alert_dialog_retry, mListener);
		alertBuilder.setNegativeButton(R.string.alert_dialog_cancel, mListener);

		alertBuilder.create().show();
	}

	/**
	 * In this overload ok chooses the positive label: true shows OK and false shows Retry, and
	 * cancel is offered in both cases. A null or empty message gives an empty dialog body and
	 * skips the StringUtility call.
	 */
	@SuppressWarnings("deprecation")
	public static void showFailedRetryDialog(Context context, String message,
			DialogInterface.OnClickListener mListener, boolean ok) {
		AlertDialog.Builder alertBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alertBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			alertBuilder = new AlertDialog.Builder(context);
		}
		alertBuilder.setTitle(context.getResources().getString(R.string.app_name));
		alertBuilder.setMessage(((TextUtils.isEmpty(message)) ? "" : StringUtility
				.getContentWithoutJSONSpecialChar(message)));
		if (ok) {
			alertBuilder.setPositiveButton(R.string.alert_dialog_ok, mListener);
		} else {
			alertBuilder.setPositiveButton(R.string.alert_dialog_retry, mListener);
		}
		alertBuilder.setNegativeButton(R.string.alert_dialog_cancel, mListener);

		alertBuilder.create().show();
	}

	/**
	 * Single-button dialog, so the listener only ever receives the positive click.
	 */
	@SuppressWarnings("deprecation")
	public static void showSuccessDialog(Context context, String message,
			DialogInterface.OnClickListener mListener) {
		AlertDialog.Builder alertBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alertBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			alertBuilder = new AlertDialog.Builder(context);
		}
		alertBuilder.setTitle(context.getResources().getString(R.string.app_name));
		alertBuilder.setMessage(StringUtility.getContentWithoutJSONSpecialChar(message));
		alertBuilder.setPositiveButton(R.string.alert_dialog_ok, mListener);
		alertBuilder.create().show();
	}

	/**
	 * Returns the shown dialog so the caller can dismiss it later. It returns null if building or
	 * showing the dialog threw, so callers must null-check. A touch outside does not cancel the
	 * dialog, but the back key can, which fires mCancelListener when one is given.
	 */
	@SuppressWarnings("deprecation")
	public static ProgressDialog showWaitProgressDialog(Context context,
			DialogInterface.OnCancelListener mCancelListener) {
		ProgressDialog dialog = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			} else {
				dialog = new ProgressDialog(context);
			}
			dialog.setMessage(context.getResources().getString(R.string.alert_message_please_wait));
			dialog.setCanceledOnTouchOutside(false);
			if (mCancelListener != null) {
				dialog.setOnCancelListener(mCancelListener);
			}
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();

			try {
				dialog = null;
			} catch (Exception e1) {
			}
		}
		return dialog;
	}

	/**
	 * Items come from an array resource. The listener's which argument is the index of the tapped
	 * item in that array, and tapping an item dismisses the dialog.
	 */
	public static void showListDialog(Context context, int arrayResourceId, String title,
			DialogInterface.OnClickListener mListener) {
		AlertDialog.Builder alertBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alertBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			alertBuilder = new AlertDialog.Builder(context);
		}
		alertBuilder.setTitle(title);
		alertBuilder.setItems(arrayResourceId, mListener);
		alertBuilder.create().show();
	}

	/**
	 * Same as the resource version, but the items are passed in directly and which indexes
	 * searchValues.
	 */
	public static void showListDialog(Context context, String[] searchValues, String title,
			DialogInterface.OnClickListener mListener) {
		AlertDialog.Builder alertBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alertBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			alertBuilder = new AlertDialog.Builder(context);
		}
		alertBuilder.setTitle(title);
		alertBuilder.setItems(searchValues, mListener);
		alertBuilder.create().show();
	}

	/**
	 * Maps the exception to a short toast. Connect and socket timeouts show the timeout text,
	 * HttpHostConnectException shows the no-connection text, and anything else shows the
	 * unknown-error text, including null, since instanceof is false for it. A failure while
	 * showing the toast is only logged.
	 */
	public static void handleException(Exception exception, Context context) {
		try {
			String alertMessage = "";
			if (exception instanceof ConnectTimeoutException || exception instanceof SocketTimeoutException) {
				alertMessage = context.getResources().getString(R.string.time_out_exception);
			} else if (exception instanceof HttpHostConnectException) {
				alertMessage = context.getResources().getString(R.string.no_internet_connection);
			} else {
				alertMessage = context.getResources().getString(R.string.unknown_exception);
			}
			Toast.makeText(context, alertMessage, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts with the fixed id 0, so each call replaces the notification left by the previous call
	 * instead of adding another. No title or tap action is set.
	 */
	public static void showAtNotification(Context context, String message){
		 NotificationCompat.Builder mBuilder =
	             new NotificationCompat.Builder(context)
	 			.setSmallIcon(R.drawable.ic_launcher)
	 			.setContentText(StringUtility.getContentWithoutJSONSpecialChar(message));
	 	NotificationManager mNotificationManager =
	 	    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	 	mNotificationManager.notify(0, mBuilder.build());
	}

}
