/*
 * Loads the favourites list through DbManager on a background thread and reports it to a listener
 * on the main thread. A caught exception is kept and passed to the failure callback; otherwise the
 * success callback receives the loaded object.
 */
package com.caldario.db;

import android.os.AsyncTask;

import com.caldario.model.SearchObject;

public class FavouritesFetchTask extends AsyncTask<Void, Void, SearchObject> {

    private FavouritesFetchListener listener;
    private DbHelper mDbHelper;
    private Exception mException = null;

    public FavouritesFetchTask(DbHelper mDbHelper, FavouritesFetchListener listener) {
        this.listener = listener;
        this.mDbHelper = mDbHelper;
    }

    @Override
    protected SearchObject doInBackground(Void... voids) {
        // Left null when the fetch throws; onPostExecute then reports the kept exception rather
        // than this value.
        SearchObject searchObject = null;
        try {

            searchObject = DbManager.getInstance().getFavouriteList(mDbHelper);
        } catch (Exception ex) {
            //keep the exception for onPostExecute
            mException = ex;

        }

        return searchObject;
    }

    @Override
    protected void onPostExecute(SearchObject searchObject) {
        super.onPostExecute(searchObject);
        // With a null listener the result is dropped; otherwise exactly one callback runs.
        if (listener != null) {
            if (mException != null) {
                listener.OnFavouritesFetchFailed(mException);
            } else {
                if (listener != null) {
                    listener.OnFavouritesFetchSuccess(searchObject);
                }
            }
        }
    }


    public interface FavouritesFetchListener {
        void OnFavouritesFetchFailed(Exception ex);

        void OnFavouritesFetchSuccess(SearchObject searchObject);
    }
}
