/*
 * Keeps the activity's browser position and title in step with the selected item.
 */
package com.ixvalio.android.filemanage;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final FileManageActivity activity;

    ItemSelectedListener(FileManageActivity activity) {
        this.activity=activity;
    }

    public final void onItemSelected(AdapterView parent,
            View view, int position, long id) {
        // The title counts from 1, so position 0 shows as 1, while browserPosition keeps the
        // zero-based value.
        activity.updateTitle(position + 1);
        activity.browserPosition=position;
    }

    public final void onNothingSelected(AdapterView parent) {
    }


}
