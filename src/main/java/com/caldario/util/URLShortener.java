/*
 * Sends one URL to a shortening service as a JSON POST and returns the raw reply body as a string
 * for the caller to parse.
 */
package com.caldario.util;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class URLShortener {

	/**
	 * Posts the long URL as JSON to the shortening service and returns the service's reply.
	 */
	public static String getJSONFromUrl(String serverUrl, String longUrl) throws Exception {
		HttpPost httpPost = new HttpPost(serverUrl);
		httpPost.setHeader("Content-Type", "application/json");
		// The body is {"longUrl": value}, encoded as UTF-8.
		httpPost.setEntity(new StringEntity(new JSONObject().put("longUrl", longUrl).toString(), "UTF-8"));
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// Any network or parse failure propagates to the caller as an exception.
			return EntityUtils.toString(httpClient.execute(httpPost).getEntity());
		} finally {
			// Runs whether the request succeeded or threw, so the connections are always released.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
