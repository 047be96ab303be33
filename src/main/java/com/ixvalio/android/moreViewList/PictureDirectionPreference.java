/*
 * Binds the picture-direction entry of the settings screen to a click listener that leaves
 * settings for the picture direction check screen.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;
import android.util.Log;

import com.ixvalio.android.R;

public final class PictureDirectionPreference extends PreferenceHolder {
    private String tag = "mcCameraMorePictureDirectionCheck";
    /**
     * Package-visible so PictureDirectionClickListener can reach the activity's launch helper and
     * finish it.
     */
    mcCameraMoreViewlist activity = null;
    private int preferenceKeyRes = 0;

    /**
     * Field initializers run before the constructor body, so this listener exists when it is
     * attached below.
     */
    private Preference.OnPreferenceClickListener clickListener =
            new PictureDirectionClickListener(this);

    PictureDirectionPreference(mcCameraMoreViewlist viewlist) {
        super(viewlist, R.string.cdspsp_key);
        activity = viewlist;
        preferenceKeyRes = R.string.cdspsp_key;
        Log.v(tag, "init");
        preference.setOnPreferenceClickListener(clickListener);

    }


}
