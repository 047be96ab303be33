/*
 * Runs the shutter. A click (centre focus) or a touch-down (touch-point focus) reaches
 * onCaptureClick, which either starts a capture for the current shoot mode or stops a running
 * burst or timer. capturePrecess holds the progress: 0 idle, 1 burst, 2 anti-shake, 3 timer, 4
 * normal, 5 debug. Any nonzero value puts the activity in capture mode 4. Delayed steps run as
 * messages on the activity's Handler. The JPEG reaches PictureSaveCallback, which saves it and
 * resets capturePrecess and pressed.
 */
package com.ixvalio.android.preview;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.app.DisplayUtil;
import com.ixvalio.android.capture.CaptureServiceClient;
import com.ixvalio.android.settings2.CameraSettings;

/**
 * 拍照按钮逻辑 拍照操作
 *
 */
public final class ShootButtonHandler {
    /**
     * PictureSaveCallback also logs under this tag.
     */
    static String logTag = "mcCameraShootButtonHandler";
    McPreviewActivity activity = null;
    /**
     * Set by startCapture and read by PictureSaveCallback to choose burst or timer handling.
     */
    int captureMode; // 拍照模式子类型
    int capturePrecess = 0; // 拍照进度
    float touchX = 0.0f;
    float touchY = 0.0f;
    /**
     * Set on the first press and cleared by PictureSaveCallback; while it is set, further presses
     * keep the first focus point.
     */
    public boolean pressed = false;
    // 触屏hold拍照标志
    public boolean holding = false;
    Handler handler; // Activity传入的Handler
    CaptureServiceClient captureManager;
    RelativeLayout timerLayer; // 自拍倒计时界面
    ImageView timerBg; // 倒计时bg
    TextView timerText; // 每秒延迟时间

    /**
     * Records whether the settings panel was visible when a burst or timer started, so the panel
     * can be reopened afterwards.
     */
    boolean flashEnabled = false; // 拍照前设置面板是否展开
    public View.OnClickListener clickListener = new ShootClickListener(this);

    public View.OnTouchListener touchListener = new ShootTouchListener(this);

    // 拍照延迟
    private int countdown = 0;
    // 拍照完成callback
    Camera.PictureCallback pictureCallback = new PictureSaveCallback(this);

    public ShootButtonHandler(McPreviewActivity act, Handler handlerMain) {
        activity = act;
        handler = handlerMain;

        captureManager = new CaptureServiceClient(act, handlerMain);

        timerLayer = (RelativeLayout) activity
                .findViewById(R.id.camera_capture_timer_duration_layer_id);
        timerLayer.setVisibility(RelativeLayout.GONE);
        timerBg = (ImageView) activity.findViewById(R.id.ImageView_camera_capture_timer_bg);
        // ImageView alpha uses a 0..255 scale, so 50 is mostly transparent.
        timerBg.setAlpha(50);
        timerText = (TextView) activity.findViewById(R.id.textView_camera_capture_timer_duration);
        timerText.setText("5'");

        RelativeLayout layAnti = (RelativeLayout) activity
                .findViewById(R.id.camera_anti_statity_layer_id);
        layAnti.setVisibility(RelativeLayout.INVISIBLE);
    }

    /**
     * VISIBLE sets the flag, INVISIBLE and GONE clear it, and any other value leaves it unchanged;
     * callers here ignore the return value.
     */
    private boolean updateFlash() {
        switch (activity.getSettingsVisibility()) {
            case RelativeLayout.VISIBLE:
                // 设置面板展开时标识为true
                flashEnabled = true;
                break;
            case RelativeLayout.INVISIBLE:
            case RelativeLayout.GONE:
                flashEnabled = false;
                break;
        }

        return flashEnabled;
    }

