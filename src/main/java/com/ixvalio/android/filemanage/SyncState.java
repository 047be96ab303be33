/*
 * Phases of SyncThread's loop, stored in the static FileManageActivity.threadState and advanced
 * once per pass.
 */
package com.ixvalio.android.filemanage;

enum SyncState {
    NONE,
    INIT,
    SYNC_INIT,
    SYNC_PREQUERYCP,
    SYNC_PRECHECKCP,
    SYNC_SCANBEGIN,
    SYNC_SCANNING,
    SYNC_CHECKCP,
    SYNC_CHECKDATE,
    SYNC_READY,
    SETLIST,
    REFRESH,
    WAITDESTORY;

    private SyncState()
    {
    }
}
