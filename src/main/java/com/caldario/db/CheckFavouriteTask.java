/*
 * Checks on a background thread whether one item is stored as a favourite, using the id and table
 * name that FavouriteUtils derives from it. It reports back on the UI thread through one of two
 * OnCheck overloads.
 */
package com.caldario.db;

import android.os.AsyncTask;
import android.util.Log;

import com.caldario.model.BaseObject;

public class CheckFavouriteTask extends AsyncTask<Void, Void, Boolean> {

    private DbHelper mDbHelper;
    private BaseObject mBaseObject;
    private FavouriteChecker listener;
    private Exception mException = null;

    public CheckFavouriteTask(DbHelper dbHelper, BaseObject baseObject, FavouriteChecker listener) {
        super();
        this.mDbHelper = dbHelper;
        this.mBaseObject = baseObject;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... param) {
        Boolean isFavourite = false;
        try {
            // On failure the result stays false, but onPostExecute sends the exception overload
            // instead, so an error is never reported as "not a favourite".
            isFavourite = DbManager.getInstance().checkFavourite(mDbHelper, FavouriteUtils.getItemId(mBaseObject), FavouriteUtils.getItemTableName(mBaseObject));
        } catch (Exception e) {
            mException = e;
            Log.e("CheckFavouriteTask: doInBackground", String.valueOf(e.getLocalizedMessage()));
        }
        return isFavourite;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // With a null listener the check still runs, but nothing is reported.
        if(listener!=null) {
            if(mException!=null){
                listener.OnCheck(mException);
            }else {
                listener.OnCheck(result);
            }
        }
    }

    public interface FavouriteChecker{
        void OnCheck(boolean isFavourite);
        void OnCheck(Exception e);
    }

}
