/*
 * Turns events from the background sync loop into UI updates on FileManageActivity. Each message
 * is identified by comparing arg1 with a MessageType ordinal. List messages go to the activity's
 * static helpers. Delete and scan messages rebuild the progress text from counters held by the
 * activity and its data manager.
 */
package com.ixvalio.android.filemanage;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.AbsListView;

import com.ixvalio.android.R;

final class ActivityMessageHandler extends Handler {
    final FileManageActivity activity;

    ActivityMessageHandler(FileManageActivity activity) {
        this.activity=activity;
    }

    /**
     * An arg1 that matches no ordinal falls through every branch and is ignored.
     */
    public final void handleMessage(Message message) {
        if (message.arg1 == MessageType.MSG_SETLIST.ordinal()) {
            FileManageActivity.showLoadedImages(activity);
        } else if (message.arg1 == MessageType.MSG_REFRESH.ordinal()) {
            // skip refreshing while the list is flinging
            if (activity.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                return;
            FileManageActivity.refreshVisibleRows(activity);
        } else if (message.arg1 == MessageType.MSG_SHOWDELINFO.ordinal()) {
            Log.v("fileDelete2",
                            ("mDeleted:" + activity.deleted)
                            + ("/mDelTotal:" + activity.delTotal));
            // Progress reads as done/total; for example, 3 of 12 deleted gives the delete label
            // followed by (3/12).
            FileManageActivity.showProgressInfo(activity, activity.getResources().getString(
                    R.string.fm_delete_delete)
                    + "(" + activity.deleted + "/" + activity.delTotal + ")");
        } else if (message.arg1 == MessageType.MSG_DELCOMPLETE.ordinal()) {
            FileManageActivity.showProgressInfo(activity, activity.getResources().getString(
                    R.string.fm_delete_complete));
            return;
        } else if (message.arg1 == MessageType.MSG_SHOWSCANINFO.ordinal()) {
            // threadState is static and written by SyncThread, so the scan counters show only
            // during SYNC_SCANNING. Every other phase gets the generic syncing text.
            if (FileManageActivity.threadState == SyncState.SYNC_SCANNING) {
                FileManageActivity.showProgressInfo(activity, activity.getResources().getString(
                        R.string.fm_delete_sanning)
                        + "("
                        + activity.dataManager.getScanDone()
                        + "/"
                        + activity.dataManager.getScanTotal()
                        + ")");
            } else {
                FileManageActivity.showProgressInfo(activity, activity.getResources().getString(
                        R.string.fm_list_syncing));
            }
        }
    }
}
