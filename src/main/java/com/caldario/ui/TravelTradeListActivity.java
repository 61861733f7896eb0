/*
 * Lists travel trade entries for one category, taken from the "travel_category" extra, with a city
 * filter drop-down in the top bar. onCreate reads the category and finishes if it is missing. It
 * then sets up the views, loads the distinct cities for that category from DbManager into the
 * filter list, and asks BaseActivity's retrieveData for the entries. Results come back through the
 * two updateList overrides. Sync callbacks, settings changes and the return from location services
 * all rerun retrieveData with the current category and mSelectedCity. setList uses SyncManager's
 * status to choose between showing data and an overlay message.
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
import com.caldario.model.City;
import com.caldario.model.TravelTrade;
import com.caldario.sync.SyncListener;
import com.caldario.sync.SyncManager;
import com.caldario.util.DisplayMessage;
import com.caldario.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class TravelTradeListActivity extends BaseActivity implements
		ListItemClickListener, SyncListener, FilterListItemClickListener {
	/**
	 * Adapter for the city filter list; created on the first city load and updated after that.
	 */
	private TypeListAdapter mTypeListAdapter;

	/**
	 * Adapter for the main list; created the first time data reaches updateListView.
	 */
	private PlacesListAdapter mAdapter;

	private ListView itemListView, filter_item_listview;

	/**
	 * Stays null until a DbManager query succeeds; the filter will not open while it is null or
	 * empty.
	 */
	private ArrayList<BaseObject> mCityList;

	/**
	 * An empty value means no category was given, which makes onCreate finish.
	 */
	private String travelTradeCategoryName = "";

	/**
	 * Blocks a second tap from opening another details screen; onResume clears it.
	 */
	private boolean isListItemClicked = false;

	/**
	 * An empty string means no city filter.
	 */
	private String mSelectedCity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// When extras are missing or lack the key, the name stays empty and the check below
			// finishes the activity; any exception also finishes it.
			getTravelTradeCategory(getIntent().getExtras());
			if(TextUtils.isEmpty(travelTradeCategoryName)) {
				Toast.makeText(
						TravelTradeListActivity.this,
						String.format(getResources().getString(R.string.invalid_category),
								getResources().getString(R.string.travel_trade_singular)), Toast.LENGTH_SHORT)
						.show();
				finish();
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			finish();
			return;
		}

		Log.i("HotelListActivity", "Oncreate: getDistinctTypesFromHotelTable");

		// Must run before setCityDropDownList, which sets its adapter on the filter_item_listview
		// found here.
		initViews();

		setCityDropDownList();

		Log.i("TravelTradeListActivity", "Oncreate: call retrieveData");
		retrieveData(AppConstants.VIEW_TYPE_TRAVEL_TRADE_LIST, travelTradeCategoryName, mSelectedCity);
	}

	@Override
	public void OnTopBarItemSelected(View item) {
		super.OnTopBarItemSelected(item);
		switch (item.getId()) {

		case R.id.topbar_option_item_ll_filter:
			// The filter button toggles the drop-down; it only opens when there is at least one
			// city.
			if (mTopBar.isFilterDropDownVisible) {
				mTopBar.animHideList();
			} else {
				if (mCityList != null && mCityList.size() > 0) // Check if data avaliable
					mTopBar.animShowList();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnFilterListItemClick(BaseObject selectedObject) {
		// The filter adapter is built from mCityList, so every item passed here is cast to City.
		filterByType((City) selectedObject);
		mTopBar.animHideList();
	}

	private void filterByType(City city) {
		if (city != null) {
			// A checked city becomes the filter; an unchecked city or null clears it. Either way
			// the list reloads.
			if (city.isChecked()) {
				mSelectedCity = city.getCityName();
			} else {
				mSelectedCity = "";
			}
		} else
			mSelectedCity = "";

		retrieveData(AppConstants.VIEW_TYPE_TRAVEL_TRADE_LIST, travelTradeCategoryName, mSelectedCity);
	}

	private void setCityDropDownList() {
		// Retrieve distinct cities of this travel trade category
		try {
			// If the query throws, mCityList keeps its earlier value, which is null on the first
			// call.
			mCityList = DbManager.getInstance()
					.getDistinctCityListFromTravelTrade(
							TravelTradeListActivity.this,
							travelTradeCategoryName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mCityList != null) {
			if (mTypeListAdapter == null) {
				mTypeListAdapter = new TypeListAdapter(mCityList,
						TravelTradeListActivity.this,
						TravelTradeListActivity.this);
				filter_item_listview.setAdapter(mTypeListAdapter);
			} else {
				mTypeListAdapter.updateDataSet(mCityList);
			}
		}
	}

	@Override
	protected int provideContentView() {
		return R.layout.activity_item_list;
	}

	private void getTravelTradeCategory(Bundle extras) {
		if (extras != null && extras.containsKey("travel_category")) {
			travelTradeCategoryName = extras
					.getString("travel_category");
		}
	}

	@Override
	public void OnSyncSuccess(long queryResult) {
		try {
			// Reloads the cities too, since a sync can add entries in new cities.
			setCityDropDownList();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			Log.i("TravelTradeListActivity",
					"OnSyncSuccess: call retrieveData");
			retrieveData(AppConstants.VIEW_TYPE_TRAVEL_TRADE_LIST, getTravelTradeCategoryName(), mSelectedCity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnSyncFailed(Exception exception) {
		try {
			Log.i("TravelTradeListActivity",
					"OnSyncSuccess: call retrieveData");
			// The error is shown, but the locally stored data is still loaded.
			DisplayMessage.handleException(exception, this);
			retrieveData(AppConstants.VIEW_TYPE_TRAVEL_TRADE_LIST, getTravelTradeCategoryName(), mSelectedCity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		try {
			itemListView = (ListView) findViewById(R.id.item_listview);
			// The overlay covers the list until the first result arrives.
			showOverLayHideList(true, true, "", Gravity.TOP | Gravity.LEFT);

			if (mTopBar != null) {
				mTopBar.setTopBar(AppConstants.VIEW_TYPE_TRAVEL_TRADE_LIST);

				mTopBar.setTitle(travelTradeCategoryName);

				// Only looked up when the top bar exists.
				filter_item_listview = (ListView) findViewById(R.id.filter_item_listview);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void updateList(BaseObjectList data) {
		try {
			Log.i("TravelTradeListActivity", "updateList with Data");
			setList(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void updateList(Exception mException) {
		try {
			Log.i("TravelTradeListActivity", "updateList with Exception");
			// Errors reach the screen only when no sync is running; otherwise they are ignored
			// and later data may still arrive.
			if (SyncManager.getInstance(getApplicationContext())
					.getCurrentSyncStatus() == SyncManager.SYNC_NOT_SYNCING) {
				Log.e("TravelTradeListActivity",
						String.valueOf(mException.getLocalizedMessage()));
				// The sync status is SYNC_NOT_SYNCING here, so setList takes its null branch and
				// shows the failed_to_load_data overlay.
				setList(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setList(BaseObjectList data) {
		// While a sync is running, only non-empty data replaces the view. Null or empty results
		// leave the current overlay or list untouched.
		if (SyncManager.getInstance(getApplicationContext())
				.getCurrentSyncStatus() == SyncManager.SYNC_SYNCING) {
			// Show List to the user if previous data available
			/**
			 * Sometimes error occurs if sync failed due to internet connection. Its just to show the current available
			 * data to user while sync by state is taking place.
			 * */
			if (data != null && data.getDataList().size() > 0) {
				Log.e("HotelListActivity",
						"setList: Still syncing: update list with this data for now");
				updateListView(data);
			}
		} else if (data == null) {
			showOverLayHideList(true, false,
					getResources().getString(R.string.failed_to_load_data),
					Gravity.CENTER);
		} else if (data.getDataList().size() == 0) {
			showOverLayHideList(true, false, getResources().getString(
					R.string.no_data_found), Gravity.CENTER);
		} else
			updateListView(data);
	}

	private void updateListView(BaseObjectList data) {
		try {
			// Sorts the given list in place by BaseObject's natural order. If the sort fails, the
			// overlay may stay up, but the adapter is still set below.
			Collections.sort(data.getDataList());
			showOverLayHideList(false, false, "", Gravity.CENTER);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			if (mAdapter == null) {
				mAdapter = new PlacesListAdapter(TravelTradeListActivity.this,
						this, data);
				itemListView.setAdapter(mAdapter);
			} else {
				mAdapter.updateDataSet(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnListItemClick(BaseObject data) {
		// Taps are ignored until onResume clears the flag, so quick double taps start only one
		// details screen.
		if (!isListItemClicked) {
			isListItemClicked = true;
			if (data instanceof TravelTrade) {
				Bundle nBundle = new Bundle();
				// The whole entry is passed serialized under the key "data".
				nBundle.putSerializable("data", data);

				Intent nIntent = new Intent(TravelTradeListActivity.this,
						TravelTradeDetailsActivity.class);
				nIntent.putExtras(nBundle);

				startActivity(nIntent);
			}
		}
	}

	@Override
	protected void informSettingsChanged() {
		try {
			// Covers the list again and reloads with the current category and city, since the
			// settings may change what is stored.
			showOverLayHideList(true, true, "", Gravity.TOP | Gravity.LEFT);
			Log.i("TravelTradeListActivity",
					"informSettingsChanged: call retrieveData");
			retrieveData(AppConstants.VIEW_TYPE_TRAVEL_TRADE_LIST, travelTradeCategoryName, mSelectedCity);

			// Only in state sync mode, and only when this state has not already been synced, is a
			// sync started here.
			if (mPrefUtils.getDefaultSyncType().equalsIgnoreCase(
					"n_sync_by_state")) {
				Log.i("TravelTradeListActivity",
						"informSettingsChanged: SYNC_BY_STATE: initCallSyncApi");
				// Check for state sync condition
				if (!Utils.isAlreadySyncedByThisStateId(mPrefUtils))
					initCallSyncApi(this, SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		try {
			// Cleared before super.onResume so the list takes taps again once back on screen; the
			// notify redraws rows whose data may have changed.
			isListItemClicked = false;
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		((AppController) getApplication()).removeSyncListener(this);
		super.onDestroy();
	}

	@Override
	protected void decideOnLocationServiceReturned(boolean callSyncApi) {
		// Local data is loaded first in both cases. callSyncApi then chooses between a full sync
		// and only AppController's other-details sync.
		Log.i("TravelTradeListActivity",
				"decideOnLocationServiceReturned: call retrieveData");
		retrieveData(AppConstants.VIEW_TYPE_TRAVEL_TRADE_LIST, getTravelTradeCategoryName(), mSelectedCity);

		try {
			if (callSyncApi) {
				Log.i("TravelTradeListActivity",
						"decideOnLocationServiceReturned: call initCallSyncApi");
				initCallSyncApi(this, SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
			} else {
				Log.i("TravelTradeListActivity",
						"decideOnLocationServiceReturned: call initOtherDetailsSync");
				((AppController) getApplication()).initOtherDetailsSync(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same value as the field; used by the sync and location callbacks.
	 */
	public String getTravelTradeCategoryName() {
		return travelTradeCategoryName;
	}

}
