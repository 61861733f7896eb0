/*
 * Deletes database contents through DbManager.deleteAll on a background thread. It reports the
 * returned count, or the failure, to a DbClearCallback on the UI thread.
 */
package com.caldario.db;

import android.os.AsyncTask;

public class DbClearTask extends AsyncTask<Void, Integer, Long> {

    private DbHelper mDbHelper;
    private DbClearCallback callback;
    private Exception mException;

    public DbClearTask(DbHelper mDbHelper, DbClearCallback callback) {
        super();
        this.mDbHelper = mDbHelper;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Long aLong) {
        super.onPostExecute(aLong);
        if (callback != null) {
            if (mException != null) {
                callback.onDbClearFailed(mException);
            } else {
                if (aLong != null)
                    callback.onDbClearSuccess(aLong);
            }
        }
    }

    @Override
    protected Long doInBackground(Void... params) {
        // The count starts at 0 and stays there after a failure, which goes to onDbClearFailed
        // instead.
        Long deletedCount =0L;
        try {
            deletedCount = DbManager.getInstance().deleteAll(mDbHelper);
        } catch (Exception e) {
            e.printStackTrace();
            mException = e;
        }
        return deletedCount;
    }

    public interface DbClearCallback {
        void onDbClearSuccess(long deleteCount);

        void onDbClearFailed(Exception e);
    }

}