    public final void startCapture() {
        // With too little storage only a dialog appears, and capturePrecess and captureMode stay
        // unchanged.
        if (!DisplayUtil.hasEnoughStorage(1)) {
            new AlertDialog.Builder(activity).setTitle(R.string.not_enough_ext_mem_title)
                    .setMessage(R.string.not_enough_ext_mem)
                    .setNegativeButton(R.string.ok, null).create().show();
        } else {

            Log.e(logTag, "Capture mCapturePrecess:" + capturePrecess);

            // The settings flag overrides the chosen shoot mode with debug mode 5.
            if (activity.isSettingsFlagSet()) {
                captureMode = 5;
            } else {
                captureMode = activity.shootModeController.getCaptureMode();
            }

            // Without a camera the method returns after setting captureMode, with capturePrecess
            // still 0.
            if (activity.cameraInstance == null) {
                return;
            }
            // 拍照模式 各自拍照
            switch (captureMode) {
                case 1:
                    Log.v(logTag, "capture MC_CAMERA_CAPTURE_MODE_NORMAL_TYPE");
                    if (activity.cameraInstance != null) {
                        capturePrecess = 4;
                        activity.setCaptureActivityActive(true);
                        takePicture();
                    } else {
                        Log.v(logTag, "mbtnCameraInstance is null!!!");
                    }
                    break;
                case 2:
                    Log.v(logTag, "capture MC_CAMERA_CAPTURE_MODE_BRUST_TYPE");
                    // 突发
                    if (activity.cameraInstance != null) {
                        updateFlash();
                        activity.setSettingsVisible(false);
                        capturePrecess = 1;
                        activity.setCaptureActivityActive(false);
                        activity.playSound(true);
                        // Burst skips autofocus and shoots at once; PictureSaveCallback keeps
                        // capturePrecess at 1 afterwards.
                        capturePhoto();
                    } else {
                        Log.v(logTag, "mbtnCameraInstance is null!!!");
                    }
                    activity.refreshShootModes();
                    break;
                case 3:
                    capturePrecess = 2;
                    Log.v(logTag, "capture MC_CAMERA_CAPTURE_MODE_ANTI_TYPE");
                    // 防手抖
                    handler.sendEmptyMessageDelayed(2003, 3000L);
                    activity.stabilityDetector.activate();
                    break;

                case 4:
                    capturePrecess = 3;
                    updateFlash();
                    activity.setSettingsVisible(false);
                    Log.v(logTag, "capture MC_CAMERA_CAPTURE_MODE_TIMER_TYPE");
                    // The timer starts through message 2001 and focuses at the screen centre,
                    // whatever point was pressed.
                    handler.sendEmptyMessage(2001);
                    // 焦点开始位置
                    touchX = activity.getCenterX();
                    touchY = activity.getCenterY();
                    break;

                case 5:
                    // 调试
                    Log.v(logTag, "capture MC_CAMERA_CAPTURE_MODE_DEBUG_TYPE");
                    if (activity.cameraInstance != null) {
                        capturePrecess = 5;
                        activity.setCaptureActivityActive(false);
                        capturePhoto();
                    } else {
                        Log.v(logTag, "mbtnCameraInstance is null!!!");
                    }
                    break;
                default:
                    Log.v(logTag, "capture default");
            }
            // Only modes that set a nonzero progress mark the activity busy; the default case
            // leaves it unchanged.
            if (capturePrecess != 0) {
                activity.setCaptureMode(4);
            }

        }
    }

    public final void onTouchDown(float x, float y) {
        if (pressed) {
            // 已按下时不需要重复设置对焦点
        } else {
            touchX = x;
            touchY = y;
            pressed = true;
        }
        // Set even when already pressed, so the current gesture decides direct shooting.
        holding = true;
        onCaptureClick();
    }

    /**
     * 显示倒计时延迟
     *
     * @param show
     *            false 不显示 true 显示
     * @param countdownSeconds
     *            显示时间
     */
    public final void showTimer(boolean show, int countdownSeconds) {
        Log.v(logTag, "setTimerShow:" + show);
        if (show) {
            timerLayer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the layer's layout space; the text is the seconds followed by a
            // double-quote mark.
            timerLayer.setVisibility(View.INVISIBLE);
        }
        timerText.setText(countdownSeconds + "\"");
    }

    public final void onButtonCapture() {
        Log.e(logTag, "Button_Capture");
        if (pressed) {
            // 已按下时不需要重复设置对焦点
        } else {
            // 当前焦点：中心
            touchX = activity.getCenterX();
            touchY = activity.getCenterY();
            // 拍照图标点击
            pressed = true;
        }
        holding = false;
        onCaptureClick();
    }

    public final int getCapturePrecess() {
        return capturePrecess;
    }

    public final void resetCapturePrecess() {
        capturePrecess = 0;
    }

