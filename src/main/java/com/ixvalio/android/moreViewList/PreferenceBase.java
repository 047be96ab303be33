/*
 * Base for the list preferences on the settings screen. The constructor finds the ListPreference
 * by its string-resource key, attaches click and change listeners that accept every event, and
 * registers the object for shared-preference changes so the summary follows the chosen entry.
 * Subclasses use splitValues to turn camera value strings into lists and updateSummary to show
 * text.
 */
package com.ixvalio.android.moreViewList;

import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.Log;

import java.util.ArrayList;

public class PreferenceBase implements SharedPreferences.OnSharedPreferenceChangeListener {
    private String tag = "mcCameraMoreListPreference";
    public ListPreference listPreference = null;
    private mcCameraMoreViewlist activity = null;
    private int preferenceKeyRes = 0;

    /**
     * Initialized before the constructor body runs, so both listeners are non-null when they are
     * attached.
     */
    public Preference.OnPreferenceClickListener clickListener = new PreferenceClickListener(this);
    public Preference.OnPreferenceChangeListener changeListener = new PreferenceChangeListener(this);

    PreferenceBase(mcCameraMoreViewlist viewlist, int keyResId) {

        activity = viewlist;
        preferenceKeyRes = keyResId;

        // Registers on the activity's prefs file, the same file the preference screen saves to.
        activity.sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // The activity must have loaded its preference layout first, and the key must name a
        // ListPreference in it, or the cast or the next line fails.
        listPreference = (ListPreference) (activity.getPreferenceScreen().findPreference(activity.getResources().getString(preferenceKeyRes)));
        listPreference.setOnPreferenceChangeListener(changeListener);
        listPreference.setOnPreferenceClickListener(clickListener);

    }

    /**
     * regex is a regular expression, as in String.split, and trailing empty parts are dropped, so
     * "a,b,," gives [a, b]. Null input returns null.
     */
    public final ArrayList splitValues(String values, String regex) {
        if (values != null) {
            String parts[] = values.split(regex);
            ArrayList list = new ArrayList();
            for (int i = 0; i < parts.length; i++) {
                list.add(parts[i]);
                Log.v(tag, "name=" + parts[i]);
            }
            return list;
        }
        return null;
    }


    /**
     * A null value shows an empty summary instead of keeping the old text.
     */
    public final void updateSummary(String value) {
        if (value != null) {
            listPreference.setSummary(value);
        } else {
            listPreference.setSummary("");
        }
    }


    /**
     * Called for a change to any key in the file, so every registered instance refreshes its
     * summary whenever any setting changes.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (listPreference.getEntry() == null) {
            Log.v(tag, "Entries value=null");

        } else {
            updateSummary(listPreference.getEntry().toString());
        }
    }
}
