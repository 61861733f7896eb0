/*
 * Sets up crash reporting and then the local database when the process starts. It also offers thin
 * wrappers that register or remove SyncListener callbacks on the SyncManager singleton and start
 * sync runs. Both init methods register the listener first and then start the work.
 */
package com.caldario;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.crittercism.app.Crittercism;
import com.caldario.db.DbManager;
import com.caldario.sync.SyncListener;
import com.caldario.sync.SyncManager;

import java.security.MessageDigest;

public class AppController extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Crash reporting starts first, so it is already running while initDatabase executes.
		initCrashLog();
		DbManager.getInstance().initDatabase(this);
	}

	private void initCrashLog() {
		try {
			Crittercism.initialize(getApplicationContext(),
					AppConstants.CRITTERCISM_APP_ID);
		} catch (Exception e) {
			// A failure to start crash reporting is only logged, and startup goes on to the
			// database.
			Log.e("AppController", String.valueOf(e.getLocalizedMessage()));
		}
	}

	public void printHash() {
		// Logs the SHA hash of each signing certificate
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.caldario", PackageManager.GET_SIGNATURES);

			for (Signature signature : info.signatures) {
				// A fresh digest is made for each signature, so each logged hash covers exactly
				// one certificate.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// Base64.DEFAULT ends the encoded text with a newline, so the logged value carries
				// one.
				String something = new String(Base64.encode(md.digest(),
						Base64.DEFAULT));
				Log.e("Hash key", something);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The listener is registered before start, so it is in place once sync begins. The flag is
	 * passed to start unchanged.
	 */
	public void initSync(SyncListener listener, boolean isOtherDetailRequired) {
		SyncManager.getInstance(getApplicationContext()).registerSyncCallBack(
				listener);
		SyncManager.getInstance(getApplicationContext()).start(
				isOtherDetailRequired);
	}
	
	/**
	 * This uses the same order as initSync, but it only triggers the other-details call instead of
	 * a full start.
	 */
	public void initOtherDetailsSync(SyncListener listener) {
		SyncManager.getInstance(getApplicationContext()).registerSyncCallBack(
				listener);
		SyncManager.getInstance(getApplicationContext()).callOtherDetailsApi();
	}

	public void addSyncListener(SyncListener listener) {
		SyncManager.getInstance(getApplicationContext()).registerSyncCallBack(
				listener);
	}

	/**
	 * Pass the same listener instance that was given to addSyncListener or one of the init
	 * methods.
	 */
	public void removeSyncListener(SyncListener listener) {
		SyncManager.getInstance(getApplicationContext()).removeSyncCallBack(
				listener);
	}
}