    /**
     * 拍照点击事件
     */
    public final void onCaptureClick() {
        Log.e(logTag, "CaptureClick mContext.mc_Preview_State:" + activity.captureMode);

        // Only activity capture modes 0 and 4 accept the shutter; any other mode is stopped
        // instead.
        if ((activity.captureMode == 0)
                || (activity.captureMode == 4)) {

            Log.e(logTag, "CaptureClick mCapturePrecess:" + capturePrecess);
            // The GPS position is copied only while the GPS-location setting is on.
            if (CameraSettings.isSignGpsLocation()) {
                CameraSettings.setLatitude(activity.gpsHelper.getLatitude());
                CameraSettings.setLongitude(activity.gpsHelper.getLongitude());
                CameraSettings.setGpsAccuracy(activity.gpsHelper.getAccuracy());
            }

            // A press while busy stops a burst (1) or a timer (3) and restores the panel.
            // Anti-shake (2), normal (4) and debug (5) keep running and only refresh the capture
            // mode.
            if (capturePrecess > 0) {
                if (capturePrecess == 1) {
                    // 突发
                    capturePrecess = 0;
                    handler.removeMessages(3004);

                    // 之前设置面板展开的话，突发结束后ui需要还原
                    activity.refreshShootModes();
                    if (flashEnabled) {
                        activity.setSettingsVisible(true);
                    }

                } else if (capturePrecess != 2) {
                    if ((capturePrecess == 3)) {
                        handler.removeMessages(2001);
                        handler.removeMessages(2002);
                        capturePrecess = 0;

                        // 自拍取消
                        activity.refreshShootModes();
                        if (flashEnabled) {
                            activity.setSettingsVisible(true);
                        }
                    }
                }
                if (capturePrecess != 0) {
                    activity.setCaptureMode(4);
                } else {
                    activity.setCaptureMode(0);
                }
            } else {
                // 拍照具体
                startCapture();
            }
        } else {
            activity.stopCurrentMode();
        }
    }


    /**
     * Every branch sets capturePrecess to 0, so a call with nonzero progress always ends in
     * capture mode 0, and a call while idle does nothing.
     */
    public final void cancelCapture() {
        if (capturePrecess > 0) {
            if (capturePrecess == 1) {
                // 突发
                capturePrecess = 0;
                handler.removeMessages(3004);
                // 恢复底部设置按钮状态
                activity.refreshShootModes();
            } else if (capturePrecess == 2) {
                // 防手抖
                capturePrecess = 0;
                // Anti-shake also stops the detector and drops both of its pending messages.
                activity.stabilityDetector.deactivate();
                handler.removeMessages(2004);
                handler.removeMessages(2003);

            } else if (capturePrecess == 3) {
                // 自拍
                capturePrecess = 0;
                handler.removeMessages(2001);
                handler.removeMessages(2002);

                activity.refreshShootModes();
            } else {
                capturePrecess = 0;
            }

            if (capturePrecess != 0) {
                activity.setCaptureMode(4);
            } else {
                activity.setCaptureMode(0);
            }
        }
    }

    /**
     * 具体拍照
     */
    public final void takePicture() {
        // 焦点支持以及 非无限焦状态
        if (activity.cameraInstance.isFocusSupported()
                && !activity.cameraInstance.isInfinityFocus()) {
            boolean flag = !holding;
            activity.autoFocusController.setDirectShoot(flag);
            activity.autoFocusController.showFocusIconAt(touchX, touchY);
        } else {
            capturePhoto();
        }
    }

    public final void startTimerCountdown() {
        // Starts at 5 seconds and posts 2002 after 1000 ms for the first tick.
        countdown = 5;
        showTimer(true, 5);
        activity.playTimerSound();
        handler.sendEmptyMessageDelayed(2002, 1000L);
    }

    /**
     * Each tick counts down: from 5, the ticks show 4, 3, 2 and 1, and the fifth tick hides the
     * timer and takes the picture about five seconds after the start.
     */
    public final void tickCountdown() {
        countdown--;
        if (countdown > 0) {
            showTimer(true, countdown);
            activity.playTimerSound();
            handler.sendEmptyMessageDelayed(2002, 1000L);
        } else {
            showTimer(false, 0);
            activity.setCaptureActivityActive(true);
            takePicture();
        }
    }


    final void capturePhoto() {
        boolean success = false;
        if (activity.cameraInstance != null) {
            // Only a return of 1 counts as success and starts the wait state.
            success = activity.cameraInstance.takePicture(pictureCallback) == 1;
        }
        if (success) {
            // 相机忙
            activity.startCaptureWait();
        }

    }

}
