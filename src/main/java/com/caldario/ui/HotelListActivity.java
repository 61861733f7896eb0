/*
 * Lists the hotels of one category, taken from the "hotel_category" intent extra, and offers a
 * top-bar drop-down to filter them by type. onCreate reads the category, loads the distinct types
 * for it from DbManager, builds the views and calls retrieveData. Results come back through the
 * two updateList overloads into setList, which uses the current SyncManager status to choose
 * between keeping the overlay, showing a message, or filling the list. The sync callbacks,
 * settings changes and location results all reload data using the shared hotelCategoryName and
 * mSelectedType. isListItemClicked blocks repeated detail launches until the next onResume.
 */
package com.caldario.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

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
import com.caldario.model.Hotel;
import com.caldario.model.Type;
import com.caldario.sync.SyncListener;
import com.caldario.sync.SyncManager;
import com.caldario.util.DisplayMessage;
import com.caldario.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class HotelListActivity extends BaseActivity implements
		ListItemClickListener, SyncListener, FilterListItemClickListener {

	private ListView itemListView;

	private PlacesListAdapter mAdapter;

	private ListView filter_item_listview;

	/**
	 * It starts as an empty string, so when the extra is missing it stays empty and onCreate
	 * closes the screen.
	 */
	private String hotelCategoryName = "";

	private boolean isListItemClicked = false;

	/**
	 * Null until the user picks a type, and set to "" after a type is unchecked; it is passed on
	 * every retrieveData call.
	 */
	private String mSelectedType;

	private ArrayList<BaseObject> mTypeList;

	private TypeListAdapter mTypeListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception while reading the extras also closes the screen, but without the toast.
		try {

			getHotelCategory(getIntent().getExtras());

			if (TextUtils.isEmpty(hotelCategoryName)) {
				Toast.makeText(
						this,
						String.format(
								getResources().getString(
										R.string.invalid_category),
								getResources().getString(
										R.string.hotel_singular)),
						Toast.LENGTH_SHORT).show();
				finish();
				// Returning here stops the database query and view setup for an invalid category.
				return;
			}
		} catch (Exception e) {
			finish();
			return;
		}

		Log.i("HotelListActivity",
				"Oncreate: getDistinctTypesFromHotelTable");
		try {
			// If this throws, mTypeList keeps its previous value (null on first creation).
			// setHotelTypeDropDownList ignores null, and the filter button will not open an empty
			// list.
			mTypeList = DbManager.getInstance().getDistinctTypesFromHotelTable(
					this.hotelCategoryName, this);
		} catch (Exception e) {

			e.printStackTrace();
		}

		// initViews must run before setHotelTypeDropDownList, because the drop-down adapter is
		// attached to filter_item_listview, which initViews assigns.
		initViews();
		setHotelTypeDropDownList(mTypeList);
		Log.i("HotelListActivity", "Oncreate: call retrieveData");
		retrieveData(AppConstants.VIEW_TYPE_HOTEL_LIST, hotelCategoryName,
				mSelectedType);
	}

	@Override
	protected int provideContentView() {
		return R.layout.activity_item_list;
	}

	@Override
	public void OnSyncSuccess(long queryResult) {
		try {
			Log.i("HotelListActivity",
					"OnSyncSuccess: getDistinctTypesFromHotelTable");
			// After a successful sync the type list is reloaded, because new rows can add types,
			// and then the data query is repeated with the current filter.
			mTypeList = DbManager.getInstance().getDistinctTypesFromHotelTable(
					this.hotelCategoryName, this);
		} catch (Exception e) {

			e.printStackTrace();
		}
		setHotelTypeDropDownList(mTypeList);
		try {
			Log.i("HotelListActivity", "OnSyncSuccess: call retrieveData");
			retrieveData(AppConstants.VIEW_TYPE_HOTEL_LIST, hotelCategoryName,
					mSelectedType);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void OnSyncFailed(Exception exception) {
		// Handle failure here

		try {

			Log.i("HotelListActivity",
					"OnSyncFailed: getDistinctTypesFromHotelTable");
			// Even on failure the locally stored types are reloaded, the error is reported through
			// DisplayMessage, and the local data is queried again.
			mTypeList = DbManager.getInstance().getDistinctTypesFromHotelTable(
					this.hotelCategoryName, this);
		} catch (Exception e) {

			e.printStackTrace();
		}

		try {

			DisplayMessage.handleException(exception, this);
			Log.i("HotelListActivity", "OnSyncFailed: call retrieveData");
			retrieveData(AppConstants.VIEW_TYPE_HOTEL_LIST, hotelCategoryName,
					mSelectedType);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void updateList(BaseObjectList data) {
		try {
			Log.i("HotelListActivity", "updateList with data");
			setList(data);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void updateList(Exception mException) {
		// Show the failure overlay only when no sync is running.
		try {
			Log.i("HotelListActivity", "updateList with Exception");
			// During a sync, a failed query leaves the loading overlay up. Only when no sync is
			// running does setList(null) show the failed-to-load message.
			if (SyncManager.getInstance(getApplicationContext())
					.getCurrentSyncStatus() == SyncManager.SYNC_NOT_SYNCING) {
				Log.e("HotelListActivity", String.valueOf(mException.getLocalizedMessage()));
				setList(null);

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void OnListItemClick(BaseObject data) {

		// Only the first tap after a resume opens details; onResume clears the flag again.
		if (isListItemClicked == false) {
			isListItemClicked = true;
			if (data instanceof Hotel) {
				Bundle nBundle = new Bundle();
				// The hotel goes to HotelDetailsActivity as a Serializable under the key "data".
				nBundle.putSerializable("data", data);
				Intent nIntent = new Intent(HotelListActivity.this,
						HotelDetailsActivity.class);
				nIntent.putExtras(nBundle);
				startActivity(nIntent);
			}
		}
	}

	@Override
	public void OnTopBarItemSelected(View item) {
		super.OnTopBarItemSelected(item);

		switch (item.getId()) {
		case R.id.topbar_option_item_ll_filter:
			// Toggles the type drop-down, but opening it requires at least one loaded type.
			if (mTopBar.isFilterDropDownVisible) {
				mTopBar.animHideList();
			} else {

				if (mTypeList != null && mTypeList.size() > 0) {
					mTopBar.animShowList();
				}
			}
			break;

		default:
			break;
		}

	}

	private void getHotelCategory(Bundle extras) {
		// If the key is absent, the field keeps its empty default.
		if (extras != null && extras.containsKey("hotel_category")) {
			this.hotelCategoryName = extras.getString("hotel_category");
		}

	}

	/**
	 * While a sync is running, only non-empty data replaces the list, and null or empty results
	 * leave the loading overlay in place. Otherwise null shows the failure message and empty shows
	 * no-data.
	 */
	private void setList(BaseObjectList data) {
		// Status 1: sync still in progress
		if (SyncManager.getInstance(getApplicationContext())
				.getCurrentSyncStatus() == SyncManager.SYNC_SYNCING) {
			// While syncing, a result with, say, three hotels is shown at once, while a null or
			// empty result leaves the overlay in place until the sync ends.
			if (data != null && data.getDataList().size() > 0) {
				Log.e("HotelListActivity",
						"setList: Still syncing: update list with this data for now");
				updateListView(data);

			}
		} else {
			if (data == null) {
				showOverLayHideList(true, false,
						getResources().getString(R.string.failed_to_load_data),
						Gravity.CENTER);
			} else if (data.getDataList().size() == 0) {
				showOverLayHideList(true, false,
						getResources().getString(R.string.no_data_found),
						Gravity.CENTER);
			} else {
				updateListView(data);
			}
		}
	}

	private void updateListView(BaseObjectList data) {

		try {
			// The list is sorted in place by its elements' natural ordering. If sorting throws,
			// the overlay is not hidden, but the adapter below is still updated.
			Collections.sort(data.getDataList());
			showOverLayHideList(false, false, "", Gravity.CENTER);
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		try {
			// if adapter null, create one for first time.
			if (mAdapter == null) {
				// The adapter is created on the first result and then reused, with later results
				// pushed in through updateDataSet.
				mAdapter = new PlacesListAdapter(this, this, data);
				itemListView.setAdapter(mAdapter);
			} else {
				mAdapter.updateDataSet(data);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void initViews() {
		this.itemListView = (ListView) findViewById(R.id.item_listview);
		// The overlay is shown as soon as the list view is bound, before any query returns.
		showOverLayHideList(true, true, "", Gravity.LEFT | Gravity.TOP);
		if (mTopBar != null) {
			mTopBar.setTopBar(AppConstants.VIEW_TYPE_HOTEL_LIST);
			mTopBar.setTitle(hotelCategoryName);
			this.filter_item_listview = (ListView) findViewById(R.id.filter_item_listview);
		}
	}

	private void filterByType(Type type) {

		if (type != null) {

			// A checked type such as "Resort" sets the filter to its name, and unchecking sets "",
			// so the query that follows uses the new filter.
			if (type.isChecked()) {
				mSelectedType = type.getTypeName();
			}

			else {
				mSelectedType = "";
			}

			retrieveData(AppConstants.VIEW_TYPE_HOTEL_LIST, hotelCategoryName,
					mSelectedType);
		}

	}

	public void setHotelTypeDropDownList(ArrayList<BaseObject> typeList) {

		if (typeList != null) {

			// The type adapter is created once and then refreshed in place on later reloads.
			if (mTypeListAdapter == null) {
				mTypeListAdapter = new TypeListAdapter(typeList, this, this);
				filter_item_listview.setAdapter(mTypeListAdapter);
			} else {
				mTypeListAdapter.updateDataSet(typeList);
			}
		}

	}

	@Override
	protected void informSettingsChanged() {
		try {
			showOverLayHideList(true, true, "", Gravity.LEFT | Gravity.TOP);

			Log.i("HotelListActivity", "informSettingsChanged: retrieveData");
			retrieveData(AppConstants.VIEW_TYPE_HOTEL_LIST, hotelCategoryName,
					mSelectedType);

			// A full sync starts here only when the default sync type is "n_sync_by_state" and the
			// current state id has not already been synced.
			if (mPrefUtils.getDefaultSyncType().equalsIgnoreCase(
					"n_sync_by_state")) {
				Log.i("HotelListActivity",
						"informSettingsChanged: SYNC_BY_STATE: initCallSyncApi");
				if(!Utils.isAlreadySyncedByThisStateId(mPrefUtils)){
				initCallSyncApi(
						this,
						SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * The activity removes itself from AppController's sync listeners before being destroyed.
	 */
	@Override
	protected void onDestroy() {
		((AppController) getApplication()).removeSyncListener(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		try {
			// Clearing the flag on return lets the user open another hotel.
			isListItemClicked = false;
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		try {
			// The drop-down is hidden when the screen pauses.
			if (mTopBar.isFilterDropDownVisible)
				mTopBar.animHideList();
		} catch (Exception e) {

			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void OnFilterListItemClick(BaseObject selectedObject) {
		// The cast assumes that every item in the filter list is a Type.
		filterByType((Type) selectedObject);
		mTopBar.animHideList();
	}

	@Override
	protected void decideOnLocationServiceReturned(boolean callSyncApi) {
		try {
			Log.i("HotelListActivity",
					"decideOnLocationServiceReturned: call retrieveData");
			retrieveData(AppConstants.VIEW_TYPE_HOTEL_LIST,

			hotelCategoryName, // category name
					mSelectedType); // type name

		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			// A true callSyncApi starts the main sync; otherwise only the other-details sync is
			// started through AppController.
			if (callSyncApi) {
				// Call sync api
				Log.i("HotelListActivity",
						"decideOnLocationServiceReturned: call initCallSyncApi");
				initCallSyncApi(
						this,
						SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
			} else {
				// Initialize additional data sync
				Log.i("HotelListActivity",
						"decideOnLocationServiceReturned: call initOtherDetailsSync");
				((AppController) getApplication()).initOtherDetailsSync(this);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		try {
			// With the drop-down open, Back only closes it, and a second press leaves the screen.
			if (mTopBar.isFilterDropDownVisible)
				mTopBar.animHideList();
			else
				super.onBackPressed();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Exposes the category read from the intent, which is empty if none was given.
	 */
	public String getHotelCategoryName(){
		return hotelCategoryName;
	}
}
