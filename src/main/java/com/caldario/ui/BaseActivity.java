/*
 * Base for screens that live inside a sliding-pane layout. It inflates the subclass's layout into
 * a shared content area, wires up the side menu and top bar, and turns menu taps into navigation,
 * usually finishing the current screen. Database results from retrieveData and
 * retrieveFavouriteList reach subclasses through the updateList overloads. On the location path,
 * initLocationService connects a LocationClient. A connect, a disconnect, an unresolvable failure
 * and a resolution result all lead to OnLocationServiceReturned, which stores the coordinates, may
 * ask the subclass to sync and refreshes the address shown in the menu. The isSlidingMenuClicked
 * flag blocks repeat navigation until onResume or an in-place branch clears it.
 */
package com.caldario.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.caldario.AppController;
import com.caldario.R;
import com.caldario.db.DbAsyncHelper;
import com.caldario.db.DbFetchTask;
import com.caldario.db.FavouritesFetchTask;
import com.caldario.location.AddressFetchTask;
import com.caldario.location.LocationUtils;
import com.caldario.model.BaseObjectList;
import com.caldario.model.SearchObject;
import com.caldario.sync.SyncListener;
import com.caldario.sync.SyncManager;
import com.caldario.util.PrefUtils;
import com.caldario.util.Utils;
import com.caldario.view.IncredibleTextView;
import com.caldario.view.TopBar;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * Acts as the listener for the side menu, the top bar and the settings dialog; concrete screens
 * supply the layout, the list updates and the sync decision through the abstract hooks.
 */
