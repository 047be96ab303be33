/*
 * Keeps the camera quick-setting state: three on/off flags (sound, composition, touch) and a
 * focus-mode choice, each persisted through SettingsStorage and mirrored in fields. Writers follow
 * one order: store the value, reload the fields with refreshModeState, then redraw with
 * refreshQuickLinks, which also pushes the chosen focus mode to the camera. The focus choice is
 * stored one-based under mc_auto_micr_mode, with 0 meaning none, next to its icon, label,
 * focus-mode string and mode count. When CameraSettings.getCameraFacing() returns 1, none of these
 * focus keys are read or written, so the focus fields change only in memory.
 */
package com.ixvalio.android.preview;

import android.util.Log;
import android.widget.RelativeLayout;

import com.ixvalio.android.R;
import com.ixvalio.android.app.SettingsStorage;
import com.ixvalio.android.settings2.CameraSettings;

/**
 * 摄像头参数设置 UI控制
 *
 */
public final class SettingModeUi extends CameraModeBar {

    private String logTag = "mcCameraSettingModeUI";
    // 声音拍照 摄影构图 触屏拍照
    public RelativeLayout quickLinkSound = null;
    public RelativeLayout quickLinkComposition = null;
    public RelativeLayout quickLinkTouch = null;
    public RelativeLayout quickLinkMicrAuto = null;
    public RelativeLayout quickLinkMore = null;
    // 声音拍照模式
    private boolean mc_sound_mode = false;
    // 摄影构图
    private boolean mc_composition_mode = false;
    // 触摸拍照
    private boolean mc_touch_mode = false;
    // 微距自动
    // 微距模式0 1
    // 自动模式模式0 1
    private int mc_auto_micr_mode = 1;

    // 对焦数量
    private int focusNum = 0;

    /**
     * Storage keys for the focus choice; the three boolean flags are stored under their own field
     * names.
     */
    private static final String MODE_INT_VALUE_TAG = "mc_auto_micr_mode";
    private static final String MODE_IMAGE_INT_ID_TAG = "image_id_key";
    private static final String MODE_TEXT_INT_ID_TAG = "text_id_key";
    private static final String MODE_STRING_ID_TAG = "key_id_key";
    private static final String MODE_NUM_ID_TAG = "focus_num_id_key";

    /**
     * Defaults used until storage overwrites them; while the camera facing is 1 they are never
     * loaded from storage.
     */
    private int mcImageResIdValue = R.drawable.camera_quicklink_endness_on;
    private int mcTextResIdValue = R.string.camera_setting_quicklink_infinity_str;
    private String mcStringValue = "";

    SettingModeUi(McPreviewActivity act) {
        // Loading stored state here means the getters return stored values before any view is
        // wired.
        super(act, R.id.preview_setting_layer_id, R.id.imageView_camera_setting_button, 2);
        // 读取配置
        refreshModeState();
    }

    /**
     * Each call opens its own SettingsStorage on the activity and writes one int.
     */
    private void setModeIntValue(String intTAG, int intVALUE) {

        Log.v(logTag, "setEachModeIntValue int TAG is:" + intTAG + ",value is:" + intVALUE);

        SettingsStorage tempSpM = new SettingsStorage(this.activity);

        tempSpM.setInt(intTAG, intVALUE);

        Log.v(logTag, "setEachModeIntValue int end");
    }


    private boolean getModeBooleanValue(String booleanTAG) {
        boolean mTempMcBool = false;

        Log.v(logTag, "getEachModeValue TAG is:" + booleanTAG);

        SettingsStorage tempSpM = new SettingsStorage(this.activity);

        mTempMcBool = tempSpM.getBoolean(booleanTAG);

        Log.v(logTag, "getEachModeValue end");

        return mTempMcBool;
    }

