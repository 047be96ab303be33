/*
 * Fills the picture-size list preference with the camera's supported sizes, ordered so widths
 * ascend, then uses the current choice as the summary. Entries read like "640 X 480" with spaces,
 * while stored values read "640X480" without them.
 */
package com.ixvalio.android.moreViewList;

import android.hardware.Camera;
import android.util.Log;

import com.ixvalio.android.R;
import com.ixvalio.android.preview.CameraController;

import java.util.List;

/**
 * 设置系统的PictureSize选项 .
 * 
 */
public final class PictureSizeListPref extends PreferenceBase {
    private String logTag = "mcCameraMorePictureSizeLP";

    private mcCameraMoreViewlist activity = null;

    private int preferenceKeyId = 0;

    /**
     * 创建PictureSize选项 .
     * 
     * @param viewlist
     */
    PictureSizeListPref(mcCameraMoreViewlist viewlist) {
        super(viewlist, R.string.picsize_key);
        activity = viewlist;
        preferenceKeyId = R.string.picsize_key;

        List<Camera.Size> sizes = CameraController.getSupportedPictureSizes();
        Log.v(logTag, "setEntriesListPref array size=" + (sizes == null ? 0 : sizes.size()));
        // With no supported sizes the constructor returns before any entries or values are set on
        // the list.
        if (sizes == null || sizes.size() <= 0) {
            Log.e(logTag, "this ID not have list");
            return;
        }

        CharSequence[] entries = new CharSequence[sizes.size()];
        
        CharSequence[] entryValues = new CharSequence[sizes.size()];

        // 按宽度从小到大排列选项
        if(sizes.get(0).width<=sizes.get(sizes.size()-1).width){	
        for (int i = 0; i <= sizes.size() - 1; i++) {
            entries[i] = sizes.get(i).width + " X " + sizes.get(i).height;
            entryValues[i] = sizes.get(i).width + "X" + sizes.get(i).height;
            Log.v(logTag, "name=" + entries[i] + ",value=" + entryValues[i]);
        }
        }
        else{
        for (int i = sizes.size()-1; i >= 0; i--) {
            // i counts down from size-1 to 0, so the target slot size-i-1 counts up from 0; with
            // three sizes, i=2 writes slot 0.
            entries[sizes.size()-i-1] = sizes.get(i).width + " X " + sizes.get(i).height;
            entryValues[sizes.size()-i-1] = sizes.get(i).width + "X" + sizes.get(i).height;
            Log.v(logTag, "name=" + entries[sizes.size()-i-1] + ",value=" + entryValues[sizes.size()-i-1]);
        }
        }

        listPreference.setEntries(entries);
        listPreference.setEntryValues(entryValues);

        // getEntry is null when the stored value matches none of the new values, and then no
        // summary is set.
        if (listPreference.getEntry() == null) {
            Log.v(logTag, "setEntriesListSizePref " + "Entries value=" + "null");
        } else {
            updateSummary(listPreference.getEntry().toString());
        }

    }

}
