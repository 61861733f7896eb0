/*
 * Shows the user's favourites split into four tabs (places, hotels, travel trades, guides), and
 * opens the matching details screen when a row is tapped. Every onResume shows the loading overlay
 * and calls retrieveFavouriteList. Sync callbacks and location decisions also call it. When a
 * SearchObject comes back through updateList it is stored, and setTabSelection redraws whichever
 * tab is recorded in currentTabType, so the chosen tab survives reloads. A single
 * SearchListAdapter is created for the first non-empty list and reused after that.
 */
package com.caldario.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caldario.AppConstants;
import com.caldario.AppController;
import com.caldario.R;
import com.caldario.adapter.SearchListAdapter;
import com.caldario.interfaces.ListItemClickListener;
import com.caldario.model.BaseObject;
import com.caldario.model.BaseObjectList;
import com.caldario.model.Guide;
import com.caldario.model.Hotel;
import com.caldario.model.Place;
import com.caldario.model.SearchObject;
import com.caldario.model.TravelTrade;
import com.caldario.sync.SyncListener;
import com.caldario.sync.SyncManager;
import com.caldario.util.DisplayMessage;
import com.caldario.util.Utils;
import com.caldario.view.IncredibleTextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.Collections;

public class FavouriteActivity extends BaseActivity implements ListItemClickListener,SyncListener{

	private SearchObject mSearchObject;
	private SearchListAdapter mAdapter;
	private RelativeLayout favourite_rl_tab_places,favourite_rl_tab_hotels, favourite_rl_tab_travel_trades, favourite_rl_tab_guides, favourite_rl_loading;
	/**
	 * Holds one of the four type strings, which setTabSelection compares case-insensitively; any
	 * other value selects no tab and leaves the list untouched.
	 */
	private String currentTabType = "search_by_place";
	/**
	 * Double-tap guard: set by the first row click and cleared only in onResume, so further taps
	 * start nothing until this screen comes back.
	 */
	private boolean isListItemClicked = false;
	private SmoothProgressBar favourite_progressbar;
	private IncredibleTextView favourite_tv_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the next line, because the overridden showOverLayHideList uses the views
		// that initViews looks up.
		initViews();

