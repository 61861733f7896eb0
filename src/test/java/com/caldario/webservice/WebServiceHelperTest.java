package com.caldario.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.caldario.StubServer;
import com.caldario.TestSupport;
import com.caldario.model.Guide;
import com.caldario.model.Hotel;
import com.caldario.model.SearchObject;
import com.caldario.util.StringUtility;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebServiceHelperTest {

	@Test
	public void searchReturnsTheListsOfTheCityAsked() throws Exception {
		StubServer.start();
		SearchObject all = search("Jaipur", "0", "0", "0", "0", "");
		assertEquals(2, all.getPlaceList().size());
		assertEquals(2, all.getHotelList().size());
		assertEquals(1, all.getTravelTradeList().size());
		assertEquals(1, all.getGuideList().size());
		assertEquals("Ravi", ((Guide) all.getGuideList().get(0)).getFirstName());
		assertEquals("403", ((Guide) all.getGuideList().get(0)).getGuideId());

		SearchObject hotels = search("delhi", "0", "0", "1", "0", "");
		assertNull(hotels.getPlaceList());
		assertEquals(3, hotels.getHotelList().size());
		assertEquals("Delhi", ((Hotel) hotels.getHotelList().get(0)).getCity());

		SearchObject frenchGuides = search("Delhi", "0", "1", "0", "0", "French");
		assertEquals(1, frenchGuides.getGuideList().size());
		assertEquals("Pierre", ((Guide) frenchGuides.getGuideList().get(0)).getFirstName());
	}

	private SearchObject search(String city, String place, String guide, String hotel, String travelTrade,
			String language) throws Exception {
		final AtomicReference<Object> result = new AtomicReference<Object>();
		WebServiceHelper.getInstance().search(RuntimeEnvironment.getApplication(), null,
				StringUtility.getEncodedstringISO(city), place, guide, hotel, travelTrade, language,
				new RequestTask.ResponseCallBack() {
					@Override
					public void OnRequestSuccess(String response) {
					}

					@Override
					public void OnRequestSuccess(SearchObject searchObject) {
						result.set(searchObject);
					}

					@Override
					public void OnRequestFailed(Exception e) {
						result.set(e);
					}
				});
		TestSupport.until(() -> result.get() != null);
		return (SearchObject) result.get();
	}
}
