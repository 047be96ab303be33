/*
 * Fills the ISO list preference from the camera's comma-separated ISO values and uses each value
 * both as its label and as its stored value. It shows the current choice as the summary. The
 * preference is disabled with a not-supported summary when the front camera is active, when
 * CameraController reports no ISO support, when the value string is null, or when it splits into
 * no items.
 */
package com.ixvalio.android.moreViewList;

import android.util.Log;

import com.ixvalio.android.R;
import com.ixvalio.android.preview.CameraController;

import java.util.List;

public final class IsoPreference extends PreferenceBase {
    private String tag = "mcCameraMoreListPreference";
    private mcCameraMoreViewlist activity = null;
    private int preferenceKeyRes = 0;

    /**
     * The super constructor has already looked up listPreference by the ISO key and attached the
     * listeners, so it is non-null here.
     */
    IsoPreference(mcCameraMoreViewlist viewlist) {
        super(viewlist, R.string.ISO_key);
        activity = viewlist;
        preferenceKeyRes = R.string.ISO_key;

        // The front camera is checked first, so CameraController is not queried at all in that
        // case.
        if (activity.isFrontCamera) {
            Log.v(tag, "not support Facing Front ISO");
            listPreference.setEnabled(false);
            listPreference.setSummary(activity.getResources().getString(R.string.device_not_support_facing_front));
        } else {
            if (CameraController.isIsoSupported()) {
                listPreference.setEnabled(true);
                String isoValues = CameraController.getIsoValues();
                if (isoValues == null) {
                    Log.e(tag, "ISO list is null");
                    listPreference.setEnabled(false);
                    listPreference.setSummary(activity.getResources().getString(R.string.device_not_support));
                } else {
                    Log.v(tag, "setEntriesStringListPref list=" + isoValues);

                    // Never null here because isoValues was checked. A string of only commas such
                    // as ",," yields an empty list, because String.split drops trailing empty
                    // parts.
                    List array = splitValues(isoValues, ",");

                    int size = array.size();

                    Log.v(tag, "setEntriesStringListPref array size=" + size);

                    // For example, "100,200,400" gives three entries, each labelled and stored as
                    // the same text.
                    if (size > 0) {
                        CharSequence[] entries = new CharSequence[array.size()];
                        CharSequence[] entryValues = new CharSequence[array.size()];


                        for (int i = 0; i < array.size(); i++) {
                            entries[i] = ((String) array.get(i)).toString();
                            entryValues[i] = ((String) array.get(i)).toString();
                            Log.v(tag, "name=" + entries[i] + ",value=" + entryValues[i]);
                        }

                        listPreference.setEntries(entries);
                        listPreference.setEntryValues(entryValues);
                        // getEntry is null when no value is stored or the stored value matches
                        // none of the new entry values, and then the summary is left as it is.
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
            } else {
                Log.v(tag, "not support ISO");
                listPreference.setEnabled(false);
                listPreference.setSummary(activity.getResources().getString(R.string.device_not_support));

            }
        }

    }
}