public abstract class BaseActivity extends FragmentActivity implements
		SlidingMenu.SlidingMenuItemClickListener, TopBar.TopBarItemClickListener,
		SettingsDialogFragment.SettingsDialogCallback {

	/**
	 * Result code from the change-location screen that triggers a restart of PlaceListActivity in
	 * onActivityResult.
	 */
	public static final int RESULT_SETTINGS_CHANGED = 4370;
	/**
	 * onActivityResult has no branch for this code, so an unchanged result leaves the screen as it
	 * is.
	 */
	public static final int RESULT_SETTINGS_UNCHANGED = 4371;

	/**
	 * Request code for starting ChangeLocationActivity; onActivityResult matches it to route the
	 * result.
	 */
	private static final int REQUEST_CODE_SETTINGS = 4369;

	/**
	 * Side pane; the top bar's home button toggles it, and menu handlers close it when they stay
	 * on the current screen.
	 */
	protected SlidingPaneLayout mPane;
	private SmoothProgressBar mProgressBar;
	/**
	 * Overlay that covers the content while loading or showing a status message; it absorbs
	 * clicks, as set up in initViews.
	 */
	private RelativeLayout rl_loading;

	protected TopBar mTopBar;
	protected SlidingMenu slidingMenuFragment;
	protected PrefUtils mPrefUtils;

	private IncredibleTextView slidingmenu_tv_my_location;
	private IncredibleTextView tv_message;

	/**
	 * Written both by the periodic location listener and by getLastLocation in
	 * OnLocationServiceReturned, so it holds whichever value arrived last.
	 */
	protected Location currentLocation;
	protected LocationRequest mLocationRequest;
	protected LocationClient mLocationClient;

	/**
	 * Set when a menu tap is handled so further taps are ignored while a navigation is under way;
	 * onResume and the stay-on-screen branches set it back to false.
	 */
	private boolean isSlidingMenuClicked = false;
	/**
	 * True for two seconds after the first back press; a second press inside that window exits.
	 */
	private boolean doubleBackToExitPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so this order is required;
		// addContentView then needs home_rl_content from the base layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_with_sliding_pane);
		addContentView(provideContentView());
		// Created before initViews because initViews reads the saved location text from it.
		mPrefUtils = new PrefUtils(this);
		initViews();
	}

	/**
	 * Returns the layout resource that is inflated into the shared content area.
	 */
	protected abstract int provideContentView();

	/**
	 * Receives a successful data fetch from retrieveData; anything it throws is caught and printed
	 * by the caller's callback.
	 */
	protected abstract void updateList(BaseObjectList mList);

	/**
	 * Receives failures from both retrieveData and retrieveFavouriteList, so the exception is the
	 * only thing that tells them apart.
	 */
	protected abstract void updateList(Exception e);

	/**
	 * Empty by default; only screens that call retrieveFavouriteList need to override it.
	 */
	protected void updateList(SearchObject mSearchObject) {

	}

	private void addContentView(int res) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.home_rl_content);
		// Inflating with a null parent drops the root's own layout params, so MATCH_PARENT in both
		// directions is applied explicitly.
		rl_content.addView(inflater.inflate(res, null), new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

	}

	/**
	 * Call when we want to do SyncIndiaApi Call
	 * 
	 * @param listener
	 * @param isOtherDetailRequired
	 */
	protected void initCallSyncApi(SyncListener listener,
			boolean isOtherDetailRequired) {
		// The sync state decides what happens. When idle, a new sync starts. When already syncing,
		// the listener is only attached to the running sync. In any other state nothing is done
		// and the listener gets no callback.
		if (SyncManager.getInstance(getApplicationContext())
				.getCurrentSyncStatus() == SyncManager.SYNC_NOT_SYNCING)
			((AppController) getApplication()).initSync(listener,
					isOtherDetailRequired);
		else if (SyncManager.getInstance(getApplicationContext())
				.getCurrentSyncStatus() == SyncManager.SYNC_SYNCING)
			((AppController) getApplication()).addSyncListener(listener);
	}

	// Call given retrieve data Api List
	protected void retrieveData(int type, String cat, String subCat) {
		Log.i("BaseActivity", "retrieveData: calling with viewType:"
				+ String.valueOf(type) + " category:" + cat + " type:"
				+ subCat);
		// Results come back asynchronously through the listener; each callback catches exceptions
		// from updateList so that a failure in the subclass does not escape into the fetch task.
		DbAsyncHelper.getInstance().getDataList(BaseActivity.this, type, cat,
				subCat, new DbFetchTask.DataFetchListener() {

					@Override
					public void OnDataFetchSuccess(BaseObjectList mList) {
						Log.i("BaseActivity", "OnDataFetchSuccess");
						try {
							updateList(mList);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void OnDataFetchFailed(Exception ex) {
						Log.i("BaseActivity", "OnDataFetchFailed");
						try {
							updateList(ex);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	protected void retrieveData(int type) {
		// A null category and subcategory mean no filter beyond the view type.
		retrieveData(type, null, null);
	}

	protected void retrieveData(int type, String cat) {
		retrieveData(type, cat, null);
	}

	/**
	 * true starts the full sync; false starts only the other-details sync.
	 */
	protected abstract void decideOnLocationServiceReturned(boolean callSyncApi);

	protected abstract void informSettingsChanged();

	/**
	 * Loads the favourites list and passes it to updateList.
	 */
	protected void retrieveFavouriteList() {
		Log.i("BaseActivity", "retrieveFavouriteList");
		// Same pattern as retrieveData, except that success goes to the SearchObject overload of
		// updateList.
		DbAsyncHelper.getInstance().getFavouriteList(this,
				new FavouritesFetchTask.FavouritesFetchListener() {

					@Override
					public void OnFavouritesFetchSuccess(
							SearchObject mSearchObject) {
						Log.i("BaseActivity",
								"retrieveFavouriteList: OnFavouritesFetchSuccess : calling updateList");
						try {
							updateList(mSearchObject);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void OnFavouritesFetchFailed(Exception ex) {
						try {
							Log.i("BaseActivity",
									"retrieveFavouriteList: OnFavouritesFetchSuccess : calling updateList");
							updateList(ex);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initViews() {
		// Every lookup here depends on the layout set in onCreate; if the menu fragment is not
		// present in leftpane, the call to setSubMenu fails.
		mPane = (SlidingPaneLayout) findViewById(R.id.home_sliding_pane);
		slidingMenuFragment = (SlidingMenu) getSupportFragmentManager()
				.findFragmentById(R.id.leftpane);
		// Registers this activity so that menu taps arrive in OnSlidingMenuItemClick.
		slidingMenuFragment.setSubMenu(BaseActivity.this);
		slidingmenu_tv_my_location = (IncredibleTextView) findViewById(R.id.slidingmenu_tv_my_location);

		// Shows the last saved location until callAddressFetchTask replaces it.
		slidingmenu_tv_my_location.setText(mPrefUtils.getCurrentLocation());
		mTopBar = (TopBar) findViewById(R.id.home_topbar);
		mTopBar.registerClickListener(BaseActivity.this);
		rl_loading = (RelativeLayout) findViewById(R.id.home_rl_loading);
		// Swallow clicks so they don't reach the views under the overlay
		rl_loading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// The progress bar and message sit inside the loading overlay and are toggled by
		// showOverLayHideList.
		mProgressBar = (SmoothProgressBar) findViewById(R.id.home_progressbar);
		tv_message = (IncredibleTextView) findViewById(R.id.home_tv_message);
	}

	@SuppressLint("NewApi")
	@Override
	public void OnSlidingMenuItemClick(View menuItem) {
		// A tap is handled only while the pane is open and no earlier tap is pending. For example,
		// with two quick taps the first sets the flag and the second is dropped until the flag is
		// cleared.
		if (mPane.isOpen() && !isSlidingMenuClicked) {
			isSlidingMenuClicked = true;

			switch (menuItem.getId()) {

			case R.id.slidingmenu_ll_places_of_interest:
				// Compares by substring of the class name: if this screen already is the target,
				// it only closes the pane and clears the flag instead of restarting itself.
				if (!this.getClass().getName().toString()
						.contains("PlaceListActivity")) {
					Intent nIntent = new Intent(BaseActivity.this,
							PlaceListActivity.class);
					startActivity(nIntent);
					finish();
				} else {
					mPane.closePane();
					isSlidingMenuClicked = false;
				}
				break;
			// Each hotel entry opens HotelListActivity with a different "hotel_category" extra and
			// finishes this screen. There is no same-screen check, so picking a category from the
			// hotel list replaces that list.
			case R.id.slidingmenu_ll_hotels_heritage:
				Intent nIntent0 = new Intent(BaseActivity.this,
						HotelListActivity.class);
				Bundle args0 = new Bundle();
				args0.putString("hotel_category", "Heritage Hotel");
				nIntent0.putExtras(args0);
				startActivity(nIntent0);
				finish();
				break;
			case R.id.slidingmenu_ll_hotels_star:
				Intent nIntent7 = new Intent(BaseActivity.this,
						HotelListActivity.class);
				Bundle args7 = new Bundle();
				args7.putString("hotel_category", "Star Category Hotel");
				nIntent7.putExtras(args7);
				startActivity(nIntent7);
				finish();
				break;
			case R.id.slidingmenu_ll_hotels_apartment:
				Intent nIntent1 = new Intent(BaseActivity.this,
						HotelListActivity.class);
				Bundle args1 = new Bundle();
				args1.putString("hotel_category", "Apartment Hotel");
				nIntent1.putExtras(args1);
				startActivity(nIntent1);
				finish();
				break;

			case R.id.slidingmenu_ll_hotels_time_share:
				Intent nIntent2 = new Intent(BaseActivity.this,
						HotelListActivity.class);
				Bundle args2 = new Bundle();
				args2.putString("hotel_category", "Time Share Resort");
				nIntent2.putExtras(args2);
				startActivity(nIntent2);
				finish();
				break;

			case R.id.slidingmenu_ll_hotels_bed_n_breakfast:
				Intent nIntent3 = new Intent(BaseActivity.this,
						HotelListActivity.class);
				Bundle args3 = new Bundle();
				args3.putString("hotel_category", "Bed & Breakfast");
				nIntent3.putExtras(args3);
				startActivity(nIntent3);
				finish();
				break;
			case R.id.slidingmenu_ll_hotels_stand_alone_aircat:
				Intent nIntent4 = new Intent(BaseActivity.this,
						HotelListActivity.class);
				Bundle args4 = new Bundle();
				args4.putString("hotel_category",
						"Stand Alone Air Catering Unit");
				nIntent4.putExtras(args4);
				startActivity(nIntent4);
				finish();
				break;
			case R.id.slidingmenu_ll_hotels_restaurant_guest_house:
				Intent nIntent5 = new Intent(BaseActivity.this,
						HotelListActivity.class);
				Bundle args5 = new Bundle();
				args5.putString("hotel_category", "Guest House");
				nIntent5.putExtras(args5);
				startActivity(nIntent5);
				finish();
				break;
			case R.id.slidingmenu_ll_hotels_resturant:
				Intent nIntent6 = new Intent(BaseActivity.this,
						HotelListActivity.class);
				Bundle args6 = new Bundle();
				args6.putString("hotel_category", "Restaurant");
				nIntent6.putExtras(args6);
				startActivity(nIntent6);
				finish();
				break;
			// The travel-trade entries follow the hotel pattern, using TravelTradeListActivity and
			// a "travel_category" extra.
			case R.id.slidingmenu_ll_travel_trades_inbound_tour_op:
				Intent nIntent8 = new Intent(BaseActivity.this,
						TravelTradeListActivity.class);
				Bundle args8 = new Bundle();
				args8.putString("travel_category", "Inbound Tour Operators");
				nIntent8.putExtras(args8);
				startActivity(nIntent8);
				finish();
				break;
			case R.id.slidingmenu_ll_travel_agents:
				Intent nIntent9 = new Intent(BaseActivity.this,
						TravelTradeListActivity.class);
				Bundle args9 = new Bundle();
				args9.putString("travel_category", "Travel Agents");
				nIntent9.putExtras(args9);
				startActivity(nIntent9);
				finish();
				break;
			case R.id.slidingmenu_ll_travel_tourist_trasport_op:
				Intent nIntent10 = new Intent(BaseActivity.this,
						TravelTradeListActivity.class);
				Bundle args10 = new Bundle();
				args10.putString("travel_category",
						"Tourist Transport Operators");
				nIntent10.putExtras(args10);
				startActivity(nIntent10);
				finish();
				break;
			case R.id.slidingmenu_ll_travel_adventure_tour_operator:
				Intent nIntent11 = new Intent(BaseActivity.this,
						TravelTradeListActivity.class);
				Bundle args11 = new Bundle();
				args11.putString("travel_category",
						"Adventure Tour Operators");
				nIntent11.putExtras(args11);
				startActivity(nIntent11);
				finish();
				break;
			case R.id.slidingmenu_ll_travel_transport_domestic_op:
				Intent nIntent12 = new Intent(BaseActivity.this,
						TravelTradeListActivity.class);
				Bundle args12 = new Bundle();
				args12.putString("travel_category",
						"Domestic Tour Operators");
				nIntent12.putExtras(args12);
				startActivity(nIntent12);
				finish();
				break;
			case R.id.slidingmenu_ll_guides:
				if (!this.getClass().getName().toString()
						.contains("GuideListActivity")) {
					Intent nIntent13 = new Intent(BaseActivity.this,
							GuideListActivity.class);
					startActivity(nIntent13);
					finish();
				} else {
					mPane.closePane();
					isSlidingMenuClicked = false;
				}
				break;
			case R.id.slidingmenu_ll_favourites:
				if (!this.getClass().getName().toString()
						.contains("FavouriteActivity")) {
					Intent nIntent14 = new Intent(BaseActivity.this,
							FavouriteActivity.class);
					startActivity(nIntent14);
					finish();
				} else {
					mPane.closePane();
					isSlidingMenuClicked = false;
				}
				break;
			case R.id.slidingmenu_ll_contact_us:
				if (!this.getClass().getName().toString()
						.contains("ContactActivity")) {
					Intent nIntent15 = new Intent(BaseActivity.this,
							ContactActivity.class);
					startActivity(nIntent15);
					finish();
				} else {
					mPane.closePane();
					isSlidingMenuClicked = false;
				}
				break;

			// Location can only be changed when no sync is running. The result comes
			// back to onActivityResult under REQUEST_CODE_SETTINGS.
			case R.id.slidingmenu_ll_change_location:
				if (SyncManager.getInstance(getApplicationContext())
						.getCurrentSyncStatus() == SyncManager.SYNC_NOT_SYNCING) {
					Intent nIntent16 = new Intent(BaseActivity.this,
							ChangeLocationActivity.class);
					startActivityForResult(nIntent16, REQUEST_CODE_SETTINGS);
				} else {
					Toast.makeText(BaseActivity.this,
							"Sync is in progress. Please wait...",
							Toast.LENGTH_SHORT).show();
				}
				// This screen stays alive because it is waiting for a result, so the flag is
				// cleared on both branches.
				isSlidingMenuClicked = false;
				break;

			case R.id.slidingmenu_ll_settings:
				// Cleared before the dialog opens because this activity is not finished or
				// replaced.
				isSlidingMenuClicked = false;
				openSettingsDialog();
				break;
			case R.id.slidingmenu_ll_search:
				if (!this.getClass().getName().toString()
						.contains("SearchActivity")) {
					Intent nIntent13 = new Intent(BaseActivity.this,
							SearchActivity.class);
					startActivity(nIntent13);
					finish();
				} else {
					mPane.closePane();
					isSlidingMenuClicked = false;
				}
				break;
			default:
				break;
			}
		}
	}

	private void openSettingsDialog() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// Any dialog already shown under this tag is removed in the same transaction, so only one
		// settings dialog is on screen at a time.
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"settings_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		// Putting the transaction on the back stack lets the back button dismiss the dialog by
		// popping it.
		ft.addToBackStack(null);

		// Create and show the dialog.
		SettingsDialogFragment newFragment = SettingsDialogFragment
				.newInstance();

		// show adds the dialog under the tag searched above and commits the transaction.
		newFragment.show(ft, "settings_dialog");
	}

	@Override
	public void onDataCleared(long deletionResult) {
		// Preferences are cleared first; the restarted PlaceListActivity then sees
		// "settings_changed" set to true.
		mPrefUtils.clearPreferences();

		if (mPane.isOpen()) {
			mPane.closePane();
		}
		Intent nIntent = new Intent(this, PlaceListActivity.class);
		Bundle nBundle = new Bundle();
		nBundle.putBoolean("settings_changed", true);
		nIntent.putExtras(nBundle);
		startActivity(nIntent);
		finish();
	}

	@Override
	public void onDataUpdateCalled() {
		if (mPane.isOpen()) {
			mPane.closePane();
		}
		Intent nIntent = new Intent(this, PlaceListActivity.class);
		Bundle nBundle = new Bundle();
		nBundle.putBoolean("settings_changed_refresh", true);
		nIntent.putExtras(nBundle);
		startActivity(nIntent);
		finish();
	}

	@Override
	public void OnTopBarItemSelected(View topbarMenuItem) {
		switch (topbarMenuItem.getId()) {
		case R.id.topbar_home:
			// The menu can only be opened or closed while no sync runs; during a sync the user
			// gets a toast instead.
			if (SyncManager.getInstance(getApplicationContext())
					.getCurrentSyncStatus() == SyncManager.SYNC_NOT_SYNCING) {
				if (mPane != null) {
					if (mPane.isOpen())
						mPane.closePane();
					else
						mPane.openPane();
				}
			} else {
				isSlidingMenuClicked = false;
				Toast.makeText(BaseActivity.this,
						"Sync is in progress. Please wait...",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * @param showRL
	 *            indicate whether to show overlay(true) or not(false)
	 * @param showProgress
	 *            indicate whether to show the progress bar
	 * @param statusText
	 *            Message to be shown.
	 * @param align
	 *            Message Alignment.
	 */
	protected void showOverLayHideList(boolean showRL, boolean showProgress,
			String statusText, int align) {

		// The visibility of the overlay and of the progress bar is set independently, so a message
		// can be shown without a spinner by passing showRL true and showProgress false.
		if (showRL) {
			rl_loading.setVisibility(View.VISIBLE);
		} else {
			rl_loading.setVisibility(View.GONE);
		}

		if (showProgress) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
		// The text is set even when the overlay is hidden, so it stays until the next call.
		tv_message.setText(statusText);
		// align is passed straight to RelativeLayout.setGravity, so it takes Gravity constants
		// such as Gravity.CENTER.
		rl_loading.setGravity(align);
	}

	/**
	 * Sets my location in sliding Menu after fetching.
	 */
	protected void callAddressFetchTask() {
		// A failed lookup stores and shows "Unknown" instead of the old address.
		LocationUtils.getAddress(this, new AddressFetchTask.AddressFetcher() {

			@Override
			public void OnAddressFetch(String adds) {
				try {
					setMyLocation(adds);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnAddressFetchFailed(Exception ex) {
				try {
					setMyLocation("Unknown");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setMyLocation(String adds) {
		try {
			// Null or empty input is stored as "Unknown". The label is then read back from
			// preferences, so it always shows the stored value.
			if (adds == null || TextUtils.isEmpty(adds)) {
				mPrefUtils.setCurrentLocation("Unknown");
			} else {
				mPrefUtils.setCurrentLocation(adds);
			}
			slidingmenu_tv_my_location.setText(mPrefUtils.getCurrentLocation());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing unless LocationUtils reports Play services connected. The listener only
	 * refreshes currentLocation and does not trigger a sync.
	 */
	private void startPeriodicUpdatesForeground() {
		if (LocationUtils.servicesConnected(this)) {

			// mLocationRequest must already exist; initLocationService creates it before
			// connecting the client.
			mLocationClient.requestLocationUpdates(mLocationRequest,
					new LocationListener() {

						@Override
						public void onLocationChanged(Location location) {
							currentLocation = location;
						}
					});

			Log.d("CaldaRio", "startPeriodicUpdatesForeground");
		}
	}

	private void updateLocationRequestForeground() {
		// Asks for high-accuracy fixes at most once a minute (both intervals are 60000 ms), and
		// only after a movement of at least 5 metres.
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setSmallestDisplacement(5.0F);
		mLocationRequest.setInterval(60000L);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest
				.setFastestInterval(60000L);
	}

	/**
	 * Call this to initiate location service fetching i.e check whether old
	 * location service still connected or not and if not then make it
	 * reconnect.
	 */
	protected void initLocationService() {
		
		// An already connected client is reused and goes straight to processing; otherwise a new
		// request and client are built and connected.
		if (mLocationClient != null && mLocationClient.isConnected()) {
			Log.i("BaseActivity", "initLocationService: calling OnLocationServiceReturned");
			OnLocationServiceReturned();
		} else {
			updateLocationRequestForeground();
			Log.i("BaseActivity", "mLocationClient=null or not connected");
			
			// Both onConnected and onDisconnected call OnLocationServiceReturned, which checks
			// isConnected itself to choose its path.
			mLocationClient = new LocationClient(this,
					new GooglePlayServicesClient.ConnectionCallbacks() {

						@Override
						public void onDisconnected() {
							try {
								OnLocationServiceReturned();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onConnected(Bundle arg0) {
							try {
								OnLocationServiceReturned();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new GooglePlayServicesClient.OnConnectionFailedListener() {

						@Override
						public void onConnectionFailed(
								ConnectionResult connectionResult) {
							onLocationConnctionFailed(connectionResult);
						}
					});
			try {
				// connect is asynchronous; the outcome arrives later through the callbacks above,
				// not on this line.
				mLocationClient.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void onLocationConnctionFailed(ConnectionResult connectionResult) {
		// A resolvable failure opens the Play services resolution screen under request code 9000,
		// and onActivityResult picks that up. Otherwise an error dialog is shown and processing
		// continues without a location.
		if (connectionResult.hasResolution()) {
			try {
				connectionResult
						.startResolutionForResult(
								BaseActivity.this,
								9000);
			} catch (IntentSender.SendIntentException e) {
				// Log the error
				e.printStackTrace();
			}
		} else {
			LocationUtils.showErrorDialog(connectionResult.getErrorCode(),
					this);
			try {
				OnLocationServiceReturned();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The settings branch acts only on RESULT_SETTINGS_CHANGED and restarts PlaceListActivity
		// with "settings_changed". The 9000 branch calls OnLocationServiceReturned for any result
		// code and leaves it to check the connection.
		switch (requestCode) {
		case REQUEST_CODE_SETTINGS:
			switch (resultCode) {
			case RESULT_SETTINGS_CHANGED:
				if (mPane.isOpen()) {
					mPane.closePane();
				}
				Intent nIntent = new Intent(this, PlaceListActivity.class);
				Bundle nBundle = new Bundle();
				nBundle.putBoolean("settings_changed", true);
				nIntent.putExtras(nBundle);
				startActivity(nIntent);
				finish();
				break;
			}
			break;
		// Returned from the Google Play services connection resolution
		case 9000:
			switch (resultCode) {
			default:
				try {
					OnLocationServiceReturned();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Expects the saved latitude and longitude in preferences to parse as doubles, since
	 * Double.parseDouble throws NumberFormatException otherwise.
	 */
	private void OnLocationServiceReturned() {
		Log.i("BaseActivity", "OnLocationServiceReturned");
		if (mLocationClient != null && mLocationClient.isConnected()) {

			// Starts periodic updates on every connected pass before reading the last known fix.
			startPeriodicUpdatesForeground();
			currentLocation = mLocationClient.getLastLocation();
			if (currentLocation != null) {
				// The old and new positions are reduced to whole-degree cells with floor. For
				// example, 28.61 and 28.95 both become "28", while 29.02 becomes "29". Longitudes
				// 77.2 and 76.9 give "77" and "76", so they count as a change even though only 0.3
				// degrees apart.
				String oldLat = String.valueOf(Math.round(Math.floor(Double
						.parseDouble(mPrefUtils.getCurrentLatitude()))));
				String oldLong = String.valueOf(Math.round(Math.floor(Double
						.parseDouble(mPrefUtils.getCurrentLongitude()))));

				String newLat = String.valueOf(Math.round(Math
						.floor(currentLocation.getLatitude())));
				String newLong = String.valueOf(Math.round(Math
						.floor(currentLocation.getLongitude())));

				// The new coordinates are saved after the old cell has been read, so the
				// comparison below uses the previous values.
				mPrefUtils
						.setCurrentLatitude(String
								.valueOf(currentLocation.getLatitude()));
				mPrefUtils
						.setCurrentLongitude(String
								.valueOf(currentLocation.getLongitude()));

				// Passing true starts the full sync. That happens when the whole-degree cell
				// changed or a full sync is scheduled.
				if (!oldLat.equalsIgnoreCase(newLat)
						|| !oldLong.equalsIgnoreCase(newLong)
						|| SyncManager.isSyncIndiaSceduled(mPrefUtils)) {
					Log.i("BaseActivity",
							"OnLocationServiceReturned: latlong changed or sync india scheduled: calling decideOnLocationServiceReturned");
					decideOnLocationServiceReturned(true);
				}
			} else if (LocationUtils.getCurrenLocation(this) == null) {
				if (SyncManager.isSyncOtherDetailsSceduled(mPrefUtils)) {
					Log.i("BaseActivity",
							"OnLocationServiceReturned: currentLocation=null and other details sync scheduled: calling decideOnLocationServiceReturned");
					decideOnLocationServiceReturned(false);
				}
			}
		} else if (SyncManager.isSyncOtherDetailsSceduled(mPrefUtils)) {
			Log.i("BaseActivity",
					"OnLocationServiceReturned: mLocationClient=nullor not connected and other details sync scheduled: calling decideOnLocationServiceReturned");
			decideOnLocationServiceReturned(false);
		}
		// Runs on every path, so the address in the menu is refreshed whether or not a sync was
		// requested.
		callAddressFetchTask();
	}

	@Override
	protected void onResume() {
		// Clears the menu guard when the user returns to this screen, for example from
		// ChangeLocationActivity, so menu taps work again.
		isSlidingMenuClicked = false;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		try {
			// Disconnects a client that is either connected or still connecting; errors are
			// printed and do not stop the teardown.
			if (mLocationClient != null && (mLocationClient.isConnected() || mLocationClient.isConnecting()))
				mLocationClient.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Releases drawables under the content area; on failure only the message is logged.
			Utils.unbindDrawables(findViewById(R.id.home_rl_content));
			Log.e("BaseActivity", "UnbindDrawables");
		} catch (Exception e) {
			Log.e("BaseActivity: UnbindDrawables", String.valueOf(e.getLocalizedMessage()));
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// An open filter drop-down in the top bar is closed first. Otherwise exiting needs two
		// presses within 2000 ms, after which the posted runnable clears the flag.
		if (mTopBar != null && mTopBar.isFilterDropDownVisible) {
			mTopBar.animHideList();
		} else if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
		} else {
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Press Back again to quit", Toast.LENGTH_SHORT)
					.show();

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}
}
