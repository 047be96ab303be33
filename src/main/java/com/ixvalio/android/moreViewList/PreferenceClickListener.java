/*
 * Reports every click on a list preference as handled by returning true and does nothing else.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;

final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceBase owner;

    PreferenceClickListener(PreferenceBase base) {
        super();
        owner = base;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return true;
    }
}
