/*
 * Accepts every new value by returning true, so the preference always saves whatever the user
 * picks.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;

final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferenceBase owner;

    PreferenceChangeListener(PreferenceBase base) {
        super();
        owner = base;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        return true;
    }
}
