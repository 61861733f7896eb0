/*
 * Runs a two-stage data sync and reports its end to registered listeners. start records whether
 * the second stage is wanted and marks the status as syncing. The first web call's JSON must carry
 * ResponseCode "200" before it goes to a background database task; then, if requested, the second
 * web call and its database task run the same way. Whichever step ends the chain calls a
 * notifySyncCallBacks overload, which resets the status, then fires and drops every listener, so
 * listeners must register again for each run. When the second stage is requested, the run's
 * reported outcome is the second stage's, however the first ended.
 */
package com.caldario.sync;

import android.content.Context;
import android.util.Log;

import com.caldario.R;
import com.caldario.db.DbAsyncHelper;
import com.caldario.model.SearchObject;
import com.caldario.util.PrefUtils;
import com.caldario.util.Utils;
import com.caldario.webservice.RequestTask;
import com.caldario.webservice.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager {

    public final static int SYNC_SYNCING = 1;
    public final static int SYNC_NOT_SYNCING = 2;

    private final Context mContext;
    private final List<SyncListener> mSyncListeners;

    /**
     * Only start sets SYNC_SYNCING; either notify overload sets it back.
     */
    private int currentSyncStatus = SYNC_NOT_SYNCING;
    private boolean includeOtherDetails;
    /**
     * Single shared instance. The Context passed on the first getInstance call is kept for all
     * later use, and contexts passed on later calls are ignored.
     */
    private static SyncManager instance = null;


    private SyncManager(Context context) {
        mContext = context;
        mSyncListeners = new ArrayList<>();
    }

    public static SyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncManager(context);
        }
        return instance;
    }

    /**
     * The day threshold is inclusive: a difference of 19 returns false and 20 returns true. The
     * timestamp is compared to "0" ignoring case.
     */
    public static boolean isSyncIndiaSceduled(PrefUtils mPrefUtils){

        if(mPrefUtils.getServerTimeStampForSyncIndia().equalsIgnoreCase("0")
                || Utils.getLastSyncIndiaTimeDifferenceInDay(mPrefUtils) >= 20){ // never synced, or last sync is 20 days old or more
            return true;
        }
        return false;
    }

    /**
     * Same rule as isSyncIndiaSceduled, but it reads the second stage's timestamp and day
     * difference, so the two stages fall due independently.
     */
    public static boolean isSyncOtherDetailsSceduled(PrefUtils mPrefUtils){

        if(mPrefUtils.getServerTimeStampForOtherDetails().equalsIgnoreCase("0")
                || Utils.getLastSyncOtherDetailsTimeDifferenceInDay(mPrefUtils) >= 20){

            return true;
        }
        return false;
    }

    /**
     * start does not itself consult getCurrentSyncStatus; callers wanting to avoid overlapping
     * runs must check it before calling.
     */
    public void start(boolean includeOtherDetails) {
        // Kept in a field because the asynchronous callbacks read it later to decide whether the
        // second stage follows.
        this.includeOtherDetails = includeOtherDetails;
        setCurrentStatus(SYNC_SYNCING);
        callSyncApi();
    }

    private void callSyncApi(){
        Log.i("SyncManager","callSyncApi method call");
        WebServiceHelper.getInstance().initSyncIndia(mContext, new RequestTask.ResponseCallBack() {
            @Override
            public void OnRequestSuccess(String responseJson) {
                // Transport success is not enough: the body must still pass the ResponseCode check
                // in startDbSync before any database work.
                startDbSync(responseJson);
                Log.i("SyncManager","callSyncApi method :OnRequestSuccess");
            }

            @Override
            public void OnRequestFailed(Exception exception) {
                // A failed first-stage request does not end the run when the second stage is
                // wanted. In that case this exception is dropped, and only the second stage's
                // outcome is reported.
                checkIfOtherDetailsNeedToBeSynced(exception);
                Log.i("SyncManager","callSyncApi method :OnRequestFailed");
            }

            @Override
            public void OnRequestSuccess(SearchObject responeObject) {

            }
        });
    }

    /**
     * Two overloads route the first stage's result. If the second stage is requested, both go on
     * to callOtherDetailsApi; otherwise the long or the exception goes straight to listeners.
     */
    private void checkIfOtherDetailsNeedToBeSynced(long queryResult){
            Log.i("SyncManager","checkIfOtherDetailsNeedToBeSynced : " + String.valueOf(includeOtherDetails));
        if(includeOtherDetails){
            callOtherDetailsApi();
        }else{
            notifySyncCallBacks(queryResult);
        }
    }

    private void checkIfOtherDetailsNeedToBeSynced(Exception exception){
        if(includeOtherDetails){
            callOtherDetailsApi();
        }else{
            notifySyncCallBacks(exception);
        }
    }

    /**
     * The JSON is parsed here only to read ResponseCode; the database task receives the unparsed
     * string and parses it again.
     */
    private void startDbSync(String responseJsonString){
        String responseCode = "";
        JSONObject responseJson=null;
        try {
            responseJson= new JSONObject(responseJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(responseJson!=null){
           // optString yields "" when the key is missing, which then fails the "200" check below;
           // a numeric 200 reads back as "200" and passes.
           responseCode=responseJson.optString("ResponseCode");
        }else{
            checkIfOtherDetailsNeedToBeSynced(new Exception(mContext.getResources().getString(R.string.unknown_exception)));
            return;
        }

        // Any other code, for example "201" or "", is treated as a failure of this stage.
        if(!responseCode.equalsIgnoreCase("200")){
            checkIfOtherDetailsNeedToBeSynced(new Exception(mContext.getResources().getString(R.string.unknown_exception)));
            Log.i("SyncManager","startDbSync: responseCode = "+ responseCode+" return;");
            return;
        }

        Log.i("SyncManager","startDbSync for sync India api returned json");
        // The database task answers on this callback once it finishes; its success value is passed
        // on as queryResult.
        DbAsyncHelper.getInstance().getSyncTask(mContext, responseJsonString, new SyncTask.DbSyncTaskCallBack() {
            @Override
            public void OnDbSyncSuccess(long queryResult) {
                checkIfOtherDetailsNeedToBeSynced(queryResult);
                Log.i("SyncManager","startDbSync for sync India : OnDbSyncSuccess");
            }

            @Override
            public void OnDbSyncFailed(Exception exception) {
                checkIfOtherDetailsNeedToBeSynced(exception);
                Log.i("SyncManager","startDbSync for sync India : OnDbSyncFailed");
            }
        });
    }


    /**
     * Public, so it can also run on its own. It still ends in notifySyncCallBacks, which resets
     * the status and clears listeners even if start was never called.
     */
    public  void callOtherDetailsApi(){
        Log.i("SyncManager","callOtherDetailsApi");
        WebServiceHelper.getInstance().getOtherDetails(mContext, new RequestTask.ResponseCallBack(){
            @Override
            public void OnRequestSuccess(SearchObject responeObject) {
                //nothing to do
            }

            @Override
            public void OnRequestSuccess(String responseJson) {
                startOtherDetailsDbSync(responseJson);
                Log.i("SyncManager","callOtherDetailsApi: OnRequestSuccess");
            }

            @Override
            public void OnRequestFailed(Exception exception) {
                // Unlike the first stage, a failure here always ends the run, since nothing
                // follows this stage.
                notifySyncCallBacks(exception);
                Log.i("SyncManager","callOtherDetailsApi: OnRequestFailed");
            }
        });
    }

    /**
     * Mirrors startDbSync, but every outcome goes straight to listeners instead of to a following
     * stage.
     */
    private void startOtherDetailsDbSync(String responseJsonString){
        String responseCode = "";
        JSONObject responseJson=null;
        try {
            responseJson= new JSONObject(responseJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(responseJson!=null){
            responseCode=responseJson.optString("ResponseCode");
        }else{
            notifySyncCallBacks(new Exception(mContext.getResources().getString(R.string.unknown_exception)));
            return;
        }
        if(!responseCode.equalsIgnoreCase("200")){
            notifySyncCallBacks(new Exception(mContext.getResources().getString(R.string.unknown_exception)));
            Log.i("SyncManager","startOtherDetailsDbSync: responseCode= "+ responseCode+ " return;");
            return;
        }
        Log.i("SyncManager","startOtherDetailsDbSync: starting sb sync");
        DbAsyncHelper.getInstance().getOtherDetailsSyncTask(mContext, responseJsonString, new SyncTask.DbSyncTaskCallBack() {
            @Override
            public void OnDbSyncSuccess(long queryResult) {
                notifySyncCallBacks(queryResult);
                Log.i("SyncManager","startOtherDetailsDbSync: OnDbSyncSuccess");
            }

            @Override
            public void OnDbSyncFailed(Exception exception) {
                notifySyncCallBacks(exception);
                Log.i("SyncManager","startOtherDetailsDbSync: OnDbSyncFailed");
            }
        });

    }

    private void setCurrentStatus(int status) {
        currentSyncStatus = status;
    }

    public int getCurrentSyncStatus() {
        return currentSyncStatus;
    }

    /**
     * No duplicate check: registering the same listener twice makes it get called twice per run.
     */
    public void registerSyncCallBack(SyncListener listener) {
        try {
            if (mSyncListeners != null)
                mSyncListeners.add(listener);
        } catch (Exception e) {
            Log.e("SyncManager: registerSyncCallBack", String.valueOf(e.getLocalizedMessage()));
        }
    }

    /**
     * List.remove drops only the first matching entry.
     */
    public void removeSyncCallBack(SyncListener listener) {
        try {
            if (mSyncListeners != null)
                mSyncListeners.remove(listener);
        } catch (Exception e) {
            Log.e("SyncManager: removeSyncCallBack", String.valueOf(e.getLocalizedMessage()));
        }
    }

    /**
     * The status is reset before listeners run, so a listener that checks getCurrentSyncStatus
     * already sees SYNC_NOT_SYNCING.
     */
    public void notifySyncCallBacks(long queryResult) {
        Log.i("SyncManager","notifySyncCallBacks(queryResult)");
        setCurrentStatus(SYNC_NOT_SYNCING);
        if (mSyncListeners != null) {
            for (SyncListener callBack : mSyncListeners) {
                callBack.OnSyncSuccess(queryResult);
            }
        }
        // Clearing after the loop makes every registration one-shot; the next run notifies only
        // listeners added after this point.
        mSyncListeners.clear();
    }
        public void notifySyncCallBacks(Exception exception) {
        Log.i("SyncManager","notifySyncCallBacks(Exception)");
        setCurrentStatus(SYNC_NOT_SYNCING);
        if (mSyncListeners != null) {
            for (SyncListener callBack : mSyncListeners) {
                callBack.OnSyncFailed(exception);
            }
        }
        mSyncListeners.clear();
    }

    /**
     * A completion pair with no parameters, distinct from SyncListener, whose methods carry the
     * result or the exception.
     */
    public interface SyncCallBack{
        public void OnSyncComplete();
        public void OnSyncFailed();
    }
}
