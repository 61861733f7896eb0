/*
 * Runs one remote call off the main thread and reports the outcome to a ResponseCallBack on the
 * main thread. doInBackground picks the RequestClient call from the ApiType. Sync and
 * other-details results pass through as strings, while a search response is parsed into the shared
 * SearchObject. Any exception during the call or parsing is stored and turns the whole result into
 * OnRequestFailed. A task instance runs once, as AsyncTask requires.
 */
package com.caldario.webservice;

import android.os.AsyncTask;
import android.util.Log;

import com.caldario.model.Guide;
import com.caldario.model.Hotel;
import com.caldario.model.Place;
import com.caldario.model.SearchObject;
import com.caldario.model.TravelTrade;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<Void, Void, String> {

	private ApiType mApiType;
	/**
	 * Set on the background thread and read in onPostExecute. Non-null means failure, regardless
	 * of any result.
	 */
	private Exception mException = null;

	/**
	 * Filled in place by searchJsonParser. A caller-supplied object is reused; otherwise one is
	 * created.
	 */
	SearchObject mSearchObject;
	private List<NameValuePair> mPairs;

	private ResponseCallBack mCallBack = null;

	/** Constructor used for search **/
	public RequestTask(ApiType apiType, SearchObject searchObject, List<NameValuePair> params,
			ResponseCallBack callBack) {
		this.mApiType = apiType;
		this.mSearchObject = searchObject;
		this.mPairs = params;
		this.mCallBack = callBack;
	}

	/** Constructor used for SyncIndia/GetOtherDetails **/
	public RequestTask(ApiType apiType, List<NameValuePair> params, ResponseCallBack callBack) {
		this.mApiType = apiType;
		this.mPairs = params;
		this.mCallBack = callBack;
	}

	/**
	 * For Search the return value is always null, and the parsed data travels through
	 * mSearchObject instead. Unknown types also return null with no exception, and onPostExecute
	 * then calls nothing for them.
	 */
	@Override
	protected String doInBackground(Void... params) {
		try {
			switch (mApiType) {
			case SyncIndia:
				return RequestClient.callSyncApi(mPairs);
			case SyncOtherDetails:
				return RequestClient.callOtherDetailsApi(mPairs);
			case Search:
				searchJsonParser(RequestClient.callSearchApi(mPairs));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			mException = e;
		}
		return null;
	}

	/**
	 * Runs on the main thread. The checks go in order: no callback means silent completion, then a
	 * stored exception wins over any result, then the overload matching the ApiType is chosen.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mCallBack == null) {
			return;
		}
		if (mException != null) {
			mCallBack.OnRequestFailed(mException);
			return;
		}
		switch (mApiType) {
		case SyncIndia:
			mCallBack.OnRequestSuccess(result);
			break;
		case SyncOtherDetails:
			mCallBack.OnRequestSuccess(result);
			break;
		case Search:
			mCallBack.OnRequestSuccess(mSearchObject);
			break;
		default:
			break;
		}
	}

	/** Parses the search response into mSearchObject **/
	private SearchObject searchJsonParser(String searchResponse)
			throws JSONException {

		if (mSearchObject == null) {
			mSearchObject = new SearchObject();
		}
		JSONObject searchJSONObject = null;
		try {
			// Malformed text is logged and rethrown, ending in OnRequestFailed.
			searchJSONObject = new JSONObject(searchResponse);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
			throw e;
		}
		if (searchJSONObject == null) {
			return mSearchObject;
		}
		// The code is compared as text, so both a numeric 200 and the string "200" pass. A missing
		// code yields "" and falls to the exception below.
		String responseCode = searchJSONObject.optString("ResponseCode");
		if (responseCode.equalsIgnoreCase("200")) {
			JSONArray placeJSONArray = searchJSONObject
					.optJSONArray("AvailablePlacesOfInterestList");
			// The list is created only when the array has entries. An absent or empty array leaves
			// that part of the object untouched.
			if (placeJSONArray != null && placeJSONArray.length() > 0) {
				/** INIT LIST **/
				mSearchObject.createPlaceList();
				for (int i = 0; i < placeJSONArray.length(); i++) {
					try {
						Place mPlace = new Place();
						// getJSONObject throws if an element is not an object. That exception is
						// rethrown, so the search fails even though earlier lists are already
						// filled.
						JSONObject placeJO = placeJSONArray.getJSONObject(i);
						// Using optString with "" turns missing keys into empty strings instead of
						// errors.
						mPlace.setCityName(placeJO.optString("CityName", ""));
						mPlace.setDescription(placeJO
								.optString("Description", ""));
						mPlace.setImagePath(placeJO.optString("ImagePath", ""));
						mPlace.setName(placeJO.optString("Name", ""));
						mPlace.setPlaceId(placeJO.optString("PlaceId", ""));
						mPlace.setRegionId(placeJO.optString("RegionId", ""));
						mPlace.setStateId(placeJO.optString("StateId", ""));
						mPlace.setTypeId(placeJO.optString("TypeId", ""));
						mPlace.setTypeName(placeJO.optString("TypeName", ""));
						mSearchObject.setPlaceList(mPlace);
					} catch (JSONException e) {
						e.printStackTrace();
						throw e;
					}
				}
			}

			JSONArray hotelJSONArray = searchJSONObject
					.optJSONArray("HotelsAndRestaurants");
			if (hotelJSONArray != null && hotelJSONArray.length() > 0) {
				/** INIT LIST **/
				mSearchObject.createHotelList();
				for (int i = 0; i < hotelJSONArray.length(); i++) {
					try {
						Hotel mHotel = new Hotel();
						JSONObject hotelJO = hotelJSONArray.getJSONObject(i);
						// Server keys differ from setter names here: HotelRestaurantId feeds the
						// hotel id and Contact feeds the contact number.
						mHotel.setHotelId(hotelJO.optString("HotelRestaurantId", ""));
						mHotel.setRegionId(hotelJO.optString("RegionId", ""));
						mHotel.setName(hotelJO.optString("Name", ""));
						mHotel.setAddress(hotelJO.optString("Address", ""));
						mHotel.setCategoryId(hotelJO.optString("CategoryId", ""));
						mHotel.setCategoryName(hotelJO.optString("CategoryName", ""));
						mHotel.setCity(hotelJO.optString("City", ""));
						mHotel.setContactNo(hotelJO.optString("Contact", ""));
						mHotel.setEmail(hotelJO.optString("Email", ""));
						mHotel.setFax(hotelJO.optString("Fax", ""));
						mHotel.setState(hotelJO.optString("State", ""));
						mHotel.setStateId(hotelJO.optString("StateId", ""));
						mHotel.setTypeId(hotelJO.optString("TypeId", ""));
						mHotel.setTypeName(hotelJO.optString("TypeName", ""));
						mHotel.setWebsite(hotelJO.optString("Website", ""));
						mSearchObject.setHotelList(mHotel);
					} catch (JSONException e) {
						e.printStackTrace();
						throw e;
					}
				}
			}

			JSONArray travelTradeJSONArray = searchJSONObject
					.optJSONArray("TravelTrades");
			if (travelTradeJSONArray != null && travelTradeJSONArray.length() > 0) {
				/** INIT LIST **/
				mSearchObject.createTravelTradeList();
				for (int i = 0; i < travelTradeJSONArray.length(); i++) {
					try {
						TravelTrade mTravelTrade = new TravelTrade();
						JSONObject travelJO = travelTradeJSONArray.getJSONObject(i);
						mTravelTrade.setAddress(travelJO.optString("Address", ""));
						mTravelTrade.setCity(travelJO.optString("City", ""));
						mTravelTrade.setTypeId(travelJO.optString("TypeId", ""));
						mTravelTrade.setTypeName(travelJO.optString("TypeName", ""));
						mTravelTrade.setContactNo(travelJO.optString("Contact", ""));
						mTravelTrade.setEmail(travelJO.optString("Email", ""));
						mTravelTrade.setName(travelJO.optString("Name", ""));
						mTravelTrade.setRegionId(travelJO.optString("RegionId", ""));
						mTravelTrade.setState(travelJO.optString("State", ""));
						mTravelTrade.setStateId(travelJO.optString("StateId", ""));
						mTravelTrade.setTravelTradeId(travelJO.optString("TravelTradeId", ""));
						mTravelTrade.setWebsite(travelJO.optString("Website", ""));
						mSearchObject.setTravelTradeList(mTravelTrade);
					} catch (JSONException e) {
						// Unlike the other lists, a bad travel-trade entry is only printed and
						// skipped, and the loop continues with the next one.
						e.printStackTrace();
					}
				}
			}

			JSONArray guideJSONArray = searchJSONObject.optJSONArray("Guides");
			if (guideJSONArray != null && guideJSONArray.length() > 0) {
				/** INIT LIST **/
				mSearchObject.createGuideList();
				for (int i = 0; i < guideJSONArray.length(); i++) {
					try {
						Guide mGuide = new Guide();
						JSONObject guideJO = guideJSONArray.getJSONObject(i);
						// The guide id comes from the plain "Id" key.
						mGuide.setGuideId(guideJO.optString("Id", ""));
						mGuide.setContactNo(guideJO.optString("Contact", ""));
						mGuide.setEmail(guideJO.optString("Email", ""));
						mGuide.setFirstName(guideJO.optString("FirstName", ""));
						mGuide.setLastname(guideJO.optString("LastName", ""));
						mGuide.setStateId(guideJO.optString("StateId", ""));
						mGuide.setRegionId(guideJO.optString("RegionId", ""));
						mGuide.setLanguageId(guideJO.optString("LanguageId", ""));
						mSearchObject.setGuideList(mGuide);
					} catch (JSONException e) {
						e.printStackTrace();
						throw e;
					}
				}
			}
		} else {
			// Any code other than "200" becomes a JSONException carrying that code, reported
			// through OnRequestFailed.
			throw new JSONException("ResponseCode " + responseCode);
		}

		return mSearchObject;
	}

	/**
	 * Implementers get both success overloads: the String one for SyncIndia and SyncOtherDetails,
	 * and the SearchObject one for Search. Each must tolerate never being called.
	 */
	public interface ResponseCallBack {
		public void OnRequestSuccess(String response);

		public void OnRequestSuccess(SearchObject searchObject);

		public void OnRequestFailed(Exception e);
	}
}
