/*
 * Records the list's scroll state on the activity so ActivityMessageHandler can test it.
 */
package com.ixvalio.android.filemanage;

import android.util.Log;
import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener {
    final FileManageActivity activity;

    ScrollStateListener(FileManageActivity activity) {
        this.activity=activity;
    }

    /**
     * Scroll positions are ignored, since only the state value is used.
     */
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    public final void onScrollStateChanged(AbsListView view,
            int scrollState) {
        // ActivityMessageHandler skips refreshes while the state is SCROLL_STATE_FLING.
        activity.scrollState=scrollState;
        Log.v("FMListOnScrollListener", "scrollState:"
                + scrollState);
    }
}
