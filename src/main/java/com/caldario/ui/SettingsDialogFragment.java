/*
 * Shows a small settings dialog with two actions, clearing all stored app data and asking the host
 * to update all data, and a line with the last sync date. Each action first checks the network and
 * shows an offline alert if there is none. Clearing asks for confirmation, then runs
 * DbAsyncHelper's clear task while a progress bar takes the place of the text views. On success
 * the result goes to the host through SettingsDialogCallback and the dialog closes. The host
 * activity is cast to that callback in onAttach, so it must implement it.
 */
package com.caldario.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.caldario.R;
import com.caldario.db.DbAsyncHelper;
import com.caldario.db.DbClearTask;
import com.caldario.util.DisplayMessage;
import com.caldario.util.PrefUtils;
import com.caldario.util.Utils;
import com.caldario.view.IncredibleTextViewBold;

public class SettingsDialogFragment extends DialogFragment {
	/**
	 * Set in onAttach from the host activity; each use is null-checked before the call.
	 */
	private SettingsDialogCallback settingsDialogCallBack;

	private IncredibleTextViewBold new_settings_tv_clear_all_data,
			new_settings_tv_update_all_data, new_settings_tv_last_update_time;
	private ProgressBar new_settings_progressbar;

	// Empty contructor
	public SettingsDialogFragment() {
	}

	static SettingsDialogFragment newInstance() {
		SettingsDialogFragment f = new SettingsDialogFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.settings_dialog, container, false);
		// Window features must be requested before the dialog's content is set, which
		// DialogFragment does after onCreateView, so removing the title works here. The
		// transparent background lets only the inflated layout show.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		initViews(v);
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement SettingsDialogCallback fails here, at attach time,
			// rather than later at the first click.
			settingsDialogCallBack = (SettingsDialogCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ListItemClickListener");
		}
	}

	private void initViews(View v) {
		new_settings_progressbar = (ProgressBar) v
				.findViewById(R.id.new_settings_progressbar);

		new_settings_tv_clear_all_data = (IncredibleTextViewBold) v
				.findViewById(R.id.new_settings_tv_clear_all_data);
		new_settings_tv_clear_all_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(getActivity(), false))
					onClickClearAllData();
				else {
					openNetworkCheckDialog(getResources().getString(
							R.string.clear_data_offline_alert_message));
				}
			}
		});

		new_settings_tv_update_all_data = (IncredibleTextViewBold) v
				.findViewById(R.id.new_settings_tv_update_all_data);
		new_settings_tv_update_all_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(getActivity(), false))
					onClickUpdateAllData();
				else
					openNetworkCheckDialog(getResources().getString(
							R.string.update_data_offline_alert_message));
			}
		});

		// The stored sync time in milliseconds is turned into a full month name, two-digit day and
		// four-digit year; an empty result takes the else branch.
		String lastUpdateTime = Utils.getDateFromMilliSecond(
				new PrefUtils(getActivity())
						.getLastSyncIndiaTimeInMilisecond(), "MMMM dd, yyyy");

		new_settings_tv_last_update_time = (IncredibleTextViewBold) v
				.findViewById(R.id.new_settings_tv_last_update_time);

		if (!TextUtils.isEmpty(lastUpdateTime)) {
			new_settings_tv_last_update_time.setVisibility(View.VISIBLE);
			lastUpdateTime = String.format(getResources().getString(
					R.string.last_update_time), lastUpdateTime);
			new_settings_tv_last_update_time.setText(lastUpdateTime);
		} else {
			// Although this hides the view, showLoading(false) at the end of initViews makes it
			// visible again, so the not-available text is what the user sees.
			new_settings_tv_last_update_time.setText(String.format(
					getResources()
							.getString(
									R.string.last_update_time),
					getResources().getString(
							R.string.not_available)));
			new_settings_tv_last_update_time.setVisibility(View.GONE);

		}

		new_settings_tv_last_update_time.requestFocus();

		// Starts in the idle state: text views visible, progress bar gone.
		showLoading(false);
	}

	/**
	 * A single-button dialog whose button only closes it; the settings dialog stays open.
	 */
	private void openNetworkCheckDialog(String message) {
		DisplayMessage.showSuccessDialog(getActivity(), message,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Updating is left to the host; this dialog only forwards the request and closes.
	 */
	private void onClickUpdateAllData() {
		if (settingsDialogCallBack != null)
			settingsDialogCallBack.onDataUpdateCalled();
		SettingsDialogFragment.this.dismiss();
	}

	private void onClickClearAllData() {
		// Confirmation step: the positive button starts the clear, the negative one only closes,
		// and any other button is ignored.
		DisplayMessage.showFailedRetryDialog(getActivity(),
				getResources().getString(R.string.clear_data_alert_message),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							startClearData();
							dialog.dismiss();
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							dialog.dismiss();
							break;
						default:
							break;
						}
					}

				}, true);
	}

	/**
	 * The progress bar stays up until one of the two callbacks hides it again.
	 */
	private void startClearData() {
		showLoading(true);
		DbAsyncHelper.getInstance().clearApplicationData(getActivity(),
				new DbClearTask.DbClearCallback() {

					@Override
					public void onDbClearSuccess(long queryResult) {
						// afterDbClearSuccess dismisses the fragment first, so showLoading then
						// runs on the views of a dismissed dialog.
						afterDbClearSuccess(queryResult);
						showLoading(false);

					}

					@Override
					public void onDbClearFailed(Exception e) {
						// Progress is hidden before the isAdded check, so the views are reset even
						// when no toast can be shown.
						showLoading(false);
						// Once the dialog is gone there is no screen left to tell.
						if (!isAdded())
							return;
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.clear_data_failed),
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * True makes the three text views INVISIBLE, which keeps their space so the dialog does not
	 * change size, and shows the bar. False shows the views and removes the bar with GONE.
	 */
	private void showLoading(boolean showLoading) {
		if (showLoading) {
			new_settings_tv_clear_all_data.setVisibility(View.INVISIBLE);
			new_settings_tv_update_all_data.setVisibility(View.INVISIBLE);
			new_settings_tv_last_update_time.setVisibility(View.INVISIBLE);
			new_settings_progressbar.setVisibility(View.VISIBLE);
		} else {
			new_settings_tv_clear_all_data.setVisibility(View.VISIBLE);
			new_settings_tv_update_all_data.setVisibility(View.VISIBLE);
			new_settings_tv_last_update_time.setVisibility(View.VISIBLE);
			new_settings_progressbar.setVisibility(View.GONE);
		}

	}

	/**
	 * The clear task's result is passed unchanged to the host before the dialog closes.
	 */
	private void afterDbClearSuccess(long queryResult) {
		if (settingsDialogCallBack != null)
			settingsDialogCallBack.onDataCleared(queryResult);
		SettingsDialogFragment.this.dismiss();
	}

	/**
	 * Contract the host activity implements: one call after a successful clear with the task's
	 * result, and one when an update is requested.
	 */
	public static interface SettingsDialogCallback {
		public void onDataCleared(long queryResult);

		public void onDataUpdateCalled();
	}

}
