/*
 * Sends the three remote calls as blocking form-encoded HTTP POSTs and hands each raw response
 * body to DOMParser.getDOMParsedResponseCode, returning its result. Each public method only picks
 * the endpoint and delegates to post, which owns the whole connection. The endpoint is the base
 * URL, a slash, then the method name. The calls block for up to the network timeouts, so they are
 * run from RequestTask's background thread.
 */
package com.caldario.webservice;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class RequestClient {

	/**-----------------------------------------<< SYNC INDIA >>-----------------------------------------**/
	public static String callSyncApi(List<NameValuePair> params) throws Exception {
		// With the default base URL the endpoint ends in "/SyncIndia". Any exception from post or
		// the parser propagates to the caller.
		String mResponse=DOMParser.getDOMParsedResponseCode(post(WebServiceConstants.WEB_SERVICE_BASE_URL+WebServiceConstants.URL_API_SEPERATOR+WebServiceConstants.URL_EXTENSION_SYNC_INDIA, params));
		return mResponse;
	}
	
	/**-----------------------------------------<< GET OTHER DETAILS >>-----------------------------------------**/
	public static String callOtherDetailsApi(List<NameValuePair> mPairs) throws Exception {
		String mResponse=DOMParser.getDOMParsedResponseCode(post(WebServiceConstants.WEB_SERVICE_BASE_URL+WebServiceConstants.URL_API_SEPERATOR+WebServiceConstants.URL_EXTENSION_GET_OTHER_DETAILS, mPairs));
		return mResponse;
	}
	
	/**-----------------------------------------<< SEARCH >>-----------------------------------------**/
	public static String callSearchApi(List<NameValuePair> mPairs) throws Exception {
		String mResponse=DOMParser.getDOMParsedResponseCode(post(WebServiceConstants.WEB_SERVICE_BASE_URL+WebServiceConstants.URL_API_SEPERATOR+WebServiceConstants.URL_EXTENSION_SEARCH_WITH_PLACE_OF_INTEREST, mPairs));
		return mResponse;
	}
	

	/**
	 * Builds a fresh DefaultHttpClient per call. URL and encoding failures surface as
	 * IllegalArgumentException, and network failures surface as the client's own exceptions.
	 */
	private static String post(String endpoint, List<NameValuePair> params) throws Exception {
		HttpPost httppost;
		try {
			httppost = new HttpPost(endpoint);
		} catch (Exception e) {
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		
		httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		HttpEntity entity;
		try {
			// With UTF-8, non-ASCII values such as city names are percent-encoded as UTF-8 bytes.
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			throw new IllegalArgumentException("invalid parameters");
		}
		httppost.setEntity(entity);
		HttpClient httpClient=new DefaultHttpClient();
		
		HttpParams httpParams=httpClient.getParams();
		// Both limits are 40000 ms: one for opening the connection, one for each wait on socket
		// data.
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 40000);
		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 40000);
		
		HttpResponse mResponse=null;
		try {
			mResponse=httpClient.execute(httppost);
		} catch (Exception e) {
			// No response will be read, so the client's connections are released before the error
			// propagates.
			httpClient.getConnectionManager().shutdown();
			throw e;
		}
		
		mResponse.getStatusLine();
		
		// The body is read fully into a string whatever the HTTP status code, so an error page
		// reaches the parser like a normal reply.
		return EntityUtils.toString(mResponse.getEntity());
	}
}