    private int getModeIntValue(String intTAG) {
        int mTempMcInt = 0;

        Log.v(logTag, "getEachModeIntValue TAG is:" + intTAG);

        SettingsStorage tempSpM = new SettingsStorage(this.activity);

        mTempMcInt = tempSpM.getInt(intTAG);

        Log.v(logTag, "getEachModeIntValue end");

        return mTempMcInt;
    }

    /**
     * 根据模式设置参数 预览切换效果
     *
     * @param mode
     */
    private void applyCaptureMode(int mode) {
        // mode is a zero-based index into focusModeSetting's focus modes. The icon, label, focus
        // key and mode count are always copied into the fields. They are persisted only when the
        // exposure index is not 1; otherwise the change stays in memory.
        focusNum = this.activity.focusModeSetting.getCount();
        mcImageResIdValue = this.activity.focusModeSetting.getIconResId(mode);
        mcTextResIdValue = this.activity.focusModeSetting.getLabelResId(mode);
        mcStringValue = this.activity.focusModeSetting.getFocusMode(mode);
        // All five values are written together under this facing check, and the index is stored
        // one-based: mode 0 is saved as 1 and mode 2 as 3.
        if (CameraSettings.getCameraFacing() != 1) {
            // 持久化存储串联模式参数
            setModeIntValue(MODE_INT_VALUE_TAG, mode + 1);
            setModeIntValue(MODE_IMAGE_INT_ID_TAG, mcImageResIdValue);
            setModeIntValue(MODE_TEXT_INT_ID_TAG, mcTextResIdValue);
            // 存储focus mode
            String value = mcStringValue;
            Log.v(logTag, "setEachModeStringValue int TAG is:" + MODE_STRING_ID_TAG + ",value is:"
                    + value);
            SettingsStorage tempSpM = new SettingsStorage(this.activity);
            tempSpM.setString(MODE_STRING_ID_TAG, value);

            Log.v(logTag, "setEachModeStringValue int end");
            // Storing the count lets refreshModeState restore focusNum, which setBarState needs
            // for wrapping.
            setModeIntValue(MODE_NUM_ID_TAG, focusNum);
        }
    }

    /**
     * 更新参数 重入预览界面效果
     */
    private void refreshModeState() {

        Log.v(logTag, "refreshsettingMode");

        mc_sound_mode = getModeBooleanValue("mc_sound_mode");

        mc_composition_mode = getModeBooleanValue("mc_composition_mode");

        mc_touch_mode = getModeBooleanValue("mc_touch_mode");

        // With facing 1 only the three flags are reloaded, and the focus fields keep their current
        // values.
        if (CameraSettings.getCameraFacing() != 1) {

            // A stored 0 here switches off the focus part of refreshQuickLinks.
            mc_auto_micr_mode = getModeIntValue(MODE_INT_VALUE_TAG);
            mcImageResIdValue = getModeIntValue(MODE_IMAGE_INT_ID_TAG);
            mcTextResIdValue = getModeIntValue(MODE_TEXT_INT_ID_TAG);
            String value = null;

            Log.v(logTag, "getEachModeStringValue TAG is:" + MODE_STRING_ID_TAG);

            SettingsStorage tempSpM = new SettingsStorage(this.activity);

            value = tempSpM.getString(MODE_STRING_ID_TAG);

            Log.v(logTag, "getEachModeStringValue end");
            mcStringValue = value;
            focusNum = getModeIntValue(MODE_NUM_ID_TAG);
        }
    }

