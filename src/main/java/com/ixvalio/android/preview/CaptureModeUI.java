/*
 * Keeps the camera's capture mode (1 normal, 2 brust, 3 anti, 4 timer) in step with the stored
 * "mc_capture_mode_setting" string and with the four mode rows of the preview screen. The
 * constructor loads the mode from storage. setBarState writes a new string, reloads the mode from
 * it and asks the activity to refresh its shoot modes. bindLayers must run once the activity's
 * layout holds the four row views: it wires each row it finds to the activity's shootModeHandler
 * listeners, then highlights the row for the current mode, which highlightCaptureMode can also
 * redo on its own.
 */
package com.ixvalio.android.preview;

import android.util.Log;
import android.widget.RelativeLayout;

import com.ixvalio.android.R;
import com.ixvalio.android.app.SettingsStorage;
import com.ixvalio.android.app.mcApplication;

public final class CaptureModeUI extends CameraModeBar {
    private String logTag = "mcCameraShootModeUI";

    /**
     * Stays 0 until refreshCaptureMode matches a stored name; 1 to 4 are the only values that
     * method assigns.
     */
    private int captureMode = 0;

    public RelativeLayout normalLayer = null;

    public RelativeLayout brustLayer = null;

    public RelativeLayout timerLayer = null;

    public RelativeLayout antiLayer = null;

    CaptureModeUI(McPreviewActivity activity) {
        super(activity, R.id.preview_set_shoot_mode_layer_id, R.id.imageView_camera_shoot_mode_select_button, 1);
        // Loading here makes getCaptureMode meaningful right after construction, before any
        // bindLayers or setBarState call.
        this.refreshCaptureMode();
    }

    private int refreshCaptureMode() {
        // Any nonzero device mode forces normal capture and never reads storage, so the stored
        // setting has no effect on such devices.
        if (mcApplication.getDeviceMode() != 0) {
            captureMode = 1;
        } else {
            SettingsStorage settings = new SettingsStorage(activity);
            String captureString = settings.getString("mc_capture_mode_setting");

            Log.v(logTag, "refreshCaptureMode");
            // Names are compared case-insensitively, and a string matching none of the four keeps
            // whatever mode was held before.
            if (captureString.equalsIgnoreCase("mc_normal_capture")) {
                Log.v(logTag, "refreshCaptureMode  NORMAL");
                captureMode = 1;
            } else if (captureString.equalsIgnoreCase("mc_brust_capture")) {
                Log.v(logTag, "refreshCaptureMode  BRUST");
                captureMode = 2;
            } else if (captureString.equalsIgnoreCase("mc_anti_capture")) {
                Log.v(logTag, "refreshCaptureMode  ANTI");
                captureMode = 3;
            } else if (captureString.equalsIgnoreCase("mc_timer_capture")) {
                Log.v(logTag, "refreshCaptureMode  TIMER");
                captureMode = 4;
            }
            Log.v(logTag, "refreshCaptureMode end");
        }
        return captureMode;
    }

    /*
     * Saves the capture mode setting (unknown modes are saved as normal) and returns the refreshed mode
     */
    public final int setBarState(int captureModeToset) {
        SettingsStorage settings = new SettingsStorage(activity);
        String captureString;
        Log.v(logTag, "SetCaptureMode");

        // This assignment is replaced by refreshCaptureMode below. With a nonzero device mode the
        // method returns 1 whatever was passed; for example, setBarState(3) yields 1 although
        // "mc_anti_capture" is still saved. Otherwise the value is re-read from storage, where an
        // unknown argument such as 7 was saved under the normal name.
        captureMode = captureModeToset;
        switch (captureModeToset) {
            case 1: captureString = "mc_normal_capture"; break;
            case 2: captureString = "mc_brust_capture"; break;
            case 3: captureString = "mc_anti_capture"; break;
            case 4: captureString = "mc_timer_capture"; break;
            default: captureString = "mc_normal_capture";
        }
        Log.v(logTag, "captureString is:" + captureString);
        settings.setString("mc_capture_mode_setting", captureString);
        refreshCaptureMode();

        // Called after the reload so that captureMode already holds its final value if the
        // activity reads it back.
        activity.refreshShootModes();
        return captureMode;
    }

