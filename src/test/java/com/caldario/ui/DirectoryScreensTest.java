/*
 * Drives the hotel, travel-trade and guide directory screens end to end under Robolectric, each
 * time starting from the places home screen that TestSupport builds on a fresh application. Each
 * walk taps a sliding-menu entry and builds the list activity from the intent the home screen
 * started. It then narrows the list with entry 1 of the filter popup, opens the one remaining row
 * and exercises the detail screen's actions. Actions that ask first are confirmed with the
 * positive button of the latest alert dialog. Their results are checked as started intents,
 * contact-provider rows or row counts in the FAVOURITES table.
 */
package com.caldario.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.ListView;

import com.caldario.R;
import com.caldario.TestSupport;
import com.caldario.util.FakeContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DirectoryScreensTest {

	/**
	 * Set before every test from TestSupport.freshApp and passed to TestSupport.count for the
	 * database checks.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = TestSupport.freshApp();
	}

	@Test
	public void hotelCategoryFromTheMenuWithTypeFilterAndDetails() throws Exception {
		PlaceListActivity home = TestSupport.startHome(app);
		// Passes the hotels section id and then its star-category entry; the started intent
		// carries the category as the hotel_category extra, which the list screen shows as its
		// title.
		TestSupport.tapMenu(home, R.id.slidingmenu_ll_hotels, R.id.slidingmenu_ll_hotels_star);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals("Star Category Hotel", intent.getStringExtra("hotel_category"));

		HotelListActivity hotels = Robolectric.buildActivity(HotelListActivity.class, intent).setup().get();
		assertEquals("Star Category Hotel", TestSupport.text(hotels, R.id.topbar_title));
		// The last argument of rows is the row count this test expects: two hotels before any
		// filter, one after entry 1 of the type filter is chosen.
		ListView rows = TestSupport.rows(hotels, R.id.item_listview, 2);
		assertEquals("Connaught Inn", TestSupport.rowText(rows, 0, R.id.places_list_title));
		ListView types = (ListView) hotels.findViewById(R.id.filter_item_listview);
		assertEquals("Five Star", TestSupport.rowText(types, 1, R.id.filter_popup_tv_type_title));
		hotels.findViewById(R.id.topbar_option_item_ll_filter).performClick();
		// Clicks a view fetched from the adapter rather than one laid out on screen, so the click
		// handler the adapter attaches is what narrows the list from two rows to one.
		types.getAdapter().getView(1, null, types).performClick();
		rows = TestSupport.rows(hotels, R.id.item_listview, 1);
		rows.getAdapter().getView(0, null, rows).performClick();

		// The details intent is the next one the hotel list started, which is the one the row
		// click produced.
		HotelDetailsActivity details = Robolectric
				.buildActivity(HotelDetailsActivity.class, shadowOf(hotels).getNextStartedActivity()).setup().get();
		assertEquals("Imperial Grand", TestSupport.text(details, R.id.topbar_title));
		// The type field joins the category and the chosen type, one per line.
		assertEquals("Star Category Hotel\nFive Star", TestSupport.text(details, R.id.hotel_details_tv_type_value));
		assertEquals("1 Janpath, by the nullah", TestSupport.text(details, R.id.hotel_details_tv_address_value));
		details.findViewById(R.id.hotel_details_tv_website_value).performClick();
		// Website and share go through a chooser, so chosen unwraps the inner intent; the call
		// below starts its dial intent directly once the dialog is confirmed.
		assertEquals("http://imperial.example", chosen(details).getDataString());
		details.findViewById(R.id.details_btn_call).performClick();
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:011 2334 1234", shadowOf(details).getNextStartedActivity().getDataString());
		details.findViewById(R.id.topbar_option_item_ll_share).performClick();
		assertTrue(chosen(details).getStringExtra(Intent.EXTRA_TEXT).startsWith("Imperial Grand\n"));
		// The first count pins the new row to table HOTEL and id 201, the hotel opened here;
		// removing it again must leave FAVOURITES empty.
		toggleFavourite(details, true);
		assertEquals(1, TestSupport.count(app, "SELECT * FROM FAVOURITES WHERE TABLE_NAME = 'HOTEL' AND FAVOURITES_ID = '201'"));
		toggleFavourite(details, false);
		assertEquals(0, TestSupport.count(app, "SELECT * FROM FAVOURITES"));
	}

	@Test
	public void travelTradeCategoryWithCityFilterAndDetails() throws Exception {
		PlaceListActivity home = TestSupport.startHome(app);
		// Opens the inbound tour operator entry under travel trades; this list is filtered by city
		// instead of by type.
		TestSupport.tapMenu(home, R.id.slidingmenu_ll_travel_trades, R.id.slidingmenu_ll_travel_trades_inbound_tour_op);
		TravelTradeListActivity trades = Robolectric
				.buildActivity(TravelTradeListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView rows = TestSupport.rows(trades, R.id.item_listview, 3);
		ListView cities = (ListView) trades.findViewById(R.id.filter_item_listview);
		// Filter entry 1 is Jaipur, and choosing it leaves one of the three trades.
		assertEquals("Jaipur", TestSupport.rowText(cities, 1, R.id.filter_popup_tv_type_title));
		trades.findViewById(R.id.topbar_option_item_ll_filter).performClick();
		cities.getAdapter().getView(1, null, cities).performClick();
		rows = TestSupport.rows(trades, R.id.item_listview, 1);
		assertEquals("Desert Trails", TestSupport.rowText(rows, 0, R.id.places_list_title));
		rows.getAdapter().getView(0, null, rows).performClick();

		TravelTradeDetailsActivity details = Robolectric
				.buildActivity(TravelTradeDetailsActivity.class, shadowOf(trades).getNextStartedActivity()).setup().get();
		assertEquals("Jaipur", TestSupport.text(details, R.id.travel_details_tv_city_value));
		assertEquals("Rajasthan", TestSupport.text(details, R.id.travel_details_tv_state_value));
		details.findViewById(R.id.details_btn_mail).performClick();
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("mailto:trails@desert.example", chosen(details).getDataString());
		// Registers the contacts provider under the contacts authority just before the
		// add-to-contact click, so the insert reaches a provider whose dataRows the test can read;
		// row 0 carries the name in DATA1.
		FakeContactsProvider contacts = Robolectric.setupContentProvider(FakeContactsProvider.class,
				ContactsContract.AUTHORITY);
		details.findViewById(R.id.details_btn_add_to_contact).performClick();
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Desert Trails", contacts.dataRows.get(0).getAsString(ContactsContract.Data.DATA1));
		toggleFavourite(details, true);
		assertEquals(1, TestSupport.count(app, "SELECT * FROM FAVOURITES WHERE TABLE_NAME = 'TRAVEL_TRADE'"));
	}

	@Test
	public void guidesWithLanguageFilterAndDetails() throws Exception {
		PlaceListActivity home = TestSupport.startHome(app);
		// 0 takes the place of the section id the other walks pass before their entry.
		TestSupport.tapMenu(home, 0, R.id.slidingmenu_ll_guides);
		GuideListActivity guides = Robolectric
				.buildActivity(GuideListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// Unlike the hotel list, the guide list's title comes from a string resource rather than
		// from an extra.
		assertEquals(app.getString(R.string.title_guide_list), TestSupport.text(guides, R.id.topbar_title));
		TestSupport.rows(guides, R.id.item_listview, 3);
		ListView languages = (ListView) guides.findViewById(R.id.filter_item_listview);
		// Entry 1 of the language filter is French, which leaves one of the three guides.
		assertEquals("French", TestSupport.rowText(languages, 1, R.id.filter_popup_tv_type_title));
		guides.findViewById(R.id.topbar_option_item_ll_filter).performClick();
		languages.getAdapter().getView(1, null, languages).performClick();
		ListView rows = TestSupport.rows(guides, R.id.item_listview, 1);
		assertEquals("Pierre Kumar", TestSupport.rowText(rows, 0, R.id.places_list_title));
		rows.getAdapter().getView(0, null, rows).performClick();

		GuideDetailsActivity details = Robolectric
				.buildActivity(GuideDetailsActivity.class, shadowOf(guides).getNextStartedActivity()).setup().get();
		assertEquals(app.getString(R.string.guide_details_topbar_title), TestSupport.text(details, R.id.topbar_title));
		// The guide's languages are joined by a comma with no space, and the share text carries
		// that same string.
		assertEquals("French,English", TestSupport.text(details, R.id.guide_details_tv_language_value));
		details.findViewById(R.id.details_btn_call).performClick();
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:98100 00002", shadowOf(details).getNextStartedActivity().getDataString());
		details.findViewById(R.id.topbar_option_item_ll_share).performClick();
		assertTrue(chosen(details).getStringExtra(Intent.EXTRA_TEXT).contains("French,English"));
		toggleFavourite(details, true);
		assertEquals(1, TestSupport.count(app, "SELECT * FROM FAVOURITES WHERE TABLE_NAME = 'GUIDE'"));
	}

	@Test
	public void categoryMissingFromTheExtrasClosesWithItsMessage() {
		// Built with no intent, so the category extra is absent; the list is finishing right after
		// setup and its toast fills the invalid_category format with the singular hotel word.
		HotelListActivity hotels = Robolectric.buildActivity(HotelListActivity.class).setup().get();
		assertTrue(hotels.isFinishing());
		assertEquals(String.format(app.getString(R.string.invalid_category), app.getString(R.string.hotel_singular)),
				ShadowToast.getTextOfLatestToast());
		TravelTradeListActivity trades = Robolectric.buildActivity(TravelTradeListActivity.class).setup().get();
		// The travel-trade list finishes the same way; its toast is not checked.
		assertTrue(trades.isFinishing());
	}

	/**
	 * Clicks the favourite option, confirms the alert, then gives TestSupport.until the condition
	 * that the icon's selected state equals the expected value.
	 */
	private static void toggleFavourite(Activity details, final boolean selected) throws Exception {
		details.findViewById(R.id.topbar_option_item_ll_favourite).performClick();
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		final ImageView icon = (ImageView) details.findViewById(R.id.topbar_option_item_iv_favourite);
		TestSupport.until(() -> icon.isSelected() == selected);
	}

	/**
	 * Consumes the next intent the activity started, checks that it is a chooser and returns the
	 * intent wrapped in its EXTRA_INTENT.
	 */
	private static Intent chosen(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
