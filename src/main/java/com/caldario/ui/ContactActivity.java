/*
 * Shows the contact-us page in an expandable list. retrieveData(PAGE_CONTACT) is called at
 * creation, after settings change, after a location-service result and after every sync outcome.
 * The two updateList overrides pass loaded data or a failure into setList, which chooses between
 * the list and an overlay message according to SyncManager's current status. updateListView sorts
 * the data and reuses one adapter, and onDestroy unregisters the activity from the application's
 * sync listeners.
 */
package com.caldario.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.ExpandableListView;

import com.caldario.AppConstants;
import com.caldario.AppController;
import com.caldario.R;
import com.caldario.adapter.ContactExpandableListAdapter;
import com.caldario.model.BaseObjectList;
import com.caldario.sync.SyncListener;
import com.caldario.sync.SyncManager;
import com.caldario.util.DisplayMessage;
import com.caldario.util.Utils;

import java.util.Collections;

public class ContactActivity extends BaseActivity implements  SyncListener {
	// page id of the contact screen
	private static final int PAGE_CONTACT = AppConstants.VIEW_TYPE_CONTACT_US;

	private ExpandableListView contactList;
	private ContactExpandableListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		Log.i("ContactActivity", "Oncreate: Call retrieveData");
		retrieveData(PAGE_CONTACT);
	}

	@Override
	protected int provideContentView() {
		return R.layout.activity_contact;
	}

	@Override
	protected void updateList(BaseObjectList data) {
		try {
			Log.i("ContactActivity", "updateList with data");
			setList(data);
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}

	@Override
	protected void updateList(Exception mException) {
		try {
			Log.i("ContactActivity", "updateList with Exception");
			// The failure overlay is shown only when no sync is running. Otherwise the current
			// view is left as it is.
			if (SyncManager.getInstance(getApplicationContext()).getCurrentSyncStatus() == SyncManager.SYNC_NOT_SYNCING ) {
				Log.e("ContactActivity", String.valueOf(mException.getLocalizedMessage()));
				setList(null); 
			}
		} catch (Exception e) {
			e.printStackTrace();		}
	}

	@Override
	protected void informSettingsChanged() {
		try {
			Log.i("ContactActivity", "informSettingsChanged");
			// Shows the loading overlay before reloading, since the changed settings affect what
			// is shown.
			showOverLayHideList(true, true, "",Gravity.TOP | Gravity.LEFT);
			retrieveData(PAGE_CONTACT);
			if(mPrefUtils.getDefaultSyncType().equalsIgnoreCase("n_sync_by_state")){
				Log.i("ContactActivity", "informSettingsChanged: SYNC_BY_STATE: initCallSyncApi");
				// A sync starts only in by-state mode and only when the saved state has not
				// already been synced; other settings changes just reload.
				if (!Utils.isAlreadySyncedByThisStateId(mPrefUtils)){
					initCallSyncApi(this, SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnSyncSuccess(long queryResult) {
		try {
			Log.i("ContactActivity", "OnSyncSuccess: call retrieveData");
			// Reloads so setList sees the data and sync status left by the finished sync.
			retrieveData(PAGE_CONTACT);
		} catch (Exception e) {
			e.printStackTrace();		}
	}

	@Override
	public void OnSyncFailed(Exception exception) {
		try {
			Log.i("ContactActivity", "OnSyncFailed: call retrieveData");
			// Reports the error, then still reloads so any stored data can be shown.
			DisplayMessage.handleException(exception, ContactActivity.this);
			retrieveData(PAGE_CONTACT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void decideOnLocationServiceReturned(boolean callSyncApi) {
		try {
			Log.i("ContactActivity", "decideOnLocationServiceReturned: call retrieveData");
			retrieveData(PAGE_CONTACT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
		// true starts initCallSyncApi with the other-details schedule flag; false only starts the
		// application's other-details sync with this activity as listener.
		if (callSyncApi) {
			Log.i("ContactActivity", "decideOnLocationServiceReturned: call initCallSyncApi");
			initCallSyncApi(ContactActivity.this,
					SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
		} else {
			Log.i("ContactActivity", "decideOnLocationServiceReturned: call initOtherDetailsSync");
			((AppController) getApplication()).initOtherDetailsSync(ContactActivity.this);
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private void setList(BaseObjectList data) {
		// While a sync is running, only non-empty data is shown and null or empty data is ignored,
		// so the loading overlay stays up. Otherwise null shows the failure message and an empty
		// list shows "no data".
		if (SyncManager.getInstance(getApplicationContext()).getCurrentSyncStatus() == SyncManager.SYNC_SYNCING ) {
			// Example: while a sync runs, an empty list is ignored and a list with three entries
			// is shown at once.
			if (data != null && data.getDataList().size()>0){
				Log.e("ContactActivity","setList: Still syncing: update list with this data for now");
				updateListView(data);
			}
		} else {
			if (data == null) {
				showOverLayHideList(true, false, getResources().getString(R.string.failed_to_load_data),Gravity.CENTER);
			}else if (data.getDataList().size() == 0){
				showOverLayHideList(true, false, getResources().getString(R.string.no_data_found),Gravity.CENTER);
			} else {
				updateListView(data);
			}
		} 
	}
	
	private void updateListView(BaseObjectList data) {
        // Sorts the list in place, so the caller's object is reordered too.
        Collections.sort(data.getDataList());			
		showOverLayHideList(false, false, "",Gravity.CENTER);
		try {
		// The adapter is built on the first load; later loads replace its data.
		if (mAdapter == null){
			mAdapter = new ContactExpandableListAdapter(this, data);
			contactList.setAdapter(mAdapter);
		} else{
			mAdapter.updateDataSet(data);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initViews() {
		// Starts with the loading overlay, which the first setList call replaces.
		showOverLayHideList(true, true, "", Gravity.TOP | Gravity.LEFT);

		if (mTopBar!=null) {
			mTopBar.setTopBar(PAGE_CONTACT);
		}
		
		contactList = (ExpandableListView)findViewById(R.id.contact_exp_listview);
		// A transparent selector, so tapped rows get no highlight.
		contactList.setSelector(new ColorDrawable(0));
	}
	
	@Override
	protected void onDestroy() {
		try {
			((AppController) getApplication()).removeSyncListener(this);
			contactList = null;
			mAdapter = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
}
