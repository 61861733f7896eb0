/*
 * Builds a geocoding request from the latitude and longitude stored in PrefUtils, runs it on a
 * background thread and keeps the formatted address of the first result. doInBackground never
 * throws: it records any failure in mException and returns null. onPostExecute then runs on the
 * main thread and uses that field to choose which AddressFetcher callback gets the outcome.
 */
package com.caldario.location;

import android.content.Context;
import android.os.AsyncTask;

import com.caldario.util.PrefUtils;
import com.caldario.webservice.WebServiceConstants;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reverse-geocodes the stored latitude and longitude off the main thread and reports the address,
 * or the failure, on the main thread.
 */
public class AddressFetchTask extends AsyncTask<Void, Void, String> {

	private final PrefUtils mPrefUtils;
	private final AddressFetcher mAddressFetcher;
	/**
	 * Written on the background thread and read in onPostExecute; a non-null value sends the
	 * failure callback even though the result is then null.
	 */
	private Exception mException = null;

	public AddressFetchTask(Context context, AddressFetcher addressFetcher) {
		mPrefUtils = new PrefUtils(context);
		mAddressFetcher = addressFetcher;
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// The request address is the geocode constant, latitude, separator constant, longitude
			// and sensor constant joined in that order.
			HttpResponse response = httpClient.execute(new HttpGet(WebServiceConstants.URL_API_GEOCODE
					+ mPrefUtils.getCurrentLatitude() + WebServiceConstants.URL_API_GEOCODE_SEPERATOR
					+ mPrefUtils.getCurrentLongitude() + WebServiceConstants.URL_API_GEOCODE_ENABLE_SENSOR));
			JSONObject reply = new JSONObject(EntityUtils.toString(response.getEntity()));
			JSONArray results = reply.optJSONArray("results");
			// A status other than "OK", a missing results array and an empty one all end here and
			// so reach OnAddressFetchFailed.
			if (!"OK".equals(reply.optString("status")) || results == null || results.length() == 0) {
				throw new Exception("No address for this location: " + reply.optString("status"));
			}
			// Only the first result is used; further results are ignored.
			return results.getJSONObject(0).getString("formatted_address");
		} catch (Exception e) {
			mException = e;
			return null;
		} finally {
			// Runs on success and on failure, so the client's connections are released either way.
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(String address) {
		// With a null fetcher the result is dropped silently.
		if (mAddressFetcher != null) {
			if (mException != null) {
				mAddressFetcher.OnAddressFetchFailed(mException);
			} else {
				mAddressFetcher.OnAddressFetch(address);
			}
		}
	}

	public interface AddressFetcher {
		void OnAddressFetch(String address);

		void OnAddressFetchFailed(Exception exception);
	}
}
