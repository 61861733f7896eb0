/*
 * Callback pair told when a whole sync run ends, with its result or its failure.
 */
package com.caldario.sync;

public interface SyncListener {

    public void OnSyncSuccess(long queryResult);

    public void OnSyncFailed(Exception exception);

}