		// The overlay starts hidden here; onResume, which follows onCreate, shows it again with
		// the progress bar while favourites load.
		super.showOverLayHideList(false, false, "" , Gravity.CENTER);
	}

	@Override
	protected int provideContentView() {
		return R.layout.activity_favourite;
	}

	@Override
	protected void updateList(BaseObjectList data) {}

	@Override
	protected void updateList(SearchObject mSearchObject) {
		Log.i("FavouriteActivity", "updateList with data");
		// Kept so that a tab click can switch lists without fetching again.
		FavouriteActivity.this.mSearchObject = mSearchObject;
		setTabSelection(currentTabType);
	}

	@Override
	protected void updateList(Exception mException) {
		Log.i("FavouriteActivity", "updateList with Exception");
		Log.e("FavouriteActivity", String.valueOf(mException.getLocalizedMessage()));
		// mSearchObject is left as it was, so the tab is redrawn from the last data received, or
		// shows the no-favourites text if nothing has arrived yet.
		setTabSelection(currentTabType);
	}

	@Override
	public void OnSyncSuccess(long queryResult) {
		Log.i("FavouriteActivity", "OnSyncSuccess: calling retrieveFavouriteList");
		retrieveFavouriteList();
	}

	@Override
	public void OnSyncFailed(Exception exception) {
		Log.i("FavouriteActivity", "OnSyncSuccess: calling retrieveFavouriteList");
		// The failure is shown to the user first, and then the list is reloaded from what is
		// already stored, exactly as after a success.
		DisplayMessage.handleException(exception, FavouriteActivity.this);
		retrieveFavouriteList();
	}

	@Override
	protected void informSettingsChanged() {
		Log.i("FavouriteActivity", "informSettingsChanged");
		// While settings change, the overlay with the progress bar covers the list, with its
		// content anchored top-left.
		showOverLayHideList(true, true, "" , Gravity.TOP | Gravity.LEFT);

		if(mPrefUtils.getDefaultSyncType().equalsIgnoreCase("n_sync_by_state")) {
			Log.i("FavouriteActivity", "informSettingsChanged: SYNC_BY_STATE: initCallSyncApi");
			// A new sync starts only for the by-state sync type, and only if this state id has not
			// already been synced.
			if(!Utils.isAlreadySyncedByThisStateId(mPrefUtils)) {

				initCallSyncApi(this, SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
			}
		}
	}

	@Override
	protected void decideOnLocationServiceReturned(boolean callSyncApi) {
		Log.i("FavouriteActivity", "decideOnLocationServiceReturned: call retrieveFavouriteList");
		// Favourites load before any sync starts, so stored items show without waiting for the
		// network.
		retrieveFavouriteList();

		try {
			if(callSyncApi) {
				Log.i("FavouriteActivity", "decideOnLocationServiceReturned: call initCallSyncApi");
				initCallSyncApi(FavouriteActivity.this, SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
			}
			else {
				Log.i("ContactActivity", "decideOnLocationServiceReturned: call initOtherDetailsSync");
				((AppController) getApplication()).initOtherDetailsSync(FavouriteActivity.this);
			}

		}
		catch(Exception e) {
			// Errors while starting sync are printed and swallowed, so the list load above still
			// stands.
			e.printStackTrace();
		}
	}


	@Override
	public void OnListItemClick(BaseObject data) {
		if(!isListItemClicked) {
			isListItemClicked = true;
			Intent nIntent = new Intent();
			// The details screen is chosen by runtime type; if data is none of these four, no
			// class is set on the intent.
			if (data instanceof Hotel) {
				nIntent.setClass(this, HotelDetailsActivity.class);
			} else if (data instanceof TravelTrade) {
				nIntent.setClass(this, TravelTradeDetailsActivity.class);
			} else if (data instanceof Guide) {
				nIntent.setClass(this, GuideDetailsActivity.class);
			} else if (data instanceof Place) {
				nIntent.setClass(this, PlaceDetailsActivity.class);
			}

			Bundle nBundle = new Bundle();
			// Every details screen reads the tapped item back from the "data" key.
			nBundle.putSerializable("data", data);
			nIntent.putExtras(nBundle);
			startActivity(nIntent);
		}
	}


	/**
	 * Null and empty both show the no-favourites message. Otherwise the list is sorted in place by
	 * BaseObject's natural order, the overlay is hidden, and the rows are shown. Any exception is
	 * printed, leaving the overlay as it was.
	 */
	private void setTabList(ArrayList<BaseObject> list) {
		try {
			if(list == null) {
				showOverLayHideList(true, false, getResources().getString(R.string.no_favourite_found), Gravity.CENTER);
			}
			else if(list.size() == 0) {
				showOverLayHideList(true, false, getResources().getString(R.string.no_favourite_found), Gravity.CENTER);
			}
			else {
				Collections.sort(list);
				showOverLayHideList(false, false, "" , Gravity.CENTER);

				if(mAdapter == null){
					// The adapter is bound to the ListView only once; later tab switches swap its
					// data through updateDataSet.
					mAdapter = new SearchListAdapter(this, this, list);
					((ListView)findViewById(R.id.favourite_listview)).setAdapter(mAdapter);
				}
				else{
					mAdapter.updateDataSet(list);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Records the type first so that later reloads redraw the same tab. It then marks exactly one
	 * tab selected and shows that list, or the no-favourites message while mSearchObject is null.
	 */
	private void setTabSelection(String type) {
		currentTabType = type;
		if(type.equalsIgnoreCase("search_by_place")) {
			favourite_rl_tab_places.setSelected(true);
			favourite_rl_tab_hotels.setSelected(false);
			favourite_rl_tab_guides.setSelected(false);
			favourite_rl_tab_travel_trades.setSelected(false);
			if(mSearchObject == null) {
				setTabList(null);
			}
			else {
				setTabList(mSearchObject.getPlaceList());
			}
		}
		else if(type.equalsIgnoreCase("search_by_hotel")) {
			favourite_rl_tab_places.setSelected(false);
			favourite_rl_tab_hotels.setSelected(true);
			favourite_rl_tab_guides.setSelected(false);
			favourite_rl_tab_travel_trades.setSelected(false);
			if(mSearchObject == null) {
				setTabList(null);
			}
			else {
				setTabList(mSearchObject.getHotelList());
			}
		}
		else if(type.equalsIgnoreCase("search_by_travel_trade")) {
			favourite_rl_tab_places.setSelected(false);
			favourite_rl_tab_hotels.setSelected(false);
			favourite_rl_tab_guides.setSelected(false);
			favourite_rl_tab_travel_trades.setSelected(true);
			if(mSearchObject == null) {
				setTabList(null);
			}
			else {
				setTabList(mSearchObject.getTravelTradeList());
			}
		}
		else if(type.equalsIgnoreCase("search_by_guide")) {
			favourite_rl_tab_places.setSelected(false);
			favourite_rl_tab_hotels.setSelected(false);
			favourite_rl_tab_guides.setSelected(true);
			favourite_rl_tab_travel_trades.setSelected(false);
			if(mSearchObject == null) {
				setTabList(null);
			}
			else {
				setTabList(mSearchObject.getGuideList());
			}
		}
	}



	private void initViews() {
		favourite_rl_loading = (RelativeLayout) findViewById(R.id.favourite_rl_loading);
		// Giving the overlay a click listener makes it consume taps, so rows underneath cannot be
		// clicked while it is visible.
		favourite_rl_loading.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Do nothing
			}
		});
		//setting up pro. bar
		 favourite_progressbar = (SmoothProgressBar) findViewById(R.id.favourite_progressbar);
		 favourite_tv_message = (IncredibleTextView) findViewById(R.id.favourite_tv_message);
		// The top bar can be null, in which case the title setup is skipped.
		if(mTopBar != null)
			mTopBar.setTopBar(AppConstants.VIEW_TYPE_FAVOURITES);

		favourite_rl_tab_places = (RelativeLayout) findViewById(R.id.favourite_rl_tab_places);
		// Tab clicks only redraw from the stored mSearchObject; they start no reload.
		favourite_rl_tab_places.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelection("search_by_place");
			}
		});

		favourite_rl_tab_hotels = (RelativeLayout) findViewById(R.id.favourite_rl_tab_hotels);
		favourite_rl_tab_hotels.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelection("search_by_hotel");
			}
		});

		favourite_rl_tab_travel_trades = (RelativeLayout) findViewById(R.id.favourite_rl_tab_travel_trades);
		favourite_rl_tab_travel_trades.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelection("search_by_travel_trade");
			}
		});

		favourite_rl_tab_guides = (RelativeLayout) findViewById(R.id.favourite_rl_tab_guides);
		favourite_rl_tab_guides.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelection("search_by_guide");
			}
		});
	}


	@Override
	protected void showOverLayHideList(boolean showOverlay, boolean showProgress, String message, int gravity) {
		if(showOverlay)
			favourite_rl_loading.setVisibility(View.VISIBLE);
		else
			favourite_rl_loading.setVisibility(View.GONE);

		if(showProgress)
			favourite_progressbar.setVisibility(View.VISIBLE);
		else
			favourite_progressbar.setVisibility(View.GONE);

		favourite_tv_message.setText(message);
		// CENTER is used for messages and TOP|LEFT for the loading state.
		favourite_rl_loading.setGravity(gravity);
	}


	@Override
	protected void onResume() {
		// Returning from a details screen lets the next row tap through.
		isListItemClicked = false;
		if(mAdapter != null)
			mAdapter.notifyDataSetChanged();
		// The overlay is raised and the list fetched again on every resume, before the base
		// class's onResume runs.
		showOverLayHideList(true, true, "", Gravity.TOP | Gravity.LEFT);
		retrieveFavouriteList();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		((AppController) getApplication()).removeSyncListener(this);

		favourite_rl_tab_hotels = null;
		favourite_rl_tab_travel_trades = null;
		favourite_rl_tab_guides = null;
		mAdapter = null;
		mSearchObject = null;
		favourite_rl_loading = null;
		favourite_progressbar = null;
		favourite_tv_message = null;

		super.onDestroy();
	}
}
