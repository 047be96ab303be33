/*
 * Fills the metering-mode list preference from the camera's comma-separated metering values. Known
 * mode names, in either of two naming schemes, get localized labels, while the stored values stay
 * the raw camera strings. Like IsoPreference, it disables itself with a not-supported summary for
 * the front camera, for missing support, for a null value string or for an empty list. The
 * shared-preference callback it declares is inherited from PreferenceBase, which refreshes the
 * summary.
 */
package com.ixvalio.android.moreViewList;

import android.content.SharedPreferences;
import android.util.Log;

import com.ixvalio.android.R;
import com.ixvalio.android.preview.CameraController;

import java.util.List;

public final class MeteringPreference extends PreferenceBase
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private String tag = "mcCameraMoreMeterLP";
    private mcCameraMoreViewlist activity = null;
    private int preferenceKeyRes = 0;

    MeteringPreference(mcCameraMoreViewlist viewlist) {
        super(viewlist, R.string.metering_key);
        activity = viewlist;
        preferenceKeyRes = R.string.metering_key;

        // The front camera short-circuits everything else, so CameraController is not queried.
        if (activity.isFrontCamera) {
            Log.v(tag, "not support Facing Front ISO");
            listPreference.setEnabled(false);
            listPreference.setSummary(activity.getResources().getString(R.string.device_not_support_facing_front));
        } else {
            if (!CameraController.isMeteringSupported()) {
                Log.v(tag, "metery is not support");
                listPreference.setEnabled(false);
                // updateSummary with a non-null string has the same effect as setSummary.
                updateSummary(activity.getResources().getString(R.string.device_not_support));
            } else {
                Log.v(tag, "support meter");
                listPreference.setEnabled(true);
                String meteringValues = CameraController.getMeteringValues();
                if (meteringValues == null) {
                    Log.e(tag, "this ID not have list");
                    listPreference.setEnabled(false);
                    updateSummary(activity.getResources().getString(R.string.device_not_support));

                } else {
                    Log.v(tag, "setEntriesStringListPref list=" + meteringValues);

                    List array = splitValues(meteringValues, ",");
                    int size = array.size();
                    Log.v(tag, "setEntriesStringListPref array size=" + size);
                    // An input of only commas splits into an empty list and lands in the else
                    // branch.
                    if (array.size() != 0) {
                        CharSequence[] entries = new CharSequence[array.size()];
                        CharSequence[] entryValues = new CharSequence[array.size()];

                        for (int i = 0; i < array.size(); i++) {
                            String name = ((String) array.get(i)).toString();
                            // Both spellings of a mode map to one label. For example,
                            // "meter-center,spot-metering" shows the center-weighted and spot
                            // labels. Any other name is shown as it is.
                            if (name.equals("spot-metering") || name.equals("meter-spot")) {
                                name = activity.getResources().getString(R.string.metering_spot_metering);
                            } else if (name.equals("center-weighted") || name.equals("meter-center")) {
                                name = activity.getResources().getString(R.string.metering_center_weighted);
                            } else if (name.equals("frame-average") || name.equals("meter-average")) {
                                name = activity.getResources().getString(R.string.metering_frame_average);
                            }
                            entries[i] = name;
                            // The value kept is the raw camera string, not the localized label, so
                            // what is saved is exactly what CameraController reported.
                            entryValues[i] = ((String) array.get(i)).toString();
                            Log.v(tag, "name=" + entries[i] + ",value=" + entryValues[i]);
                        }

                        listPreference.setEntries(entries);
                        listPreference.setEntryValues(entryValues);
                        // Null when the stored value matches none of the raw values, and then the
                        // summary is left unchanged.
                        if (listPreference.getEntry() == null) {
                            Log.v(tag, "setEntriesListSizePref Entries value=null");
                        } else {
                            updateSummary(listPreference.getEntry().toString());
                        }
                    } else {
                        Log.e(tag, "this ID not have list");
                        listPreference.setEnabled(false);
                        listPreference.setSummary(activity.getResources().getString(R.string.device_not_support));
                    }
                }
            }
        }
    }
}
