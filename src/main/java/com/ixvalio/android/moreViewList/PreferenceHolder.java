/*
 * Finds the preference whose key is the string behind the given resource id on the activity's
 * preference screen, and keeps it in a public field.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;

/**
 * preference持有类，用于接受子类preference .
 * 
 */
public class PreferenceHolder {

    private String logTag = "mcCameraMorePreference";

    public Preference preference = null;

    private mcCameraMoreViewlist activity = null;

    private int preferenceKeyId = 0;

    /**
     * 构造函数，保存activity的环境变量，并区分preference类型 @Title:PreferenceHolder .
     * 
     * @param viewlist
     * @param keyResId
     */
    PreferenceHolder(mcCameraMoreViewlist viewlist, int keyResId) {
        activity = viewlist;
        preferenceKeyId = keyResId;

        // 取得上方需要持有的preference
        preference = activity.getPreferenceScreen().findPreference(
                activity.getResources().getString(preferenceKeyId));
    }

}