    /**
     * 刷新快捷设置的显示状态
     */
    private void refreshQuickLinks() {
        boolean resfresh_mc_sound_mode = mc_sound_mode;
        boolean resfresh_mc_composition_mode = mc_composition_mode;
        boolean resfresh_mc_taouch_mode = mc_touch_mode;
        int resfresh_mc_auto_micr_mode = mc_auto_micr_mode;
        FocusHighlightView icon1 = new FocusHighlightView(activity,
                R.id.camera_ST_SOUND_IMG1_id, R.id.camera_ST_SOUND_TXT_id,
                R.color.txt_unfocus_color);
        FocusHighlightView icon2 = new FocusHighlightView(activity,
                R.id.camera_ST_COMPOSITION_IMG1_id, R.id.camera_ST_COMPOSITION_TXT_id,
                R.color.txt_unfocus_color);
        FocusHighlightView icon3 = new FocusHighlightView(activity,
                R.id.camera_ST_TOUCH_IMG1_id, R.id.camera_ST_TOUCH_TXT_id,
                R.color.txt_unfocus_color);
        FocusHighlightView icon4 = new FocusHighlightView(activity,
                R.id.camera_ST_AUTO_MICR_IMG1_id, R.id.camera_ST_AUTO_MICR_TXT_id,
                R.color.txt_focus_color);
        // The three flags set the highlight state directly.
        icon1.setFocused(resfresh_mc_sound_mode);
        icon2.setFocused(resfresh_mc_composition_mode);
        icon3.setFocused(resfresh_mc_taouch_mode);
        // A value of 0 leaves both icon4 and the camera's focus mode untouched.
        if (resfresh_mc_auto_micr_mode != 0) {
            if (hasCameraInstance()) {
                if (resfresh_mc_auto_micr_mode != 0) {
                    // Converts the stored one-based value back to the focusModeSetting index.
                    applyCaptureMode(resfresh_mc_auto_micr_mode - 1);
                }
            }
            // Uses the values just applied if focusModeSetting exists, otherwise the ones read
            // from storage.
            icon4.setIconAndLabel(mcImageResIdValue, mcTextResIdValue);
            // A null or empty focus string skips the camera call, so the camera keeps its previous
            // focus mode.
            if (mcStringValue != null && !mcStringValue.equals("")) {
                String mModeValue = mcStringValue;
                if (hasCameraInstance()) {
                    CameraController cam = activity.cameraInstance;
                    cam.setFocusMode(mModeValue);
                }
            }
        }
    }

    /**
     * Checks only focusModeSetting, which applyCaptureMode depends on.
     */
    private boolean hasCameraInstance() {
        return activity.focusModeSetting != null;
    }

    /**
     * id 1 to 4 selects the stored flag: sound, composition, touch, auto/macro. The write always
     * happens, then state is reloaded and the icons redrawn. The auto/macro value is an int, so
     * id 4 stores its first mode for true and 0 for false through setBarState.
     */
    public final void setModeEnabled(int id, boolean value) {
        String sKey = "";
        Log.v(logTag, "SetCaptureMode");

        switch (id) {
            case 1:
                sKey = "mc_sound_mode";
                break;
            case 2:
                sKey = "mc_composition_mode";
                break;
            case 3:
                sKey = "mc_touch_mode";
                break;
            case 4:
                setBarState(value ? 1 : 0);
                return;
            default:
                Log.v(logTag, "type unknow");
                break;
        }

        Log.v(logTag, "setEachModeBooleanValue TAG is:" + sKey + ",value is:" + value);
        SettingsStorage tempSpM = new SettingsStorage(this.activity);
        tempSpM.setBoolean(sKey, value);
        Log.v(logTag, "setEachModeBooleanValue end");
        // Reloading from storage makes the fields match what was just written before the redraw.
        refreshModeState();
        refreshQuickLinks();
    }

    /**
     * Wraps a requested index into the stored range. id <= 0 gives 0 (none), and positive ids map
     * into 1..focusNum, with any remainder of 0 becoming 1. With focusNum 3, 2 stays 2, 4 gives 1
     * and 6 gives 2. With focusNum 0, every positive id gives 1.
     */
    public final void setBarState(int id) {
        Log.v(logTag, "SetCaptureMode");

        int nValue = id;
        if (id <= 0) {
            nValue = 0;
        } else {
            nValue = id % (focusNum + 1);
            if (nValue >= focusNum + 1 || nValue == 0) {
                nValue = 1;
            }
        }
        // With facing 1 the value is not stored, and refreshModeState does not reload the focus
        // fields, so mc_auto_micr_mode stays as it was.
        if (CameraSettings.getCameraFacing() != 1) {
            setModeIntValue(MODE_INT_VALUE_TAG, nValue);
        }
        refreshModeState();
        refreshQuickLinks();
    }

