/*
 * Lists guides and lets the user narrow them to one language picked from a top-bar drop-down.
 * Languages are read from DbManager in onCreate before initViews builds the filter list from them.
 * Every load calls retrieveData with the guide view type and mSelectedLanguage. Results come back
 * through updateList into setList, which during a sync shows only non-empty data and otherwise
 * shows the list or a failure or empty message. Tapping a Guide opens GuideDetailsActivity.
 */
package com.caldario.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.caldario.AppConstants;
import com.caldario.AppController;
import com.caldario.R;
import com.caldario.adapter.PlacesListAdapter;
import com.caldario.adapter.TypeListAdapter;
import com.caldario.db.DbManager;
import com.caldario.interfaces.FilterListItemClickListener;
import com.caldario.interfaces.ListItemClickListener;
import com.caldario.model.BaseObject;
import com.caldario.model.BaseObjectList;
import com.caldario.model.Guide;
import com.caldario.model.Language;
import com.caldario.sync.SyncListener;
import com.caldario.sync.SyncManager;
import com.caldario.util.DisplayMessage;
import com.caldario.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class GuideListActivity extends BaseActivity implements ListItemClickListener,SyncListener,FilterListItemClickListener {

	private ListView itemListView;
	private PlacesListAdapter mAdapter;

	//FILTER SETUP
	private ListView filter_item_listview;
	/**
	 * Stays null if the database read in onCreate fails; the drop-down then gets no adapter, and
	 * the filter button never opens it.
	 */
	private ArrayList<BaseObject> mLanguageList;
	
	private boolean isListItemClicked = false;
	/**
	 * An empty string means no language filter; filterByType sets it to the checked language's
	 * name.
	 */
	private String mSelectedLanguage  = "" ;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.i("GuideListActivity", "Oncreate: getLanguageList");
		try {
			// Must come before initViews, which passes this list to setLanguageDropDownList.
			mLanguageList =  DbManager.getInstance().getLanguageList(GuideListActivity.this);
			
		} catch (Exception e2) {
			
			e2.printStackTrace();
		}
		
		initViews();
		Log.i("GuideListActivity", "Oncreate: retrieveData");
		retrieveData(AppConstants.VIEW_TYPE_GUIDE_LIST,mSelectedLanguage);
	}

	@Override
	protected int provideContentView() {
		return R.layout.activity_item_list;
	}

	
	@Override
	public void OnSyncSuccess(long queryResult) {
		
		try
		{
		Log.i("GuideListActivity", "OnSyncSuccess: retrieveData");
		retrieveData(AppConstants.VIEW_TYPE_GUIDE_LIST,mSelectedLanguage);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void OnSyncFailed(Exception exception) {

		try
		{
		Log.i("GuideListActivity", "OnSyncFailed: retrieveData");
		DisplayMessage.handleException(exception, GuideListActivity.this);
		retrieveData(AppConstants.VIEW_TYPE_GUIDE_LIST,mSelectedLanguage);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	

	@Override
	protected void updateList(BaseObjectList data) {
		try
		{
		Log.i("GuideListActivity", "updateList with data");
		setList(data);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void updateList(Exception mException) {
		try
		{
		Log.i("GuideListActivity", "updateList with Exception");
		// A load error clears the list only when no sync is running. Otherwise the current list and
		// overlay stay as they are.
		if(SyncManager.getInstance(getApplicationContext()).getCurrentSyncStatus() == SyncManager.SYNC_NOT_SYNCING) {
			Log.e("GuideListActivity", String.valueOf(mException.getLocalizedMessage()));
			setList(null);
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void setList(BaseObjectList data) {
		// While a sync is running, null or empty results are ignored so the current list and
		// overlay stay. For example, 0 rows mid-sync changes nothing, but 0 rows with no sync
		// running shows the no-data message.
		if(SyncManager.getInstance(getApplicationContext()).getCurrentSyncStatus() == SyncManager.SYNC_SYNCING) {
			if(data != null && data.getDataList().size() > 0){
				Log.e("GuideListActivity", "setList: Still syncing: update list with this data for now");
				updateListView(data);
			}
		}
		else {
			if(data == null) {
				showOverLayHideList(true, false, getResources().getString(R.string.failed_to_load_data), Gravity.CENTER);
			}
			else if(data.getDataList().size() == 0){
				showOverLayHideList(true, false, getResources().getString(R.string.no_data_found), Gravity.CENTER);
			}
			else{
				updateListView(data);
			}
		}
	}

	private void updateListView(BaseObjectList data) {
		// Sorts the received list in place before it is displayed.
		Collections.sort(data.getDataList());
		showOverLayHideList(false, false, "" , Gravity.CENTER);
		try{
			if(mAdapter == null){
				mAdapter = new PlacesListAdapter(this, this, data);
				itemListView.setAdapter(mAdapter);
			}
			else{
				mAdapter.updateDataSet(data);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnListItemClick(BaseObject data) {
		if(!isListItemClicked) {
			isListItemClicked = true;
			// Only Guide items open a screen, though the guard is set for any item.
			if(data instanceof Guide) {
				Bundle nBundle = new Bundle();
				nBundle.putSerializable("data", data);
				Intent mIntent = new Intent(GuideListActivity.this, GuideDetailsActivity.class);
				mIntent.putExtras(nBundle);
				startActivity(mIntent);
			}
		}
	}

	@Override
	protected void informSettingsChanged() {
		try
		{
			showOverLayHideList(true, true, "" , Gravity.TOP | Gravity.LEFT);
			Log.i("GuideListActivity", "informSettingsChanged: retrieveData");
			retrieveData(AppConstants.VIEW_TYPE_GUIDE_LIST,mSelectedLanguage);
			
			if(mPrefUtils.getDefaultSyncType().equalsIgnoreCase("n_sync_by_state")) {
				Log.i("GuideListActivity", "informSettingsChanged: SYNC_BY_STATE: initCallSyncApi");
				if(!Utils.isAlreadySyncedByThisStateId(mPrefUtils)) {
					initCallSyncApi(GuideListActivity.this, SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initViews() {
		itemListView = (ListView)findViewById(R.id.item_listview);

		// The overlay with the progress bar stays up until the first result reaches setList.
		showOverLayHideList(true, true, "" , Gravity.TOP | Gravity.LEFT);

		if(mTopBar != null) {
			mTopBar.setTopBar(AppConstants.VIEW_TYPE_GUIDE_LIST);
			// The filter list is looked up only when a top bar exists, since it opens from there.
			filter_item_listview = (ListView)findViewById(R.id.filter_item_listview);
			setLanguageDropDownList(mLanguageList);
		}
	}
	
	@Override
	public void OnFilterListItemClick(BaseObject selectedObject) {
		// Filter rows come from mLanguageList, so each selected object is treated as a Language.
		filterByType((Language) selectedObject);
		mTopBar.animHideList();
	}
	
	@Override
	public void OnTopBarItemSelected(View item) {
		super.OnTopBarItemSelected(item);
		switch (item.getId()) {
		case R.id.topbar_option_item_ll_filter:
				// Toggles the drop-down; it opens only when at least one language was loaded.
				if(mTopBar.isFilterDropDownVisible){
					mTopBar.animHideList();
				}
				else{
					if(mLanguageList != null && mLanguageList.size() > 0)
						mTopBar.animShowList();
				}
			break;
		}
	}
	
	@Override
	public void onBackPressed(){
		try{
			// Back closes an open drop-down first and leaves the screen only when it is already
			// closed.
			if(mTopBar.isFilterDropDownVisible){
				mTopBar.animHideList();
			}
			else
				super.onBackPressed();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Null does nothing. A checked language sets the filter to its name, and an unchecked one
	 * clears it; either way the list is fetched again.
	 */
	private void filterByType(Language lannguage) {
		
		if(lannguage != null) {
			
			if(lannguage.isChecked())
			{
				mSelectedLanguage = lannguage.getName() ;
			} else {
				mSelectedLanguage = "";
			}
			
			retrieveData(AppConstants.VIEW_TYPE_GUIDE_LIST, mSelectedLanguage);
		}
		
	}
	
	public void setLanguageDropDownList(ArrayList<BaseObject> languageList)
	{	
			if(languageList != null)
			{
				// Sorts the same list object held in mLanguageList.
				Collections.sort(languageList);
				// This local adapter shadows the mAdapter field and serves only the filter list.
				TypeListAdapter mAdapter= new TypeListAdapter(languageList, GuideListActivity.this, this);
				filter_item_listview.setAdapter(mAdapter);
			}
	}

	@Override
	protected void decideOnLocationServiceReturned(boolean callSyncApi) {
		try
		{
		Log.i("GuideListActivity", "decideOnLocationServiceReturned: call retrieveData");
		retrieveData(AppConstants.VIEW_TYPE_GUIDE_LIST,mSelectedLanguage);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Kept separate from the try above so that a failed reload does not stop the sync from
		// starting.
		try {
			if(callSyncApi) {
				Log.i("GuideListActivity", "decideOnLocationServiceReturned: call initCallSyncApi");
				initCallSyncApi(GuideListActivity.this, SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
			}
			else {
				Log.i("GuideListActivity", "decideOnLocationServiceReturned: call initOtherDetailsSync");
				((AppController) getApplication()).initOtherDetailsSync(GuideListActivity.this);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		try
		{
		// Lets the next row tap open a details screen again; unlike the favourites screen, no
		// reload happens here.
		isListItemClicked = false;
		if(mAdapter != null)
			mAdapter.notifyDataSetChanged();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		((AppController) getApplication()).removeSyncListener(this);
		super.onDestroy();
	}
}