    public final int getCaptureMode() {
        return this.captureMode;
    }

    public final void highlightCaptureMode() {
        int mode = this.captureMode;
        // All four highlighters are built with the same unfocus color resource. Only the one
        // matching the mode has highlight called, and any mode outside 1 to 4, including the
        // initial 0, highlights the normal row.
        FocusHighlightView nh = new FocusHighlightView(activity, R.id.camera_SM_normal_IMG1_id, R.id.camera_SM_normal_TXT_id,
                R.color.txt_unfocus_color);
        FocusHighlightView bh = new FocusHighlightView(activity, R.id.camera_SM_brust_IMG1_id, R.id.camera_SM_brust_TXT_id,
                R.color.txt_unfocus_color);
        FocusHighlightView ah = new FocusHighlightView(activity, R.id.camera_SM_anti_IMG1_id, R.id.camera_SM_anti_TXT_id,
                R.color.txt_unfocus_color);
        FocusHighlightView th = new FocusHighlightView(activity, R.id.camera_SM_timer_IMG1_id, R.id.camera_SM_timer_TXT_id,
                R.color.txt_unfocus_color);

        switch (mode) {
            case 1: nh.highlight(); break;
            case 2: bh.highlight(); break;
            case 3: ah.highlight(); break;
            case 4: th.highlight(); break;
            default: nh.highlight(); break;
        }
    }

    /**
     * Must run after the activity's content view holds the four row views; findViewById returns
     * null otherwise, and a null row is simply left without listeners.
     */
    public final void bindLayers() {
        this.normalLayer = (RelativeLayout) activity.findViewById(R.id.camera_SM_normal_layer_id);
        this.brustLayer = (RelativeLayout) activity.findViewById(R.id.camera_SM_brust_layer_id);
        this.antiLayer = (RelativeLayout) activity.findViewById(R.id.camera_SM_anti_layer_id);
        this.timerLayer = (RelativeLayout) activity.findViewById(R.id.camera_SM_timer_layer_id);

        Log.v(logTag, "mc_Preview_SM_normal_icon:" + this.normalLayer);
        Log.v(logTag, "mc_Preview_SM_brust_icon:" + this.brustLayer);
        Log.v(logTag, "mc_Preview_SM_anti_icon:" + this.antiLayer);
        Log.v(logTag, "mc_Preview_SM_timer_icon:" + this.timerLayer);

        if (this.normalLayer != null) {
            this.normalLayer.setOnTouchListener(activity.shootModeHandler.touchListener);
            this.normalLayer.setOnClickListener(activity.shootModeHandler.clickListener);
            this.normalLayer.setOnFocusChangeListener(activity.shootModeHandler.focusListener);
        }

        if (this.brustLayer != null) {
            this.brustLayer.setOnTouchListener(activity.shootModeHandler.touchListener);
            this.brustLayer.setOnClickListener(activity.shootModeHandler.clickListener);
            this.brustLayer.setOnFocusChangeListener(activity.shootModeHandler.focusListener);
        }

        if (this.antiLayer != null) {
            this.antiLayer.setOnTouchListener(activity.shootModeHandler.touchListener);
            this.antiLayer.setOnClickListener(activity.shootModeHandler.clickListener);
            this.antiLayer.setOnFocusChangeListener(activity.shootModeHandler.focusListener);
        }

        if (this.timerLayer != null) {
            this.timerLayer.setOnTouchListener(activity.shootModeHandler.touchListener);
            this.timerLayer.setOnClickListener(activity.shootModeHandler.clickListener);
            this.timerLayer.setOnFocusChangeListener(activity.shootModeHandler.focusListener);
        }
        // Highlighting last makes the rows show the mode from the constructor or the last
        // setBarState as soon as they are wired.
        this.highlightCaptureMode();
    }
}
