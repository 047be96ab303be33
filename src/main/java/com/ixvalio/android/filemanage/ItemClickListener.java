/*
 * Item click listener bound to FileManageActivity. onItemClick takes no action, so item clicks
 * change no state here.
 */
package com.ixvalio.android.filemanage;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final FileManageActivity activity;

    ItemClickListener(FileManageActivity activity) {
        this.activity=activity;
    }

    public final void onItemClick(AdapterView parent, View view,
            int position, long id) {
    }
}
