/*
 * Adds an item to the favourites table or removes it, off the main thread, then reports back on
 * the main thread. doInBackground picks the path from the task type and uses FavouriteUtils to
 * turn the item into an id and a table name for DbManager. Any exception is kept in a field, and
 * in onPostExecute it goes to the listener's exception overload instead of the boolean result.
 */
package com.caldario.db;

import android.os.AsyncTask;

import com.caldario.model.BaseObject;

public class FavouriteTask extends AsyncTask<Void, Void, Boolean> {

    private FavouriteTaskListener listener;

    private BaseObject baseObject;

    private FavouriteTaskType mTaskType;

    private boolean shouldCheckExistenceInItemTable;

    private DbHelper mDbHelper;

    private Exception mException = null;

    /**
     * Package-private, so only code in this package can create the task. The flag decides whether
     * the item's own row is inserted before the favourite is added.
     */
    FavouriteTask(DbHelper mDbHelper, BaseObject baseObject, FavouriteTaskType taskType,
                  boolean shouldCheckExistenceInItemTable, FavouriteTaskListener listener) {
        this.listener = listener;
        this.baseObject = baseObject;
        this.shouldCheckExistenceInItemTable = shouldCheckExistenceInItemTable;
        this.mDbHelper = mDbHelper;

        this.mTaskType = taskType;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        boolean isSuccess = false;

        try {
            switch (mTaskType) {
                case Add:

                    // Runs before the favourites insert, so the item's details row is in its own
                    // table when the favourite is added.
                    if (shouldCheckExistenceInItemTable){
                        //Insert item-details into its table if missing
                        DbManager.getInstance().insertItemIfNotExist(mDbHelper,baseObject);
                    }


                    //Add to favourites
                    isSuccess = DbManager.getInstance().insertIntoFavouritesTable(mDbHelper,
                            FavouriteUtils.getItemId(baseObject), FavouriteUtils.getItemTableName(baseObject));
                    break;

                case Remove:

                    isSuccess = DbManager.getInstance().removeFromFavouritesTable(mDbHelper,
                            FavouriteUtils.getItemId(baseObject), FavouriteUtils.getItemTableName(baseObject));
                    break;

            }

        } catch (Exception ex) {
            //keep the exception for onPostExecute
            mException = ex;

        }

        // Stays false when an exception was caught; in that case the listener receives the
        // exception instead.
        return isSuccess;
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        super.onPostExecute(aBoolean);
        // With a null listener the result is dropped; otherwise exactly one of the two overloads
        // is called.
        if (listener != null) {
            if (mException != null) {
                listener.OnFavouriteTaskComplete(mException);
            } else {
                listener.OnFavouriteTaskComplete(aBoolean);
            }
        }

    }

    public interface FavouriteTaskListener {

        void OnFavouriteTaskComplete(Exception ex);

        void OnFavouriteTaskComplete(boolean isSuccess);
    }

    public enum FavouriteTaskType {
        Add,
        Remove
    }
}
