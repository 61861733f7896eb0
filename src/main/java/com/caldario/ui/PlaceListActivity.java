/*
 * Lists places of one type, optionally filtered by city, using BaseActivity's top bar, overlay and
 * data loading. onCreate reads the type from the intent, sets the title and the city drop-down,
 * then uses preferences to choose between location-based and state-based sync. It then either
 * shows a sync-in-progress overlay or loads data at once. Loaded data returns through updateList,
 * and setList uses the sync status to decide between showing the list, a failure message or an
 * empty message. Sync and location callbacks reload with the current type and city, and tapping a
 * Place opens PlaceDetailsActivity.
 */
package com.caldario.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.caldario.location.LocationUtils;
import com.caldario.model.BaseObject;
import com.caldario.model.BaseObjectList;
import com.caldario.model.City;
import com.caldario.model.Place;
import com.caldario.sync.SyncListener;
import com.caldario.sync.SyncManager;
import com.caldario.util.DisplayMessage;
import com.caldario.util.URLShortnerTask;
import com.caldario.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class PlaceListActivity extends BaseActivity implements ListItemClickListener, SyncListener, FilterListItemClickListener
{
	private ListView itemListView;
	private PlacesListAdapter mAdapter;
	/**
	 * Stops rapid repeated taps from opening several detail screens; onResume resets it.
	 */
	private boolean isListItemClicked = false;
	private TypeListAdapter mCityListAdapter;
	private ListView filter_item_listview;
	/**
	 * Distinct cities taken from the stored places, feeding the filter drop-down; reloaded after
	 * each successful sync.
	 */
	private ArrayList<BaseObject> mCityList;
	/**
	 * An empty string means no city filter; filterByType sets it.
	 */
	private String mSelectedCity = "";
	/**
	 * Comes from the intent's "place_type". When it is empty or "All", initViews uses the generic
	 * title.
	 */
	private String currentPlaceType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// getPlaceType must run before initViews, which builds the title from
			// currentPlaceType. initViews must run before setCityDropDownList, which needs
			// filter_item_listview.
			getPlaceType(getIntent().getExtras());
			initViews();
			setCityDropDownList();
			// If either stored store link still equals its fixed default, both are sent for
			// shortening. If shortening fails the defaults stay stored, so this check passes again
			// on the next launch.
			if (mPrefUtils.getAppStoreLink().equalsIgnoreCase("https://itunes.apple.com/in/app/safari-to-go/id385824712?mt=8") || mPrefUtils.getPlayStoreLink().equalsIgnoreCase("https://play.google.com/store/apps/details?id=com.google.android.apps.plus&hl=en"))
			{
				callUrlShortener();
			}

			boolean settingsChanged = false;
			try
			{
				Bundle nBundle = getIntent().getExtras();
				if (nBundle != null && nBundle.containsKey("settings_changed"))
				{
					settingsChanged = nBundle.getBoolean("settings_changed", false);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Both branches choose between location and state from the default sync type. Only the
			// second branch also starts a state sync, and only when this state has not been synced
			// yet.
			if (!SyncManager.isSyncIndiaSceduled(mPrefUtils) && !settingsChanged)
			{
				if ((mPrefUtils.getDefaultSyncType()).equalsIgnoreCase("n_sync_by_location"))
				{
					initLocationService();
					Log.i("PlaceList", "Oncreate: SyncByState: Call initLocationService but sync is not scheduled");
				}
				else
				{
					setMyLocation(mPrefUtils.getPreferedStateName());
				}
			}
			else
			{
				try
				{
					Log.i("PlaceList", "Oncreate: SyncByLocation: Call initLocationService" + ((SyncManager.isSyncIndiaSceduled(mPrefUtils)) ? "isSyncIndiaSceduled:true" : "isSyncIndiaSceduled:false") + ((settingsChanged) ? "settingsChanged:true" : "settingsChanged:false"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				if ((mPrefUtils.getDefaultSyncType()).equalsIgnoreCase("n_sync_by_location"))
				{
					initLocationService();
					Log.i("PlaceList", "Oncreate: SyncByLocation: Call initLocationService");
				}
				else
				{
					setMyLocation(mPrefUtils.getPreferedStateName());
					if (!Utils.isAlreadySyncedByThisStateId(mPrefUtils))
					{
						initCallSyncApi(this, SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
					}
					Log.i("PlaceList", "Oncreate: SyncByState: Call initCallSyncApi");
				}
			}

			// When the stored timestamp is "0", retrieveData is skipped and the sync message stays
			// up; the list then arrives through OnSyncSuccess or OnSyncFailed.
			if (mPrefUtils.getServerTimeStampForSyncIndia().equalsIgnoreCase("0"))
				showOverLayHideList(true, true, getResources().getString(R.string.sync_in_progress), Gravity.TOP | Gravity.LEFT);
			else
			{
				showOverLayHideList(true, true, "", Gravity.TOP | Gravity.LEFT);
				retrieveData(AppConstants.VIEW_TYPE_PLACE_LIST, currentPlaceType, mSelectedCity);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// This block sits outside the main try, so a refresh requested with
		// "settings_changed_refresh" still forces a sync even if the steps above threw.
		boolean settingsChanged = false;
		try
		{
			Bundle nBundle = getIntent().getExtras();
			if (nBundle != null && nBundle.containsKey("settings_changed_refresh"))
			{
				settingsChanged = nBundle.getBoolean("settings_changed_refresh", false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (settingsChanged)
		{
			// Passes true, where the other sync calls pass isSyncOtherDetailsSceduled.
			initCallSyncApi(this, true);
			showOverLayHideList(true, true, getResources().getString(R.string.sync_in_progress), Gravity.TOP | Gravity.LEFT);
		}
	}

	private void getPlaceType(Bundle bundle)
	{
		try
		{
			if (bundle != null)
			{
				if (bundle.containsKey("place_type"))
					currentPlaceType = bundle.getString("place_type");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void OnTopBarItemSelected(View item)
	{
		super.OnTopBarItemSelected(item);
		switch (item.getId())
		{
			case R.id.topbar_option_item_ll_filter:
				// Toggles the drop-down; it opens only when there is at least one city.
				if (mTopBar.isFilterDropDownVisible)
				{
					mTopBar.animHideList();
				}
				else
				{
					if (mCityList != null && mCityList.size() > 0)
						mTopBar.animShowList();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void OnFilterListItemClick(BaseObject selectedObject)
	{
		filterByType((City) selectedObject);
		// The drop-down closes after each selection.
		mTopBar.animHideList();
	}

	private void filterByType(City mCity)
	{
		// Example: picking a checked city "Springfield" filters to that name. Unchecking it, or a
		// null item, clears the filter to "" so every city shows.
		if (mCity != null)
		{
			if (mCity.isChecked())
				mSelectedCity = mCity.getCityName();
			else
				mSelectedCity = "";
		}
		else
			mSelectedCity = "";

		retrieveData(AppConstants.VIEW_TYPE_PLACE_LIST, currentPlaceType, mSelectedCity);
	}

	private void setCityDropDownList()
	{
		try
		{
			// If this throws, mCityList keeps its previous value; on the first run that is null,
			// and then the adapter is neither created nor updated.
			mCityList = DbManager.getInstance().getDistinctCityListFromPlace(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (mCityList != null)
		{
			// The adapter is created once and refilled on later calls, so the ListView keeps the
			// same adapter.
			if (mCityListAdapter == null)
			{
				mCityListAdapter = new TypeListAdapter(mCityList, this, this);
				filter_item_listview.setAdapter(mCityListAdapter);
			}
			else
				mCityListAdapter.updateDataSet(mCityList);
		}

	}

	private void callUrlShortener()
	{

		LocationUtils.callURLShortenerAsync(this, "https://play.google.com/store/apps/details?id=com.google.android.apps.plus&hl=en", "https://itunes.apple.com/in/app/safari-to-go/id385824712?mt=8", new URLShortnerTask.UrlShortener()
		{
			@Override
			public void onSuccess(String playStoreShortLink, String appStoreShortLink)
			{
				try
				{
					// Only non-empty short links replace the stored ones.
					if (!TextUtils.isEmpty(appStoreShortLink))
					{
						mPrefUtils.setAppStoreLink(appStoreShortLink);
					}
					if (!TextUtils.isEmpty(playStoreShortLink))
					{
						mPrefUtils.setPlayStoreLink(playStoreShortLink);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}

			// Failures are ignored and the stored links stay unchanged.
			@Override
			public void onFailed(Exception exception)
			{

			}
		});

	}

	@Override
	protected int provideContentView()
	{
		return R.layout.activity_item_list;
	}

	// for handling the operation when sync is complete
	@Override
	public void OnSyncSuccess(long queryResult)
	{
		try
		{
			// Each step has its own try, so a failure in the drop-down or the menu does not stop
			// the list reload.
			setCityDropDownList();
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}

		Log.i("PlaceList", "OnSyncSuccess: slidingMenuFragment.setSubMenu()");
		try
		{
			if (slidingMenuFragment != null)
				slidingMenuFragment.setSubMenu(this);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		Log.i("PlaceList", "OnSyncSuccess: calling retrieveData");
		try
		{
			retrieveData(AppConstants.VIEW_TYPE_PLACE_LIST, currentPlaceType, mSelectedCity);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// for handling the operation when sync is Failed
	@Override
	public void OnSyncFailed(Exception exception)
	{
		Log.i("PlaceList", "OnSyncFailed: calling retrieveData");
		try
		{
			// The error is reported, then whatever data is stored locally is still loaded.
			DisplayMessage.handleException(exception, this);
			retrieveData(AppConstants.VIEW_TYPE_PLACE_LIST, currentPlaceType, mSelectedCity);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// To show list and overlay based on the available data
	@Override
	protected void updateList(BaseObjectList data)
	{
		Log.i("PlaceList", "updateList: data");
		try
		{
			setList(data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void updateList(Exception mException)
	{
		Log.i("PlaceList", "updateList : exception");
		try
		{
			// Errors are shown only when no sync is running. Otherwise the exception is
			// ignored and the overlay stays as it is.
			if (SyncManager.getInstance(getApplicationContext()).getCurrentSyncStatus() == SyncManager.SYNC_NOT_SYNCING)
			{
				Log.e("PlaceListActivity", String.valueOf(mException.getLocalizedMessage()));
				setList(null);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void setList(BaseObjectList data)
	{
		// While a sync is running (logged as still syncing), only non-empty results replace the
		// list. Null or empty results leave the overlay untouched instead of reporting failure or
		// no data.
		if (SyncManager.getInstance(getApplicationContext()).getCurrentSyncStatus() == SyncManager.SYNC_SYNCING)
		{
			if (data != null && data.getDataList().size() > 0)
			{
				Log.e("PlaceListActivity", "setList: Still syncing: update list with this data for now");
				updateListView(data);
			}
		}
		else if (data == null)
		{
			showOverLayHideList(true, false, getResources().getString(R.string.failed_to_load_data), Gravity.CENTER);
		}
		else if (data.getDataList().size() == 0)
		{
			showOverLayHideList(true, false, getResources().getString(R.string.no_data_found), Gravity.CENTER);
		}
		else
		{
			updateListView(data);
		}
	}

	private void updateListView(BaseObjectList data)
	{
		try
		{
			// Sorts the list in place by BaseObject's natural ordering, so the adapter receives it
			// already sorted.
			Collections.<BaseObject> sort(data.getDataList());
			// The overlay is hidden before the adapter is set or refilled.
			showOverLayHideList(false, false, "", Gravity.CENTER);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		try
		{
			if (mAdapter == null)
			{
				// Later calls reuse this adapter through updateDataSet.
				mAdapter = new PlacesListAdapter(this, this, data);
				itemListView.setAdapter(mAdapter);
			}
			else
			{
				mAdapter.updateDataSet(data);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void OnListItemClick(BaseObject data)
	{
		try
		{
			if (!isListItemClicked)
			{
				// Set before the type check, so even a non-Place item blocks further taps until
				// onResume.
				isListItemClicked = true;

				if (data instanceof Place)
				{
					Bundle nBundle = new Bundle();
					// PlaceDetailsActivity reads this same "data" key back as a Place.
					nBundle.putSerializable("data", data);
					Intent nIntent = new Intent(PlaceListActivity.this, PlaceDetailsActivity.class);
					nIntent.putExtras(nBundle);
					startActivity(nIntent);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initViews()
	{
		itemListView = (ListView) findViewById(R.id.item_listview);

		if (mTopBar != null)
		{
			mTopBar.setTopBar(AppConstants.VIEW_TYPE_PLACE_LIST);
			mTopBar.setTitle(((!TextUtils.isEmpty(currentPlaceType)) && (!currentPlaceType.equalsIgnoreCase("All"))) ? currentPlaceType : getResources().getString(R.string.title_place_of_interest_list));
			filter_item_listview = (ListView) findViewById(R.id.filter_item_listview);
		}
	}

	@Override
	protected void onResume()
	{
		try
		{
			// Returning from the details screen re-enables taps, and notifyDataSetChanged redraws
			// the rows from the current data.
			isListItemClicked = false;
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			((AppController) getApplication()).removeSyncListener(this);
			itemListView = null;
			mAdapter = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void informSettingsChanged()
	{
		try
		{
			Log.i("PlaceListActivity", "informSettingsChanged");
			// Reloads at once with the current type and city, before any new sync.
			showOverLayHideList(true, true, "", Gravity.TOP | Gravity.LEFT);
			retrieveData(AppConstants.VIEW_TYPE_PLACE_LIST, currentPlaceType, mSelectedCity);
			// Only state-based sync starts a new sync here, and only when this state has not been
			// synced yet.
			if ((mPrefUtils.getDefaultSyncType()).equalsIgnoreCase("n_sync_by_state"))
			{
				Log.i("PlaceListActivity", "initCallSyncApi");
				if (!Utils.isAlreadySyncedByThisStateId(mPrefUtils))
				{
					initCallSyncApi(this, SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void decideOnLocationServiceReturned(boolean callSyncApi)
	{
		try
		{
			// Shows the stored data first. Then callSyncApi picks between a full sync and a sync
			// of other details only.
			retrieveData(AppConstants.VIEW_TYPE_PLACE_LIST, currentPlaceType, mSelectedCity);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			if (callSyncApi)
			{
				Log.i("PlaceListActivity", "decideOnLocationServiceReturned: initCallSyncApi");
				initCallSyncApi(this, SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
			}
			else
			{
				Log.i("PlaceListActivity", "decideOnLocationServiceReturned: initOtherDetailsSync");
				((AppController) getApplication()).initOtherDetailsSync(this);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Public getter for the field that the private getPlaceType(Bundle) fills from the intent.
	 */
	public String getPlaceType()
	{
		return currentPlaceType;
	}

}
