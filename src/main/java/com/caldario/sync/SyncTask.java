/*
 * Background task that applies one sync response to the database and records sync bookkeeping in
 * preferences. The SyncType chosen at construction decides which parts of the JSON in params[0]
 * are read and which DbSyncManager method stores them. Any exception is kept in a field on the
 * worker thread. onPostExecute then turns it into the failure callback, or otherwise runs the
 * success callback.
 */
package com.caldario.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.caldario.db.DbSyncManager;
import com.caldario.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncTask extends AsyncTask<String,Void,Long> {

    private DbSyncTaskCallBack mCallBack;
    private Context mContext;
    private SyncType syncType;

    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so
     * the callback sees this run's failure.
     */
    private Exception mException = null;


    public SyncTask(SyncType syncType, DbSyncTaskCallBack mCallBack, Context mContext) {
        this.mCallBack = mCallBack;
        this.mContext = mContext;
        this.syncType = syncType;
    }

    @Override
    protected void onPostExecute(Long result) {
        super.onPostExecute(result);
        // Without a callback, the task finishes and its outcome is not reported anywhere.
        if(mCallBack!=null){
            if(mException!=null){
                mCallBack.OnDbSyncFailed(mException);
            }else{
                mCallBack.OnDbSyncSuccess(result);
            }

        }
    }

    @Override
    protected Long doInBackground(String... params) {
        // Never reassigned, so both branches return -1 whether they succeed or fail; success is
        // told apart only by mException.
        long queryResult = -1;
        switch (syncType) {
            case SyncIndia:
                try {
                    // Only the first execute argument is read; an empty params array throws inside
                    // the try and is reported as a failure.
                    getJsonObjectForAllSyncIndiaTables(params[0]);
                } catch (Exception e) {
                    Log.e("SyncTask : doInBackground: ",String.valueOf(e.getLocalizedMessage()));
                    mException = e;
                }
                break;
            case OtherDetails:
                try {
                    getJsonObjectForOtherDetailsTables(params[0]);
                } catch (Exception e) {
                    Log.e("SyncTask : doInBackground: ",String.valueOf(e.getLocalizedMessage()));
                    mException = e;
                }
                break;
        }

        return queryResult;
    }

    private void getJsonObjectForOtherDetailsTables(String responseJson)  throws Exception {

        JSONObject responseJsonObject = null;
        try {
            // A parse failure is swallowed here and replaced by the JSONException below, so the
            // callback sees "Invalid json file" rather than the parser's message.
            responseJsonObject=new JSONObject(responseJson);
        } catch (JSONException e) {
        }
        if(responseJsonObject==null){
            throw new JSONException("Invalid json file");
        }
        // Missing keys give "" for the timestamp and null for the contacts, states and languages
        // parts, which are passed on unchanged.
        String serverTimeStamp= responseJsonObject.optString("TimeStamp", "");
        JSONObject contactsJsonObject=responseJsonObject.optJSONObject("Contacts");
        JSONArray stateListJsonArray=responseJsonObject.optJSONArray("StateList");
        JSONArray laguageJsonArray=responseJsonObject.optJSONArray("LaguageAvailableList");

        // The preferences below are written only if this call returns normally. If it throws, the
        // stored timestamp and last-sync time stay unchanged.
        DbSyncManager.getInstance().processAndSyncOtherDetailsTables(mContext,contactsJsonObject,stateListJsonArray,laguageJsonArray);

        PrefUtils mPrefUtils = new PrefUtils(mContext);
        mPrefUtils.setServerTimeStampForOtherDetails(serverTimeStamp);
        // The device clock, not the server timestamp, marks the moment of this sync.
        mPrefUtils.setLastSyncOtherDetailsTimeInMilisecond(String.valueOf(System.currentTimeMillis()));


    }

    private void getJsonObjectForAllSyncIndiaTables(String responseJson)  throws Exception{

        JSONObject responseJsonObject = null;
        try {
            responseJsonObject=new JSONObject(responseJson);
        } catch (JSONException e) {
        }
        if(responseJsonObject==null){
            throw new JSONException("Invalid json file");
        }
        // Missing region ids become "", and that empty value is still stored below.
        String currentRegionId = responseJsonObject.optString("CurrentRegionId", "");
        String syncedRegionId = responseJsonObject.optString("SyncedRegionId", "");
        String serverTimeStamp= responseJsonObject.optString("TimeStamp", "");
        JSONObject placeOfInterestJsonObj =responseJsonObject.optJSONObject("PlacesOfInterest");
        JSONObject hotelsAndRestaurantsJsonObj =responseJsonObject.optJSONObject("HotelsAndRestaurants");
        JSONObject travelTradesJsonObj =responseJsonObject.optJSONObject("TravelTrades");
        JSONObject guidesJsonObj =responseJsonObject.optJSONObject("Guides");

        DbSyncManager.getInstance().processAndSyncDb(mContext,placeOfInterestJsonObj,hotelsAndRestaurantsJsonObj,travelTradesJsonObj,guidesJsonObj);

        PrefUtils mPrefUtils = new PrefUtils(mContext);
        mPrefUtils.setServerTimeStampForSyncIndia(serverTimeStamp);
        mPrefUtils.addSyncedRegionId(syncedRegionId);
        // Only under the "n_sync_by_location" sync type does the response's CurrentRegionId
        // replace the stored current region.
        if (mPrefUtils.getDefaultSyncType().equalsIgnoreCase("n_sync_by_location")){
            mPrefUtils.setCurrentRegionId(currentRegionId);
        }
        // The state id recorded as synced comes from the stored preferred state, not from the
        // response.
        mPrefUtils.addSyncedStateId(mPrefUtils.getPreferedStateIdToSync());
        mPrefUtils.setLastSyncIndiaTimeInMilisecond(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Result pair that SyncManager uses to continue or end its chain once the task's onPostExecute
     * runs.
     */
    public interface DbSyncTaskCallBack{
        public void OnDbSyncSuccess(long queryResult);
        public void OnDbSyncFailed(Exception exception);
    }
}
