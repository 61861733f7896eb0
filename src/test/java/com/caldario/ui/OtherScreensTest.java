/*
 * Covers the screens outside the directory lists: favourites, contact us, search with its results,
 * change location and the settings dialog. Each test begins with a fresh application from
 * TestSupport. Apart from the change-location test, each reaches its screen by tapping a
 * sliding-menu entry on the places home and building the activity from the intent the home
 * started. Results are read from started intents, views, PrefUtils values, database row counts and
 * the SyncManager status. Work posted to the main looper is run by idling it before views or
 * fragments are read.
 */
package com.caldario.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caldario.R;
import com.caldario.TestSupport;
import com.caldario.model.Guide;
import com.caldario.model.Hotel;
import com.caldario.sync.SyncManager;
import com.caldario.util.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = TestSupport.freshApp();
	}

	@Test
	public void favouritesShowWhatTheDetailScreensAddedAndOpenIt() throws Exception {
		PlaceListActivity home = TestSupport.startHome(app);
		// Six places on the home list; row 0 is the one made a favourite below.
		ListView places = TestSupport.rows(home, R.id.item_listview, 6);
		places.getAdapter().getView(0, null, places).performClick();
		PlaceDetailsActivity details = Robolectric
				.buildActivity(PlaceDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		details.findViewById(R.id.topbar_option_item_ll_favourite).performClick();
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The favourites screen is opened only after the condition on the selected favourite icon
		// holds, so the stored row is there to list.
		TestSupport.until(() -> details.findViewById(R.id.topbar_option_item_iv_favourite).isSelected());

		TestSupport.tapMenu(home, 0, R.id.slidingmenu_ll_favourites);
		FavouriteActivity favourites = Robolectric
				.buildActivity(FavouriteActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView rows = TestSupport.rows(favourites, R.id.favourite_listview, 1);
		// The places tab starts selected and shows the one favourite; the hotels tab has none and
		// shows the no_favourite_found message instead.
		assertTrue(favourites.findViewById(R.id.favourite_rl_tab_places).isSelected());
		assertEquals("Amber Fort", TestSupport.rowText(rows, 0, R.id.search_list_title));
		favourites.findViewById(R.id.favourite_rl_tab_hotels).performClick();
		assertTrue(favourites.findViewById(R.id.favourite_rl_tab_hotels).isSelected());
		assertEquals(app.getString(R.string.no_favourite_found), TestSupport.text(favourites, R.id.favourite_tv_message));
		// Switches back to the places tab so row 0 is the favourite place again before it is
		// clicked.
		favourites.findViewById(R.id.favourite_rl_tab_places).performClick();
		rows.getAdapter().getView(0, null, rows).performClick();
		assertEquals(PlaceDetailsActivity.class.getName(),
				shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void contactUsShowsTheOfficesGroupedByState() throws Exception {
		PlaceListActivity home = TestSupport.startHome(app);
		TestSupport.tapMenu(home, 0, R.id.slidingmenu_ll_contact_us);
		ContactActivity contact = Robolectric
				.buildActivity(ContactActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final ExpandableListView offices = (ExpandableListView) contact.findViewById(R.id.contact_exp_listview);
		// The group count is read only once the expandable list has an adapter, hence the
		// condition given to until.
		TestSupport.until(() -> offices.getExpandableListAdapter() != null);
		// Four state groups; group 1 is Kerala and its child 0 is the first office listed under
		// it.
		assertEquals(4, offices.getExpandableListAdapter().getGroupCount());
		View kerala = offices.getExpandableListAdapter().getGroupView(1, false, null, offices);
		assertEquals("Kerala", ((TextView) kerala.findViewById(R.id.contact_list_group_tv_title)).getText().toString());
		// The down indicator is checked on a group view built with the expanded flag set to true.
		offices.expandGroup(1);
		View group = offices.getExpandableListAdapter().getGroupView(1, true, null, offices);
		assertEquals(View.VISIBLE, group.findViewById(R.id.contact_list_group_view_indicator_down).getVisibility());
		View office = offices.getExpandableListAdapter().getChildView(1, 0, true, null, offices);
		assertEquals("Regional Office South",
				((TextView) office.findViewById(R.id.contact_list_office_name_value)).getText().toString());
	}

	@Test
	public void searchSendsTheCityAndCategoriesAndShowsTheResultTabs() throws Exception {
		PlaceListActivity home = TestSupport.startHome(app);
		TestSupport.tapMenu(home, 0, R.id.slidingmenu_ll_search);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		// With no city typed, the search shows a toast asking for a city and starts no activity.
		search.findViewById(R.id.search_button_tv).performClick();
		assertEquals(app.getString(R.string.alert_message_provide_city_name), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(search).getNextStartedActivity());

		((EditText) search.findViewById(R.id.search_search_by_city_dynamic)).setText("Jaipur");
		// After the travel option tab is tapped, the intent carries "0" for travel trades and "1"
		// for guides, both as strings.
		search.findViewById(R.id.search_travel_rl_option_tab).performClick();
		search.findViewById(R.id.search_button_tv).performClick();
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals("0", intent.getStringExtra(SearchActivity.BUNDLE_SEARCH_BY_TRAVEL_TRADE));
		assertEquals("1", intent.getStringExtra(SearchActivity.BUNDLE_SEARCH_BY_GUIDE));

		ActivityController<SearchResultActivity> screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
		SearchResultActivity results = screen.get();
		ListView rows = TestSupport.rows(results, R.id.search_result_listview, 2);
		assertEquals("Amber Fort", TestSupport.rowText(rows, 0, R.id.search_list_title));
		// The travel-trade result tab is gone, matching the "0" sent for it.
		assertEquals(View.GONE, results.findViewById(R.id.search_result_rl_tab_travel_trades).getVisibility());
		results.findViewById(R.id.search_result_rl_tab_hotels).performClick();
		rows = TestSupport.rows(results, R.id.search_result_listview, 2);
		rows.getAdapter().getView(0, null, rows).performClick();
		// Hotel rows pass the whole Hotel as the serializable "data" extra.
		Hotel hotel = (Hotel) shadowOf(results).getNextStartedActivity().getSerializableExtra("data");
		assertEquals("pink@guest.example", hotel.getEmail());
		// Pauses and resumes the result screen between tabs; the guide tab must still list its row
		// and open GuideDetailsActivity afterwards.
		screen.pause().resume();
		results.findViewById(R.id.search_result_rl_tab_guides).performClick();
		rows = TestSupport.rows(results, R.id.search_result_listview, 1);
		rows.getAdapter().getView(0, null, rows).performClick();
		Intent guide = shadowOf(results).getNextStartedActivity();
		assertEquals(GuideDetailsActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("Ravi", ((Guide) guide.getSerializableExtra("data")).getFirstName());

		// With the active network info cleared, a second result screen built from the same intent
		// shows no_data_found on the hotels tab.
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		SearchResultActivity offline = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		offline.findViewById(R.id.search_result_rl_tab_hotels).performClick();
		assertEquals(app.getString(R.string.no_data_found), TestSupport.text(offline, R.id.search_result_tv_message));
	}

	@Test
	public void changeLocationFetchesStatesAndAChosenStateRestartsThePlacesWithItsSync() throws Exception {
		// Built with no intent, since this test opens the location screen directly.
		ChangeLocationActivity change = Robolectric.buildActivity(ChangeLocationActivity.class).setup().get();
		final Spinner states = (Spinner) change.findViewById(R.id.settings_spinner);
		// Five states in the spinner; the GPS box starts checked and is cleared before a state is
		// picked.
		TestSupport.until(() -> states.getAdapter() != null && states.getAdapter().getCount() == 5);
		assertTrue(((CheckBox) change.findViewById(R.id.chkbox_prefer_gps)).isChecked());
		((CheckBox) change.findViewById(R.id.chkbox_prefer_gps)).setChecked(false);
		assertEquals("Maharashtra", states.getAdapter().getItem(3));
		// Position 3 is Maharashtra; idling the looper lets the selection take effect before OK,
		// after which the result code is RESULT_SETTINGS_CHANGED and PrefUtils holds SYNC_BY_STATE
		// with state id "3".
		states.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		change.findViewById(R.id.settings_btn_tv_ok).performClick();
		assertEquals(BaseActivity.RESULT_SETTINGS_CHANGED, shadowOf(change).getResultCode());
		PrefUtils prefs = new PrefUtils(app);
		assertEquals(PrefUtils.SYNC_BY_STATE, prefs.getDefaultSyncType());
		assertEquals("3", prefs.getPreferedStateIdToSync());

		// A home built after the save lists two places and names Maharashtra in the menu.
		PlaceListActivity home = Robolectric.buildActivity(PlaceListActivity.class).setup().get();
		TestSupport.rows(home, R.id.item_listview, 2);
		assertEquals("Maharashtra", TestSupport.text(home, R.id.slidingmenu_tv_my_location));
		TestSupport.tapMenu(home, 0, R.id.slidingmenu_ll_change_location);
		Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(ChangeLocationActivity.class.getName(), asked.getComponent().getClassName());
		// Hands the settings-changed result back to the home, which answers by starting a new
		// intent with settings_changed set; the rebuilt list comes from that intent.
		shadowOf(home).receiveResult(asked, BaseActivity.RESULT_SETTINGS_CHANGED, null);
		Intent restart = shadowOf(home).getNextStartedActivity();
		assertTrue(restart.getBooleanExtra("settings_changed", false));
		PlaceListActivity maharashtra = Robolectric.buildActivity(PlaceListActivity.class, restart).setup().get();
		ListView rows = TestSupport.rows(maharashtra, R.id.item_listview, 2);
		assertEquals("Gateway of India", TestSupport.rowText(rows, 0, R.id.places_list_title));
	}

	@Test
	public void settingsShowTheLastUpdateClearAllDataAndUpdateAllData() throws Exception {
		PlaceListActivity home = TestSupport.startHome(app);
		TestSupport.tapMenu(home, 0, R.id.slidingmenu_ll_settings);
		// Showing a dialog fragment commits its transaction asynchronously, so the main looper is
		// idled before the fragment is looked up by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		SettingsDialogFragment settings = (SettingsDialogFragment) home.getSupportFragmentManager()
				.findFragmentByTag("settings_dialog");
		View dialog = settings.getView();
		// The last-update line fills the last_update_time format with today's date, written in
		// English as "MMMM dd, yyyy".
		String today = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(new Date());
		assertEquals(String.format(app.getString(R.string.last_update_time), today),
				((TextView) dialog.findViewById(R.id.new_settings_tv_last_update_time)).getText().toString());

		// Update all data starts a new home with settings_changed_refresh. Right after that home
		// is built, the sync status is SYNC_SYNCING. Once it returns to SYNC_NOT_SYNCING and the
		// looper idles, the menu holds four place types.
		dialog.findViewById(R.id.new_settings_tv_update_all_data).performClick();
		Intent refresh = shadowOf(home).getNextStartedActivity();
		assertTrue(refresh.getBooleanExtra("settings_changed_refresh", false));
		PlaceListActivity refreshed = Robolectric.buildActivity(PlaceListActivity.class, refresh).setup().get();
		assertEquals(SyncManager.SYNC_SYNCING, SyncManager.getInstance(app).getCurrentSyncStatus());
		TestSupport.until(() -> SyncManager.getInstance(app).getCurrentSyncStatus() == SyncManager.SYNC_NOT_SYNCING);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, ((LinearLayout) refreshed.findViewById(R.id.slidingmenu_ll_places_container)).getChildCount());

		TestSupport.tapMenu(refreshed, 0, R.id.slidingmenu_ll_settings);
		shadowOf(Looper.getMainLooper()).idle();
		settings = (SettingsDialogFragment) refreshed.getSupportFragmentManager().findFragmentByTag("settings_dialog");
		// Clear all data asks first. Confirming it empties PLACE and STATE and resets the India
		// sync timestamp to "0". It also finishes the screen after starting a new one with
		// settings_changed.
		settings.getView().findViewById(R.id.new_settings_tv_clear_all_data).performClick();
		assertEquals(app.getString(R.string.clear_data_alert_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		TestSupport.until(() -> refreshed.isFinishing());
		assertEquals(0, TestSupport.count(app, "SELECT * FROM PLACE"));
		assertEquals(0, TestSupport.count(app, "SELECT * FROM STATE"));
		assertEquals("0", new PrefUtils(app).getServerTimeStampForSyncIndia());
		assertTrue(shadowOf(refreshed).getNextStartedActivity().getBooleanExtra("settings_changed", false));
	}
}
