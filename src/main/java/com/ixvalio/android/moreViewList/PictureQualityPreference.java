/*
 * Wraps the picture quality list preference and uses whatever entries it already has. It shows the
 * chosen entry as the summary at start, and later changes reach it through PreferenceBase's
 * shared-preference callback.
 */
package com.ixvalio.android.moreViewList;

import android.util.Log;

import com.ixvalio.android.R;

public final class PictureQualityPreference extends PreferenceBase {
    private String tag = "mcCameraMorePictureQualityLP";
    private mcCameraMoreViewlist activity = null;
    private int preferenceKeyRes = 0;

    PictureQualityPreference(mcCameraMoreViewlist viewlist) {
        super(viewlist, R.string.picquality_key);
        activity = viewlist;
        preferenceKeyRes = R.string.picquality_key;

        // Null when no value is stored or the stored value has no matching entry, and the summary
        // is then left as it is.
        if (listPreference.getEntry() == null) {
            Log.v(tag, "setEntriesListSizePref Entries value=null");

        } else {
            updateSummary(listPreference.getEntry().toString());
        }

    }
}
