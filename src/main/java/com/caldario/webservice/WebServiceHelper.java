/*
 * Starts each remote call as a RequestTask and returns the running task. It builds the form fields
 * through RequestParamBuilder, creates the task with the matching ApiType and callback, then
 * starts it. The Context is used only to read stored preferences. Results arrive later through the
 * callback on the main thread, never as a return value.
 */
package com.caldario.webservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.caldario.model.SearchObject;
import com.caldario.util.PrefUtils;

/**
 * Silences the lint check for executeOnExecutor; the SDK_INT checks below keep that call off
 * pre-Honeycomb devices.
 */
@SuppressLint("NewApi")
public class WebServiceHelper {

	private WebServiceHelper() {
	}

	private static WebServiceHelper instance = null;

	/**
	 * Created lazily on first call. The helper holds no state, so the instance only groups the
	 * methods.
	 */
	public static WebServiceHelper getInstance() {
		if (instance == null) {
			instance = new WebServiceHelper();
		}
		return instance;
	}

	/**
	 * ****************** <b>SYNC INDIA</b> ********************
	 * </p>
	 * If syncing by current location, the user's <b>Lat</b>,<b>Long</b> are sent<br>
	 * 
	 * APIKEY: <br>
	 * LATITUDE: <br>
	 * LONGITUDE: <br>
	 * SYNCED_REGION_ID: <br>
	 * SYNCED_STATE_ID: <br>
	 * NEW_STATE_ID: <br>
	 * TIME_STAMP
	 * 
	 * @param context
	 * @param callBack
	 */
	public RequestTask initSyncIndia(Context context,
			RequestTask.ResponseCallBack callBack) {
		RequestTask requestTask = new RequestTask(ApiType.SyncIndia,
				RequestParamBuilder.getSyncIndiaParams(context),
				callBack);
		// On Honeycomb and later, the thread pool lets tasks run in parallel instead of one at a
		// time on the default serial executor. The returned task is already started and must not
		// be executed again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			requestTask.executeOnExecutor(RequestTask.THREAD_POOL_EXECUTOR);
		} else {
			requestTask.execute();
		}
		return requestTask;

	}

	/**
	 * ****************** <b>SEARCH</b> ********************
	 * </p>
	 * Searches places of interest, hotels, travel trades and guides for a city
	 * 
	 * @param context
	 * @param responseCallBack
	 */
	public RequestTask search(Context context,SearchObject mSearchObject, String searchValue,
			String includePlace, String includeGuide, String includeHotel,
			String includeTravelTrade, String guideLanguages,RequestTask.ResponseCallBack responseCallBack) {

		RequestTask requestTask = new RequestTask(ApiType.Search,mSearchObject,
				RequestParamBuilder.getSearchParams(searchValue,includePlace,includeGuide,includeHotel,includeTravelTrade,guideLanguages),
				responseCallBack);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			requestTask.executeOnExecutor(RequestTask.THREAD_POOL_EXECUTOR);
		} else {
			requestTask.execute();
		}
		return requestTask;

	}
	
	
	public RequestTask getOtherDetails(Context mContext,RequestTask.ResponseCallBack responseCallBack){
		PrefUtils mPrefUtils = new PrefUtils(mContext);
		
		RequestTask requestTask=null;
		// The timestamp comes from its own preference, separate from the SyncIndia one.
		requestTask=new RequestTask(ApiType.SyncOtherDetails,RequestParamBuilder.getOtherDetailsParams(mPrefUtils.getServerTimeStampForOtherDetails()), responseCallBack);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			requestTask.executeOnExecutor(RequestTask.THREAD_POOL_EXECUTOR);
		} else {
			requestTask.execute();
		}

		return requestTask;
	}
	
}
