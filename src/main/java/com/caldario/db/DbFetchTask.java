/*
 * Loads one list screen's data from the local database on a background thread and hands it to a
 * DataFetchListener on the UI thread. The view type passed to execute picks the DbManager query.
 * Category and type filter the place, hotel and travel-trade queries, the guide query uses only
 * category, and the state and contact queries take neither. Each task builds its own DbHelper and
 * PrefUtils from the context and passes the preferences to the list queries.
 */
package com.caldario.db;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.caldario.AppConstants;
import com.caldario.model.BaseObjectList;
import com.caldario.util.PrefUtils;

public class DbFetchTask extends AsyncTask<Integer, Void, BaseObjectList> {

    private DbHelper mDbHelper;
    private DataFetchListener listener;
    private Exception mException = null;
    private String category, type;

    private PrefUtils mPrefUtils;

    public DbFetchTask(Context context, String category, String type, DataFetchListener dataFetchListener) {
        super();
        mDbHelper = new DbHelper(context);
        mPrefUtils = new PrefUtils(context);
        listener = dataFetchListener;
        this.category = category;
        this.type = type;
    }

    @Override
    protected void onPostExecute(BaseObjectList baseObjectList) {
        super.onPostExecute(baseObjectList);
        if (listener != null) {
            // An error takes priority; the list is null then, and only OnDataFetchFailed is
            // called.
            if (mException != null) {
                listener.OnDataFetchFailed(mException);
            } else {
                if (listener != null)
                    listener.OnDataFetchSuccess(baseObjectList);
            }
        }
    }

    @Override
    protected BaseObjectList doInBackground(Integer... params) {
        BaseObjectList baseObjectList = null;
        // Calling execute with no parameter makes params[0] throw, and the catch below turns that
        // into a failure callback.
        try {

            // params[0] is the view type
            switch (params[0]) {
                // A view type that matches no case leaves the list null without an exception, so
                // the listener receives OnDataFetchSuccess(null).
                case AppConstants.VIEW_TYPE_PLACE_LIST:
                    baseObjectList = DbManager.getInstance().fetchDataFromPlaceTable(mDbHelper, mPrefUtils, category, type);
                    break;
                case AppConstants.VIEW_TYPE_HOTEL_LIST:
                    baseObjectList = DbManager.getInstance().fetchDataFromHotelTable(mDbHelper, mPrefUtils, category, type);
                    break;
                case AppConstants.VIEW_TYPE_GUIDE_LIST:
                    baseObjectList = DbManager.getInstance().fetchDataFromGuideTable(mDbHelper, mPrefUtils, category);
                    break;
                case AppConstants.VIEW_TYPE_TRAVEL_TRADE_LIST:
                    baseObjectList = DbManager.getInstance().fetchDataFromTrabelTradeTable(mDbHelper, mPrefUtils, category, type);
                    break;
                case AppConstants.VIEW_TYPE_STATE_LIST:
                    baseObjectList = DbManager.getInstance().fetchDataFromStateTable(mDbHelper);
                    break;
                case AppConstants.VIEW_TYPE_CONTACT_US:
                    baseObjectList = DbManager.getInstance().fetchDataFromContactTable(mDbHelper);
                    break;

            }
        } catch (Exception e) {
            mException = e;
            Log.e("DbFetchTask : doInBackground: ", String.valueOf(e.getLocalizedMessage()));
        }
        return baseObjectList;
    }

    public interface DataFetchListener {
        void OnDataFetchSuccess(BaseObjectList baseObjectList);

        void OnDataFetchFailed(Exception e);
    }
}
