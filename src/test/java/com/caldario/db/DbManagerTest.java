/*
 * Tests the database layer in two ways: DbAsyncHelper calls, whose listener results land in an
 * AtomicReference that TestSupport.until polls, and direct DbManager calls that return at once.
 * Each test reuses ids such as p1 and expects empty tables at its start, which holds because each
 * test gets a new application. The place helper fixes state 5 and region 1, and the tests change
 * only what a case needs.
 */
package com.caldario.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.caldario.AppController;
import com.caldario.TestSupport;
import com.caldario.model.BaseObject;
import com.caldario.model.BaseObjectList;
import com.caldario.model.Place;
import com.caldario.model.SearchObject;
import com.caldario.model.TravelTrade;
import com.caldario.util.PrefUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

	/**
	 * The application Robolectric creates for this test, used as the context by every call.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void appStartCreatesTheEightTables() {
		// Robolectric instantiates the manifest's application class, so AppController's startup
		// has already run when the tables are queried.
		assertTrue(context instanceof AppController);
		DbHelper helper = new DbHelper(context);
		helper.openDataBase();
		// Counts only the eight names in the IN list, so 8 means all of them exist, whatever other
		// tables there are.
		Cursor cursor = helper.MyDB().rawQuery(
				"SELECT name FROM sqlite_master WHERE type = 'table' AND name IN ('PLACE', 'HOTEL', 'TRAVEL_TRADE', "
						+ "'GUIDE', 'CONTACT_US', 'STATE', 'LANGUAGE', 'FAVOURITES')", null);
		assertEquals(8, cursor.getCount());
		cursor.close();
		helper.close();
	}

	@Test
	public void favouriteAddCheckListRemove() throws Exception {
		Place place = place("p1", "Red Fort", "Delhi");
		// Typed Object because the listener delivers either a Boolean or an Exception; null means
		// no answer yet.
		final AtomicReference<Object> result = new AtomicReference<Object>();

		DbAsyncHelper.getInstance().addToFavourite(context, place, true, favouriteListener(result));
		TestSupport.until(() -> result.get() != null);
		// Expecting TRUE also proves that no exception came through the other callback.
		assertEquals(Boolean.TRUE, result.get());

		assertEquals(Boolean.TRUE, checkFavourite(place));

		SearchObject favourites = fetchFavourites();
		assertEquals(1, favourites.getPlaceList().size());
		assertEquals("Red Fort", ((Place) favourites.getPlaceList().get(0)).getName());
		// A category with no favourites comes back as null, not as an empty list.
		assertNull(favourites.getHotelList());

		// Must be cleared, or until would return at once on the earlier TRUE.
		result.set(null);
		DbAsyncHelper.getInstance().removeFromFavourite(context, place, false, favouriteListener(result));
		TestSupport.until(() -> result.get() != null);
		assertEquals(Boolean.FALSE, checkFavourite(place));
		// Once its last entry is removed, the place category is null again.
		assertNull(fetchFavourites().getPlaceList());
	}

	@Test
	public void travelTradeFromSearchKeepsItsFieldsInFavourites() throws Exception {
		TravelTrade trade = new TravelTrade();
		trade.setTravelTradeId("t9");
		trade.setName("Sky Tours");
		trade.setCity("Jaipur");
		trade.setState("Rajasthan");
		trade.setContactNo("0141 222");
		trade.setEmail("sky@example.com");
		trade.setWebsite("http://sky.example");
		final AtomicReference<Object> result = new AtomicReference<Object>();
		DbAsyncHelper.getInstance().addToFavourite(context, trade, true, favouriteListener(result));
		TestSupport.until(() -> result.get() != null);

		// Reads the favourite back from storage to show that city, state, email and website
		// survive the round trip.
		TravelTrade stored = (TravelTrade) fetchFavourites().getTravelTradeList().get(0);
		assertEquals("Jaipur", stored.getCity());
		assertEquals("Rajasthan", stored.getState());
		assertEquals("sky@example.com", stored.getEmail());
		assertEquals("http://sky.example", stored.getWebsite());
	}

	@Test
	public void placeListFetchIsScopedByStateAndFilteredByCity() throws Exception {
		DbHelper helper = new DbHelper(context);
		DbManager.getInstance().insertItemIfNotExist(helper, place("p1", "Red Fort", "Delhi"));
		DbManager.getInstance().insertItemIfNotExist(helper, place("p2", "Hawa Mahal", "Jaipur"));
		Place otherState = place("p3", "Charminar", "Hyderabad");
		// State 9 differs from the 5 that place sets, so this row must stay out of the
		// state-scoped fetch.
		otherState.setStateId("9");
		DbManager.getInstance().insertItemIfNotExist(helper, otherState);
		PrefUtils prefs = new PrefUtils(context);
		// Sync by state with state 5 scopes the fetch to p1 and p2.
		prefs.setDefaultSyncType(PrefUtils.SYNC_BY_STATE);
		prefs.setPreferedStateIdToSync("5");

		// With no category and no type, p1 and p2 come back and p3 is left out.
		assertEquals(2, fetch(19, null, null).getDataList().size());
		// The type argument is matched against the city: Delhi's p1 drops out and Jaipur's p2
		// stays.
		ArrayList<BaseObject> jaipur = fetch(19, null, "Jaipur").getDataList();
		assertEquals(1, jaipur.size());
		assertEquals("Hawa Mahal", ((Place) jaipur.get(0)).getName());
	}

	@Test
	public void sameIdInsertedTwiceIsStoredOnce() throws Exception {
		DbHelper helper = new DbHelper(context);
		// A new row returns a positive id; the same id again, even with another name, is refused
		// with -1.
		assertTrue(DbManager.getInstance().insertItemIfNotExist(helper, place("p1", "Red Fort", "Delhi")) > 0);
		assertEquals(-1, DbManager.getInstance().insertItemIfNotExist(helper, place("p1", "Other", "Delhi")));
		// Inserting into PLACE does not by itself mark the item as a favourite.
		assertFalse(DbManager.getInstance().checkFavourite(helper, "p1", "PLACE"));
	}

	private static Place place(String id, String name, String city) {
		Place place = new Place();
		place.setPlaceId(id);
		place.setName(name);
		place.setCityName(city);
		place.setStateId("5");
		place.setRegionId("1");
		place.setTypeName("Monument");
		return place;
	}

	private BaseObjectList fetch(int viewType, String category, String type) throws Exception {
		final AtomicReference<BaseObjectList> list = new AtomicReference<BaseObjectList>();
		// The failure callback throws when it runs during until's idling, so the test fails right
		// away instead of timing out.
		DbAsyncHelper.getInstance().getDataList(context, viewType, category, type, new DbFetchTask.DataFetchListener() {
			@Override
			public void OnDataFetchSuccess(BaseObjectList baseObjectList) {
				list.set(baseObjectList);
			}

			@Override
			public void OnDataFetchFailed(Exception e) {
				throw new AssertionError(e);
			}
		});
		TestSupport.until(() -> list.get() != null);
		return list.get();
	}

	/**
	 * Returns a boxed Boolean so that null can mean the check has not answered yet.
	 */
	private Boolean checkFavourite(BaseObject item) throws Exception {
		final AtomicReference<Boolean> checked = new AtomicReference<Boolean>();
		DbAsyncHelper.getInstance().checkIsFavourite(context, item, new CheckFavouriteTask.FavouriteChecker() {
			@Override
			public void OnCheck(boolean isFavourite) {
				checked.set(isFavourite);
			}

			@Override
			public void OnCheck(Exception e) {
				throw new AssertionError(e);
			}
		});
		TestSupport.until(() -> checked.get() != null);
		return checked.get();
	}

	private SearchObject fetchFavourites() throws Exception {
		final AtomicReference<SearchObject> favourites = new AtomicReference<SearchObject>();
		DbAsyncHelper.getInstance().getFavouriteList(context, new FavouritesFetchTask.FavouritesFetchListener() {
			@Override
			public void OnFavouritesFetchFailed(Exception ex) {
				throw new AssertionError(ex);
			}

			@Override
			public void OnFavouritesFetchSuccess(SearchObject searchObject) {
				favourites.set(searchObject);
			}
		});
		TestSupport.until(() -> favourites.get() != null);
		return favourites.get();
	}

	private static FavouriteTask.FavouriteTaskListener favouriteListener(final AtomicReference<Object> result) {
		return new FavouriteTask.FavouriteTaskListener() {
			@Override
			public void OnFavouriteTaskComplete(Exception ex) {
				result.set(ex);
			}

			@Override
			public void OnFavouriteTaskComplete(boolean isSuccess) {
				result.set(isSuccess);
			}
		};
	}
}
