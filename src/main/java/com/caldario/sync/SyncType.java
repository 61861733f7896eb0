/*
 * Selects which response sections SyncTask reads and which DbSyncManager method stores them.
 */
package com.caldario.sync;

public enum SyncType {
    SyncIndia,OtherDetails
}