    /**
     * The getters return the fields as of the last reload or reset, not a fresh storage read.
     */
    public final boolean getSoundMode() {
        return mc_sound_mode;
    }

    public final boolean getCompositionMode() {
        return mc_composition_mode;
    }

    public final boolean getTouchMode() {
        return mc_touch_mode;
    }

    public final int getAutoMicrMode() {
        return mc_auto_micr_mode;
    }

    /**
     * Must run after the layout is inflated. Views that are missing are skipped; all quick links
     * share quickLinkHandler's listeners.
     */
    public final void initQuickLinks() {
        quickLinkSound = (RelativeLayout) activity
                .findViewById(R.id.camera_setting_quicklink_sound_id);
        quickLinkComposition = (RelativeLayout) activity
                .findViewById(R.id.camera_setting_quicklink_composition_id);
        quickLinkTouch = (RelativeLayout) activity
                .findViewById(R.id.camera_setting_quicklink_touchshoot_id);
        quickLinkMicrAuto = (RelativeLayout) activity
                .findViewById(R.id.camera_setting_quicklink_micr_auto_id);
        quickLinkMore = (RelativeLayout) activity.findViewById(R.id.camera_quicklink_more_id);

        if (quickLinkSound != null) {
            quickLinkSound.setOnTouchListener(activity.quickLinkHandler.touchListener);
            quickLinkSound.setOnClickListener(activity.quickLinkHandler.clickListener);
            quickLinkSound.setOnFocusChangeListener(activity.quickLinkHandler.focusListener);
        }
        if (quickLinkComposition != null) {
            quickLinkComposition.setOnTouchListener(activity.quickLinkHandler.touchListener);
            quickLinkComposition.setOnClickListener(activity.quickLinkHandler.clickListener);
            quickLinkComposition.setOnFocusChangeListener(activity.quickLinkHandler.focusListener);
        }
        if (quickLinkTouch != null) {
            quickLinkTouch.setOnTouchListener(activity.quickLinkHandler.touchListener);
            quickLinkTouch.setOnClickListener(activity.quickLinkHandler.clickListener);
            quickLinkTouch.setOnFocusChangeListener(activity.quickLinkHandler.focusListener);
        }
        if (quickLinkMicrAuto != null) {
            quickLinkMicrAuto.setOnTouchListener(activity.quickLinkHandler.touchListener);
            quickLinkMicrAuto.setOnClickListener(activity.quickLinkHandler.clickListener);
            quickLinkMicrAuto.setOnFocusChangeListener(activity.quickLinkHandler.focusListener);
        }
        if (quickLinkMore != null) {
            quickLinkMore.setOnTouchListener(activity.quickLinkHandler.touchListener);
            quickLinkMore.setOnClickListener(activity.quickLinkHandler.clickListener);
            quickLinkMore.setOnFocusChangeListener(activity.quickLinkHandler.focusListener);
        }

        // Draws the current state once the listeners are attached.
        refreshQuickLinks();
    }

    /**
     * Forces focus index 0 when nothing is chosen or the camera facing is 1, and otherwise reloads
     * the stored choice; either way the quick links are redrawn.
     */
    public final void resetCaptureMode() {
        int id = 1;
        // mc_auto_micr_mode becomes 1 in memory; applyCaptureMode stores that 1 only when the
        // facing is not 1.
        if (mc_auto_micr_mode == 0 || CameraSettings.getCameraFacing() == 1) {
            id = 1;
            mc_auto_micr_mode = 1;
            // the stored value is one-based, the focus mode index zero-based
            applyCaptureMode(id - 1);
        } else {
            refreshModeState();
        }
        refreshQuickLinks();
    }

}
