package com.ixvalio.android.filemanage;

import android.util.Log;
import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener {
    final FileManageActivity activity;

    ScrollStateListener(FileManageActivity activity) {
        this.activity=activity;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    public final void onScrollStateChanged(AbsListView view,
            int scrollState) {
        // Stores the raw scroll state (0 idle, 1 touch scroll, 2 fling). ActivityMessageHandler
        // uses the value 2 to skip refreshes.
        activity.scrollState=scrollState;
        Log.v("FMListOnScrollListener", "scrollState:"
                + scrollState);
    }
}
