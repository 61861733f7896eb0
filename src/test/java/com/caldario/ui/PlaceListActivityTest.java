/*
 * Tests the startup path and the places list: the splash delay and its lifecycle, the
 * enable-location prompt, location-client teardown, the sliding menu, the city filter, place
 * details and the back-twice exit. Device location is set through TestSupport.setDeviceLocation,
 * with GPS on or off, before the activity under test is built. Time-based behaviour is driven by
 * idling the Robolectric main looper for fixed durations, and later results are read through
 * TestSupport.until. The remaining tests start from TestSupport.startHome and expect its list to
 * hold six places.
 */
package com.caldario.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.R;
import com.caldario.TestSupport;
import com.caldario.model.Place;
import com.caldario.util.PrefUtils;
import com.caldario.view.PlaceTypeView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlaceListActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = TestSupport.freshApp();
	}

	@Test
	public void splashLeadsToThePlacesListFilledByTheFirstSync() throws Exception {
		// Coordinates 26.9, 75.8 with GPS on; the test later expects the latitude stored as the
		// string "26.9" and the region id as "1".
		TestSupport.setDeviceLocation(app, 26.9, 75.8, true);
		ActivityController<SplashScreen> screen = Robolectric.buildActivity(SplashScreen.class).setup();
		SplashScreen splash = screen.get();
		// Leaving during the delay opens nothing; coming back opens the list once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One second in, the splash is paused and stopped; two more seconds, three in all, still
		// start nothing.
		screen.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Two seconds after restart and resume produce exactly one list intent, a second read
		// finds none, and the splash is finishing.
		screen.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(PlaceListActivity.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());

		final PlaceListActivity list = Robolectric.buildActivity(PlaceListActivity.class, next).setup().get();
		// Six places, with Amber Fort at row 0 and Red Fort at row 5.
		ListView rows = TestSupport.rows(list, R.id.item_listview, 6);
		assertEquals("Amber Fort", TestSupport.rowText(rows, 0, R.id.places_list_title));
		assertEquals("Red Fort", TestSupport.rowText(rows, 5, R.id.places_list_title));
		assertEquals(app.getString(R.string.title_place_of_interest_list), TestSupport.text(list, R.id.topbar_title));
		PrefUtils prefs = new PrefUtils(app);
		assertEquals("26.9", prefs.getCurrentLatitude());
		assertEquals("1", prefs.getCurrentRegionId());
		// The location label and the store links are read through until; both links must begin
		// with the caldario.stub.url system property followed by "/s/".
		TestSupport.until(() -> TestSupport.text(list, R.id.slidingmenu_tv_my_location).equals("Jaipur, Rajasthan, India"));
		TestSupport.until(() -> prefs.getPlayStoreLink().startsWith(System.getProperty("caldario.stub.url") + "/s/"));
		assertTrue(prefs.getAppStoreLink().startsWith(System.getProperty("caldario.stub.url") + "/s/"));
	}

	@Test
	public void withGpsOffTheSplashAsksToEnableLocation() {
		// With GPS off the splash shows the enable_location_service alert; its positive button
		// starts the system location settings from the application context.
		TestSupport.setDeviceLocation(app, 26.9, 75.8, false);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.enable_location_service), shadowOf(dialog).getMessage().toString());
		TestSupport.click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// Pressing the negative button on the latest dialog moves on to PlaceListActivity.
		assertEquals(PlaceListActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void closedWhileTheLocationClientConnectsItAsksForNoUpdates() {
		TestSupport.setDeviceLocation(app, 26.9, 75.8, true);
		// Creates and destroys the list without resuming it, then idles the looper so posted
		// callbacks run; no location update listener may remain registered.
		Robolectric.buildActivity(PlaceListActivity.class).create().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		assertEquals(0, shadowOf(locations).getRequestLocationUpdateListeners().size());
	}

	@Test
	public void slidingMenuExpandsWithTheCategoriesAndOpensAPlaceType() throws Exception {
		PlaceListActivity list = TestSupport.startHome(app);
		// The home button opens the sliding pane; TestSupport.settle is given the root view before
		// isOpen is read.
		SlidingPaneLayout pane = (SlidingPaneLayout) list.findViewById(R.id.home_sliding_pane);
		list.findViewById(R.id.topbar_home).performClick();
		TestSupport.settle(pane.getRootView());
		assertTrue(pane.isOpen());

		// Expanding hotels shows the star and restaurant entries while apartments stay gone.
		list.findViewById(R.id.slidingmenu_ll_hotels).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.slidingmenu_ll_hotels_expand).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.slidingmenu_ll_hotels_star).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.slidingmenu_ll_hotels_resturant).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.slidingmenu_ll_hotels_apartment).getVisibility());

		list.findViewById(R.id.slidingmenu_ll_places_of_interest).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.slidingmenu_ll_places_expand).getVisibility());
		LinearLayout types = (LinearLayout) list.findViewById(R.id.slidingmenu_ll_places_container);
		// Four place-type views with Monument at child 1; clicking it starts a new list with
		// place_type "Monument" and finishes this one.
		assertEquals(4, types.getChildCount());
		PlaceTypeView monument = (PlaceTypeView) types.getChildAt(1);
		assertEquals("Monument", monument.getType());
		monument.performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("Monument", next.getStringExtra("place_type"));
		assertTrue(list.isFinishing());

		PlaceListActivity monuments = Robolectric.buildActivity(PlaceListActivity.class, next).setup().get();
		assertEquals("Monument", TestSupport.text(monuments, R.id.topbar_title));
		// The Monument list shows two places.
		ListView rows = TestSupport.rows(monuments, R.id.item_listview, 2);
		assertEquals("Qutub Minar", TestSupport.rowText(rows, 0, R.id.places_list_title));
	}

	@Test
	public void cityFilterNarrowsTheList() throws Exception {
		PlaceListActivity list = TestSupport.startHome(app);
		// The filter box becomes visible with three cities, and entry 1 narrows the list to two
		// places.
		list.findViewById(R.id.topbar_option_item_ll_filter).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.filter_rl_box).getVisibility());
		ListView cities = (ListView) list.findViewById(R.id.filter_item_listview);
		assertEquals(3, cities.getAdapter().getCount());
		cities.getAdapter().getView(1, null, cities).performClick();
		ListView rows = TestSupport.rows(list, R.id.item_listview, 2);
		assertEquals("Amber Fort", TestSupport.rowText(rows, 0, R.id.places_list_title));
		assertEquals("Hawa Mahal", TestSupport.rowText(rows, 1, R.id.places_list_title));
	}

	@Test
	public void placeOpensItsDetailsWithImageLocateAndFavourite() throws Exception {
		PlaceListActivity list = TestSupport.startHome(app);
		ListView rows = TestSupport.rows(list, R.id.item_listview, 6);
		rows.getAdapter().getView(0, null, rows).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		// Rows pass the whole Place as the serializable "data" extra.
		assertEquals("Amber Fort", ((Place) intent.getSerializableExtra("data")).getName());

		final PlaceDetailsActivity details = Robolectric.buildActivity(PlaceDetailsActivity.class, intent).setup()
				.get();
		assertEquals("Amber Fort", TestSupport.text(details, R.id.topbar_title));
		assertEquals("A hilltop fort of pale yellow and pink sandstone.", TestSupport.text(details, R.id.place_details_tv_place_desc));
		final ImageView image = (ImageView) details.findViewById(R.id.place_details_iv_place_image);
		// Once the image view has a drawable, the progress view is gone.
		TestSupport.until(() -> image.getDrawable() != null);
		assertEquals(View.GONE, details.findViewById(R.id.place_details_progress).getVisibility());

		details.findViewById(R.id.place_details_tv_locate).performClick();
		Intent map = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The query is the place name with its space encoded as %20, then a comma, a raw space and
		// the state.
		assertEquals("http://maps.google.com/search?q=Amber%20Fort, Rajasthan", map.getDataString());

		final ImageView favourite = (ImageView) details.findViewById(R.id.topbar_option_item_iv_favourite);
		details.findViewById(R.id.topbar_option_item_ll_favourite).performClick();
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		TestSupport.until(() -> favourite.isSelected());
		// The place is stored with FAVOURITES_ID 105; a second confirmed click removes it and the
		// table is empty again.
		assertEquals(1, TestSupport.count(app, "SELECT * FROM FAVOURITES WHERE FAVOURITES_ID = '105'"));
		details.findViewById(R.id.topbar_option_item_ll_favourite).performClick();
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		TestSupport.until(() -> !favourite.isSelected());
		assertEquals(0, TestSupport.count(app, "SELECT * FROM FAVOURITES"));
	}

	@Test
	public void backTwiceQuits() throws Exception {
		PlaceListActivity list = TestSupport.startHome(app);
		// The first back press leaves the list open; only the second finishes it.
		list.onBackPressed();
		assertFalse(list.isFinishing());
		list.onBackPressed();
		assertTrue(list.isFinishing());
	}
}
