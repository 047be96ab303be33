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
     * @param muActivity
     */
    PictureSizeListPref(mcCameraMoreViewlist muActivity) {
        super(muActivity, R.string.picsize_key);
        activity = muActivity;
        preferenceKeyId = R.string.picsize_key;

        List<Camera.Size> selarray = CameraController.getSupportedPictureSizes2();
        Log.v(logTag, "setEntriesListPref array size=" + (selarray == null ? 0 : selarray.size()));
        if (selarray == null || selarray.size() <= 0) {
            Log.e(logTag, "this ID not have list");
            return;
        }

        CharSequence[] entries = null;
        entries = new CharSequence[selarray.size()];
        
        CharSequence[] entryValues = null;
        entryValues = new CharSequence[selarray.size()];

        // 按宽度从小到大排列选项
        if(selarray.get(0).width<=selarray.get(selarray.size()-1).width){	
        // The supported list may come in either order. Comparing the first and last widths decides
        // whether it is copied as is or reversed, so the entries run from narrowest to widest.
        for (int tmpindex = 0; tmpindex <= selarray.size() - 1; tmpindex++) {
            entries[tmpindex] = selarray.get(tmpindex).width + " X " + selarray.get(tmpindex).height;
            // The shown entry has spaces around the X, as in "1600 X 1200". The stored value has
            // none, as in "1600X1200".
            entryValues[tmpindex] = selarray.get(tmpindex).width + "X" + selarray.get(tmpindex).height;
            Log.v(logTag, "name=" + entries[tmpindex] + ",value=" + entryValues[tmpindex]);
        }
        }
        else{
        for (int tmpindex = selarray.size()-1; tmpindex >= 0; tmpindex--) {
            // Reversed copy: source index i goes to slot size-i-1. With 4 sizes, index 3 lands in
            // slot 0 and index 0 in slot 3.
            entries[selarray.size()-tmpindex-1] = selarray.get(tmpindex).width + " X " + selarray.get(tmpindex).height;
            entryValues[selarray.size()-tmpindex-1] = selarray.get(tmpindex).width + "X" + selarray.get(tmpindex).height;
            Log.v(logTag, "name=" + entries[selarray.size()-tmpindex-1] + ",value=" + entryValues[selarray.size()-tmpindex-1]);
        }
        }

        listPreference.setEntries(entries);
        listPreference.setEntryValues(entryValues);

        // There is no current entry when the stored value matches none of the new values. The
        // summary is then left unchanged.
        if (listPreference.getEntry() == null) {
            Log.v(logTag, "setEntriesListSizePref " + "Entries value=" + "null");
        } else {
            updateSummary(listPreference.getEntry().toString());
        }

    }

}
