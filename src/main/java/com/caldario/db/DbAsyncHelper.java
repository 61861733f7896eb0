/*
 * Starts the app's database and sync background tasks from one shared entry point. Each method
 * builds a task and starts it on AsyncTask.THREAD_POOL_EXECUTOR on Honeycomb or later, or with
 * plain execute on older devices. It then returns the running task so the caller can keep or
 * cancel it. Results reach callers only through the listener or callback each task takes.
 */
package com.caldario.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.caldario.model.BaseObject;
import com.caldario.sync.SyncTask;
import com.caldario.sync.SyncType;

/**
 * Silences lint's API-level warning for executeOnExecutor, which the runtime version checks below
 * guard.
 */
@SuppressLint("NewApi")
public class DbAsyncHelper {

    /**
     * Created lazily by getInstance; it holds no other state, so one instance serves all callers.
     */
    private static DbAsyncHelper instance = null;

    protected DbAsyncHelper() {
        super();
    }

    public static DbAsyncHelper getInstance() {
        if (instance == null) {
            instance = new DbAsyncHelper();
        }
        return instance;
    }

    /**
     * Starts a SyncTask of type SyncIndia with the response JSON as its only execute parameter;
     * the outcome goes to the callback.
     */
    public SyncTask getSyncTask(Context mContext, String responseJson, SyncTask.DbSyncTaskCallBack callBack) {

        SyncTask mDbSyncTask = new SyncTask(SyncType.SyncIndia, callBack, mContext);
        // executeOnExecutor exists only from API 11, so the plain execute branch covers earlier
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mDbSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, responseJson);
        } else {
            mDbSyncTask.execute(responseJson);
        }
        return mDbSyncTask;
    }


    /**
     * Same flow as getSyncTask, but with SyncType.OtherDetails.
     */
    public SyncTask getOtherDetailsSyncTask(Context mContext, String responseJsonString, SyncTask.DbSyncTaskCallBack callBack) {
        SyncTask mDbSyncTask = new SyncTask(SyncType.OtherDetails, callBack, mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mDbSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, responseJsonString);
        } else {
            mDbSyncTask.execute(responseJsonString);
        }
        return mDbSyncTask;
    }

    //region fetch tasks
    public DbFetchTask getDataList(Context context, final int viewType, String category, String type, final DbFetchTask.DataFetchListener dataFetchListener) {

        // viewType is not stored in the task. It is passed as the execute parameter, which
        // DbFetchTask reads as params[0] to choose the query.
        DbFetchTask mDataFetchTask = new DbFetchTask(context,category, type, dataFetchListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mDataFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, viewType);
        } else {
            mDataFetchTask.execute(viewType);
        }
        return mDataFetchTask;
    }

    //endregion fetch tasks

    //region favourites tasks

    public CheckFavouriteTask checkIsFavourite(Context context, BaseObject baseObject, CheckFavouriteTask.FavouriteChecker listener) {
        // Each favourites and clear task gets its own new DbHelper built from the given context.
        CheckFavouriteTask checkFavouriteTask = new CheckFavouriteTask(new DbHelper(context), baseObject, listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            checkFavouriteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            checkFavouriteTask.execute();
        }
        return checkFavouriteTask;
    }

    public FavouriteTask addToFavourite(Context context, BaseObject baseObject, boolean shouldCheckExistenceInItemTable, FavouriteTask.FavouriteTaskListener favouriteTaskListener) {
        // Add and remove share FavouriteTask and differ only in the task type;
        // shouldCheckExistenceInItemTable is passed through unchanged.
        FavouriteTask favouriteTask = new FavouriteTask(new DbHelper(context), baseObject, FavouriteTask.FavouriteTaskType.Add, shouldCheckExistenceInItemTable, favouriteTaskListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            favouriteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            favouriteTask.execute();
        }
        return favouriteTask;
    }

    public FavouriteTask removeFromFavourite(Context context, BaseObject baseObject, boolean shouldCheckExistenceInItemTable, FavouriteTask.FavouriteTaskListener favouriteTaskListener) {
        FavouriteTask favouriteTask = new FavouriteTask(new DbHelper(context), baseObject, FavouriteTask.FavouriteTaskType.Remove, shouldCheckExistenceInItemTable, favouriteTaskListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            favouriteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            favouriteTask.execute();
        }
        return favouriteTask;
    }

    public FavouritesFetchTask getFavouriteList(Context context, FavouritesFetchTask.FavouritesFetchListener listener) {
        FavouritesFetchTask mFavouritesFetchTask = new FavouritesFetchTask(new DbHelper(context), listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mFavouritesFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mFavouritesFetchTask.execute();
        }
        return mFavouritesFetchTask;
    }

    //endregion favourites tasks

    //region database clear task

    public DbClearTask clearApplicationData(Context context, DbClearTask.DbClearCallback callBack) {
        // The callback receives either the count returned by DbManager.deleteAll or the exception.
        DbClearTask dbClearTask = new DbClearTask(new DbHelper(context),callBack);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dbClearTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            dbClearTask.execute();
        }
        return dbClearTask;
    }

    //endregion database clear task
}
