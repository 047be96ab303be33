/*
 * Opens the picture direction check screen when the preference is clicked, then finishes the
 * settings activity and reports the click as handled.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;

final class PictureDirectionClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Gives access to the owner's package-visible activity field.
     */
    final PictureDirectionPreference owner;

    PictureDirectionClickListener(PictureDirectionPreference preference) {
        super();
        owner = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        owner.activity.startPictureDirectionCheck();
        owner.activity.finish();
        return true;
    }
}
