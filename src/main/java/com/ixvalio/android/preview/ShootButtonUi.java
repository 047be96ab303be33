/*
 * Keeps the shoot-mode button and the top text in step with the current shoot mode and capture
 * progress. The top text defaults to EffectTable's label for the stored effect pair. Burst mode
 * replaces it with a preview or capture string, depending on whether ShootButtonHandler reports
 * progress 0. updateModeButton also sets the button icon, shows the timer overlay for timer mode
 * and creates the stability detector for anti-shake mode. setupShootButton attaches the handler's
 * listeners to that same button and then draws it.
 */
package com.ixvalio.android.preview;

import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.app.EffectTable;
import com.ixvalio.android.app.SettingsStorage;

public final class ShootButtonUi {
    private static String logTag = "mcCameraShootButtonUI";
    McPreviewActivity activity;
    Handler handler;
    private ImageView modeButton; // 控制UI拍照模式按钮的显示

    public ShootButtonUi(McPreviewActivity mcPreviewActivity,
                         Handler handlerMain) {
        activity = mcPreviewActivity;
        handler = handlerMain;
    }

    /**
     * 更新拍照模式icon和文字 (主要是突发模式的 捕捉状态 文字更新)
     */
    public final void updateModeButton() {
        SettingsStorage mcSpM = new SettingsStorage(activity);
        // The timer is hidden first, so only timer mode, below, shows it again.
        activity.shutterController.showTimer(false, 5);
        Log.v(logTag, "camera_shoot_mode_ui start");
        // 当前拍照模式
        int mode = activity.shootModeController.getCaptureMode();
        int textButton = EffectTable.getEffectText(mcSpM.loadEffectMain(),
                mcSpM.getEffectSub());
        int mode_button;
        switch (mode) {
            // 普通拍照
            case 1:
                Log.v(logTag, "camera_shoot_mode_ui curr mode NORMAL");
                mode_button = R.drawable.capture_mode_button_normal_xml;
                break;
            // 突发
            case 2:
                Log.v(logTag, "camera_shoot_mode_ui curr mode BRUST");
                // Both branches use the same icon; only the text tells the preview apart from an
                // active burst.
                if (activity.shutterController.getCapturePrecess() == 0) {
                    mode_button = R.drawable.capture_mode_button_brust_xml;
                    textButton = R.string.top_scene_text_brust_preview;
                } else {
                    mode_button = R.drawable.capture_mode_button_brust_xml;
                    textButton = R.string.top_scene_text_brust_capture;
                }
                break;

            // 防抖
            case 3:
                Log.v(logTag, "camera_shoot_mode_ui curr mode ANTI");
                // Created lazily here; ShootButtonHandler.startCapture activates it in anti-shake
                // mode.
                if (activity.stabilityDetector == null) {
                    activity.stabilityDetector = new MotionStabilityDetector(activity, handler);
                }
                mode_button = R.drawable.capture_mode_button_anti_xml;
                break;

            // 自拍
            case 4:
                Log.v(logTag, "camera_shoot_mode_ui curr mode TIMER");
                activity.shutterController.showTimer(true, 5);
                mode_button = R.drawable.capture_mode_button_timer_xml;
                break;

            default:
                Log.v(logTag, "camera_shoot_mode_ui curr mode NORMAL default");
                mode_button = R.drawable.capture_mode_button_normal_xml;
                break;
        }

        // Looked up on every call; if the layout lacks this view, the next line throws.
        modeButton = (ImageView) activity
                .findViewById(R.id.imageView_camera_shoot_mode_button);

        modeButton.setImageResource(mode_button);

        Log.v(logTag, "camera_shoot_mode_ui end");

        // 设置模式文本
        TextView tv = (TextView) activity
                .findViewById(R.id.preview_eft_top_txt_id);
        tv.setText(textButton);
    }

    /**
     * Only hides the timer overlay; the SettingsStorage created here is discarded.
     */
    public final void hideModeButton() {
        new SettingsStorage(activity);
        activity.shutterController.showTimer(false, 5);
        Log.v(logTag, "camera_shoot_mode_ui_hide start");

    }

    /**
     * Applies the same text rules as updateModeButton without touching the icon, the detector or
     * the timer.
     */
    public final void updateEftTopText() {
        SettingsStorage spM = new SettingsStorage(this.activity);
        Log.v(logTag, "camera_eft_top_ui start");

        int mode = this.activity.shootModeController.getCaptureMode();
        int textButton = EffectTable.getEffectText(
                spM.loadEffectMain(), spM.getEffectSub());

        switch (mode) {
            // 普通拍照
            case 1:
                Log.v(logTag, "camera_eft_top_ui curr mode NORMAL");
                break;

            // 突发
            case 2:
                Log.v(logTag, "camera_eft_top_ui curr mode BRUST");
                if (this.activity.shutterController.getCapturePrecess() == 0) {
                    textButton = R.string.top_scene_text_brust_preview;
                } else {
                    textButton = R.string.top_scene_text_brust_capture;
                }
                break;

            // 防抖
            case 3:
                Log.v(logTag, "camera_eft_top_ui curr mode ANTI");
                break;

            // 自拍
            case 4:
                Log.v(logTag, "camera_eft_top_ui curr mode TIMER");
                break;

            default:
                Log.v(logTag, "camera_eft_top_ui curr mode NORMAL default");
        }

        // 设置模式文本
        TextView tv = (TextView) this.activity
                .findViewById(R.id.preview_eft_top_txt_id);
        tv.setText(textButton);

    }

    /**
     * 设置拍照按钮监听
     */
    public final void setupShootButton() {
        Log.v(logTag, "setup_camera_shoot_button start");
        ImageView btnShootButton = (ImageView) activity
                .findViewById(R.id.imageView_camera_shoot_mode_button);

        // Both listeners share one view; the touch listener returns false, so clicks still arrive.
        btnShootButton.setOnClickListener(activity.shutterController.clickListener);
        btnShootButton.setOnTouchListener(activity.shutterController.touchListener);

        // 刷新UI
        updateModeButton();
        Log.v(logTag, "setup_camera_shoot_button end");
    }
}
