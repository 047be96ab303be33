/*
 * Drives the camera preview screen. onCreate sizes the preview surface from stored or display
 * dimensions, then builds the mode, effect, file, shutter, sound and sensor controllers; each
 * receives this activity and several also receive uiHandler. startPreview creates the
 * CameraController or rebinds it to the surface holder, while resetPreview, switchCamera,
 * startVideoCapture and onDestroy stop the preview before releasing the camera. captureMode is
 * shared state: 0 enables the settings controls and Back-twice-to-quit, 4 disables the file button
 * and settings, and other values make Back, playSound and stopCurrentMode hide the matching mode
 * UI. Key events, results for request codes 1, 3, 5 and 6, and the save-wait popup with its 3005
 * timeout are also handled here.
 */
package com.ixvalio.android.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvalio.android.R;
import com.ixvalio.android.app.DisplayUtil;
import com.ixvalio.android.app.SettingsStorage;
import com.ixvalio.android.app.mcApplication;
import com.ixvalio.android.effect.mcCaptureEffectActivity;
import com.ixvalio.android.filemanage.FileManageActivity;
import com.ixvalio.android.moreViewList.GpsHelper;
import com.ixvalio.android.settings.CameraTopSetting;
import com.ixvalio.android.settings2.AppVersionHelper;
import com.ixvalio.android.settings2.CameraSettings;

/**
 * 射影机相机预览界面的控制类 .
 * 
 */

public class McPreviewActivity extends Activity {
    static String TAG = "McPreviewActivity";

    /**
     * In mode 0, Back, Menu and volume zoom act. Mode 4 allows focus and timer beeps and locks the
     * file button. stopCurrentMode compares any value against each mode UI's identification.
     */
    public int captureMode = 0;

    public CaptureModeUI shootModeController = null; // 连拍，全景相关的ui的控制

    public SmSettingEventHandler shootModeHandler = null;

    public SettingModeUi settingModeUi = null; // 智能场景相关的ui的控制
    public QuickLinkSettingEventHandler quickLinkHandler = null; // 智能场景中默认的场景相关ui的控制

    public EffectSelectUI effectSelectUi = null; // 效果选择相关ui

    public CompositionGuide compositionGuide = null; // 构图线相关

    public FileSelectController fileSelectController = null; // 打开文件选择相关

    public ShootButtonHandler shutterController = null;
    public ShootButtonUi shootButtonUi = null;
    private ShutterSound focusBeepPlayer = null;
    private ShutterSound timerBeepPlayer = null;
    public AutoFocusController autoFocusController= null;

    private ImageView topTextBackground = null;

    private VibratorHelper vibratorHelper = null; // shockcontroller

    /**
     * Set by the first Back press in mode 0; a second Back while it is still set quits, and
     * checkReturnTimer clears it.
     */
    boolean backPressedOnce = false;

    public MotionStabilityDetector stabilityDetector = null;
    public GpsHelper gpsHelper = null;
    private CameraTopSetting settingsView = null;
    private OrientationPopup orientationPopup = null;
    PictureCountdownPopup countdownPopup = null;

    /** 顶部按钮的父布局 */
    private RelativeLayout mainLayout = null;

    /** 屏幕宽度 */
    private int screenWidth = 0;

    /** 屏幕高度 */
    private int screenHeight = 0;

    public FocusModeSetting focusModeSetting = null;
    /**
     * Only stored and read through setSettingsFlag and isSettingsFlagSet; nothing else in this
     * class uses it.
     */
    private boolean settingsShown = false;
    /**
     * Set by a long-press volume event when volKeyUsed is 1, and cleared on the following key-up.
     */
    private boolean menuKeyHeld = false; // 侧面的拍照按钮是否被按下
    /**
     * Passed to the preview surface and to several controllers; this class itself posts 1001 and
     * 3005 to it.
     */
    Handler uiHandler = new PreviewMessageHandler(this);

    /** 相机控制类 */
    public CameraController cameraInstance;
    /** 预览显示SurfaceView */
    public mcPreviewSurface previewSurface;

    /** SurfaceHolder用于将SurfaceView的交互事件转接到相机控制类 */
    private SurfaceHolder surfaceHolder;
    private OrientationSensor orientationSensor;

    /**
     * Static reference assigned in onCreate; startCaptureWait, onActivityResult and
     * openFileManager use it in place of this.
     */
    public static Context context = null;
    private boolean captureActivityActive = false;

    // 显示返回主界面提示
    private void showToast(String text) {
    	Toast showToast = Toast.makeText(this,text,Toast.LENGTH_SHORT);
    	showToast.setGravity(Gravity.CENTER,0,0);
    	showToast.show();
      }
    
    /**
     * Behaviour follows CameraSettings.volKeyUsed: 1 makes either volume key a shutter, 2 makes up
     * and down step the zoom, and any other value returns false so the system handles volume.
     * onKeyDown and onKeyUp both call this, so mode 1 consumes both the down and the up event.
     */
    private boolean handleVolumeKey(KeyEvent event) {
        boolean isVolumeKeyHandled = false;
        switch (CameraSettings.volKeyUsed) {
        case 1:
            // Capture fires on release, not on press; a release that ends a long press only clears
            // menuKeyHeld.
            if (KeyEvent.ACTION_UP == event.getAction()) {
                if (!menuKeyHeld) {
                	shutterController.onButtonCapture();
                }
                menuKeyHeld = false;
            }
            // The long-press flag arrives on a repeated down event, and recording it here makes
            // the following up event skip the capture.
            if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0) {
                menuKeyHeld = true;
            }
            isVolumeKeyHandled = true;
            break;
        case 2:
            // Zoom steps only in mode 0 and only on key down, so the up event returns false and
            // reaches the system; stepZoom's own result decides whether the down event is
            // consumed.
            if ((captureMode == 0) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                	isVolumeKeyHandled = settingsView.stepZoom(true);
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                	isVolumeKeyHandled = settingsView.stepZoom(false);
                }
            }
            break;
        default:
        }
        return isVolumeKeyHandled;
    }

    /**
     * Returns true only when the surface's layout width or height changed; resetPreview and
     * switchCamera call startPreview themselves only when it returns false.
     */
    private boolean initSurface() {
        SettingsStorage preferencesStore = null;
        PreviewSettingsStore pmPrefs = null;

        // Holds the camera facing read from preferences: 0 takes the back-camera branches and 1
        // the front ones.
        int tmpInt = 0;
        int rotate = 0;
        int mScreenW = 0;// 获取屏幕宽度
        int mScreenH = 0;// 获取屏幕高度
        boolean isSurfaceParamUpdated = false;

        String keyName = null;

        String keyNameW = null;

        String keyNameH = null;

        previewSurface = (mcPreviewSurface) findViewById(R.id.camera_preview);
        if (previewSurface != null) {
        	previewSurface.setHandler(uiHandler);
            preferencesStore = new SettingsStorage(this);
            pmPrefs = new PreviewSettingsStore(this);

            int firstAccess = pmPrefs.getIntPref("first_access");

            tmpInt = pmPrefs.getIntPref(CameraSettings.facingKey);
            // 首次启动时按后置摄像头、90度处理
            if (firstAccess == 0) {
                tmpInt = 0;
                rotate = 90;
            } else if (tmpInt == 1) {
                int frontAcess = pmPrefs.getIntPref("first_front_access");
                if (frontAcess == 0) {
                    rotate = 90;
                } else {
                    rotate = pmPrefs.getIntPref(CameraSettings.frontScreenRotateKey);
                }

            } else {
                rotate = pmPrefs.getIntPref(CameraSettings.screenRotateKey);
            }

            // 根据摄像头和屏幕方向选择保存surface尺寸的键
            if ((rotate == 90 || rotate == 270) && tmpInt == 1) {
                keyName = "mc_preview_setting_size_init_cam1_warp";
                keyNameW = "mc_surface_setting_width_cam1_warp";
                keyNameH = "mc_surface_setting_height_cam1_warp";
            } else if ((rotate != 90 && rotate != 270) && tmpInt == 1) {
                keyName = "mc_preview_setting_size_init_cam1";
                keyNameW = "mc_surface_setting_width_cam1";
                keyNameH = "mc_surface_setting_height_cam1";
            } else if ((rotate == 90 || rotate == 270) && tmpInt == 0) {
                keyName = "mc_preview_setting_size_init_warp";
                keyNameW = "mc_surface_setting_width_warp";
                keyNameH = "mc_surface_setting_height_warp";
            } else if ((rotate != 90 && rotate != 270) && tmpInt == 0) {
                keyName = "mc_preview_setting_size_init";
                keyNameW = "mc_surface_setting_width";
                keyNameH = "mc_surface_setting_height";
            }

            boolean isCam2SurfSizeInitialized = false;
            isCam2SurfSizeInitialized = preferencesStore.getBoolean(keyName);
            // A stored size is used only once that key set's init flag is true; otherwise the
            // current display size is taken.
            if (isCam2SurfSizeInitialized) {
                mScreenW = preferencesStore.getInt(keyNameW);
                mScreenH = preferencesStore.getInt(keyNameH);

            } else {

                Display display = getWindowManager().getDefaultDisplay();
                if (display != null) {
                    mScreenW = (short) display.getWidth();
                    mScreenH = (short) display.getHeight();
                }
            }

            Log.v(TAG, "rotate:" + rotate);
            Log.v(TAG, "mScreenW:" + mScreenW + "mScreenH:" + mScreenH + "tmpInt:" + tmpInt);
            ViewGroup.LayoutParams frameLayout = previewSurface.getLayoutParams();
            // The comparison happens before the overwrite, so the return value shows whether the
            // layout really changes; a stored 1080x1920 against a layout already at 1080x1920
            // gives false.
            if ((frameLayout.width != mScreenW) || (frameLayout.height != mScreenH)) {
                isSurfaceParamUpdated = true;
            }
            frameLayout.width = mScreenW;
            frameLayout.height = mScreenH;
            Log.v(TAG, "initSurface" + "_________" + "mScreenW:" + mScreenW + " mScreenH:" + mScreenH);
            previewSurface.setLayoutParams(frameLayout);
            previewSurface.setOnTouchListener(new PreviewTouchListener(this));

        }
        return isSurfaceParamUpdated;
    }

    /**
     * 隐藏provideui @Title:dismissCapturePopup .
     * 
     */
    final void dismissCapturePopup() {
        // Removes the pending 3005 message that startCaptureWait schedules ten seconds ahead.
        uiHandler.removeMessages(3005);
        PopupWindow popupCapturing = capturePopup;
        if (popupCapturing != null) {

            popupCapturing.dismiss();
            // Nulling the field makes the next startCaptureWait inflate a new popup.
            capturePopup = null;
        }
        // waitingSaved is cleared even when no popup was showing.
        waitingSaved = false;

    }

    /**
     * 获取屏幕宽度 .
     * 
     * @return 屏幕的宽度
     */
    public final int getScreenWidth() {
        return screenWidth;
    }

    /**
     * 模式切换音效播放 .
     * 
     * @param switchStatus
     *            切换状态值
     */
    public final void playModeSound(int switchStatus) {
        // Does nothing unless shock feedback is on; status 0 starts vibration, 1 cancels it, and
        // any other value is ignored.
        if (!CameraSettings.isShockFeedback) {
            return;
        }

        if (switchStatus == 0) {
            vibratorHelper.vibrate();
        } else if (switchStatus == 1) {
            vibratorHelper.cancelVibration();
        }
    }

    /**
     * 播放提示对焦音效 @Title:playSound .
     * 
     * @param playFlag
     *            提示是否播放标志位
     */
    public final void playSound(boolean playFlag) {
        Log.v(TAG, "playSound");
        // In any mode other than 0 and 4, the call hides the active mode UI instead of beeping.
        if ((captureMode != 0) && (captureMode != 4)) {
            stopCurrentMode();
        } else {
            focusBeepPlayer.play(playFlag);
        }
    }

    /**
     * 检查按键点击位置是否在预览画面上 .
     * 
     * @param touchYCnt
     *            点击按键的y坐标
     * @return 点击位置是否在预览画面的可操作窗口内
     */
    public final boolean isTouchInPreview(float touchYCnt) {
        float touchLY = touchYCnt;
        LinearLayout topLinearLayout = (LinearLayout) findViewById(R.id.bt_contral_bar_id);
        // Accepts y from the top background's height up to screenHeight minus the bottom bar's
        // height, both ends inclusive. With screenHeight 1280, background 80 and bar 200, y from
        // 80 to 1080 counts as inside.
        int topy1 = topTextBackground.getHeight();
        int topy2 = screenHeight - topLinearLayout.getHeight();

        Log.v(TAG, "y1=" + topy1 + ",y2=" + topy2 + ",bar height=" + topLinearLayout.getHeight());
        if (touchLY < topy1) {
            return false;
        }
        if (touchLY > topy2) {
            return false;
        }
        return true;
    }

    /**
     * 获取当前屏幕高度 .
     * 
     * @return 屏幕的高度
     */
    public final int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 设置CaptureMode .
     * 
     * @param param
     *            拍摄模式
     */
    public final void setCaptureMode(int param) {
        captureMode = param;

        // Mode 4 locks the file button and the top settings controls; every other mode unlocks
        // both.
        if (captureMode == 4) {
            fileSelectController.setFileButtonClickable(false);
            setSettingsShown(false);
        } else {
            fileSelectController.setFileButtonClickable(true);
            setSettingsShown(true);
        }
    }

    /**
     * Zoombar隐藏设置，该函数用于屏蔽连拍和全景拍照是使用。
     * 
     * @param param
     *            是否可见
     */
    public final void setSettingsVisible(boolean param) {
        // settingsView exists only after the first startPreview, so before that this call does
        // nothing.
        if (settingsView != null) {
            settingsView.setZoomBarVisible(param);
        }
    }

    /**
     * 编辑模式界面隐藏 .
     * 
     * 
     */
    public final void hideBottomBar() {
        mainLayout.setVisibility(View.GONE);
    }

    /**
     * 设置设置按钮是否可点击 @Title:setSettingsShown .
     * 
     * @param param
     *            是否可点击
     */
    public final void setSettingsShown(boolean param) {
        if (settingsView != null) {
            settingsView.setControlsClickable(param);
        }
    }

    /**
     * 主界面显示 .
     * 
     * 
     */
    public final void showBottomBar() {
        mainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置Settings设置标志 @Title:setSettingsFlag .
     * 
     * @param param
     *            标志是否被设置
     */
    public final void setSettingsFlag(boolean param) {
        settingsShown = param;
    }

    /**
     * reset预览界面 @Title:Resetpreview .
     * 
     * 
     */
    public final void resetPreview() {
        // The camera is stopped and released but the field is kept, so startPreview reuses the
        // same controller through setSurfaceHolder.
        if (cameraInstance != null) {
            cameraInstance.stopPreview();
            CameraController.releaseCamera();
        }
        boolean surfaceInited = this.initSurface();

        // When the layout changed, startPreview is not called from here.
        if (!surfaceInited) {
            startPreview();
        }
    }

    /**
     * 设置当前所在环境变量为CapturePreviewActivity @Title:SetCaptureActivity .
     * 
     * @param param
     *            是否在CaptureActivity标志
     */
    public final void setCaptureActivityActive(boolean param) {
        Log.v(TAG, "SetCaptureActivity !!!");
        captureActivityActive = param;
    }

    /**
     * 获得从Sensor感应的角度 @Title:getRotation .

     * 
     * @return 当前平面与坐标系的角度偏差
     */
    public final int getPictureRotation() {
        // Returns 0 when no sensor exists, including after onDestroy sets it to null.
        if (orientationSensor != null) {
            return orientationSensor.getRotation();

        }
        return 0;
    }

    /**
     * 返回屏幕中心x坐标 @Title:getCenterX .
     * 
     * @return 屏幕中心x坐标
     */
    public final int getCenterX() {
        // Integer halving: a width of 1081 gives 540.
        return screenWidth / 2;
    }

    /**
     * 返回屏幕中心y坐标 @Title:getCenterY .
     * 
     * @return 屏幕中心y坐标
     */
    public final int getCenterY() {
        return screenHeight / 2;
    }

    /**
     * 定时拍照前声音提示播放 @Title:playTimerSound .

     */
    public final void playTimerSound() {
        Log.v(TAG, "playTimerSound");
        // The timer beep plays only in mode 4.
        if (captureMode == 4) {
            timerBeepPlayer.play(true);
        }
    }

    /**
     * 隐藏当前的菜单模式 .
     */
    public final void stopCurrentMode() {
        // Settings are re-enabled first. Only the first mode UI whose identification equals captureMode
        // is hidden. If none matches, nothing else changes.
        setSettingsShown(true);

        if (captureMode == shootModeController.getIdentification()) {
            shootModeController.hide();
        } else if (captureMode == settingModeUi.getIdentification()) {
            settingModeUi.hide();
        } else if (captureMode == effectSelectUi.getIdentification()) {
            effectSelectUi.hide();
        }
    }

    /**
     * 返回当前设置按钮显示状态. 该函数主要给外部操作设置按钮初始化显示。
     * 
     * @return 设置按钮是否被取出
     */
    public final int getSettingsVisibility() {
        // Returns GONE until the first startPreview creates settingsView.
        if (settingsView != null) {
            return settingsView.getZoomBarVisibility();
        } else {
            return View.GONE;
        }
    }

    /**
     * 当前设置是否被取出 @Title:isSettingsFlagSet .
     * 
     * @return 是否设置了设置属性
     */
    public final boolean isSettingsFlagSet() {
        return settingsShown;
    }

    /**
     * 在camera release前stop preview. 对于Camera实例，需要先stop后再做relase处理
     */
    public final void stopCameraPreview() {
        Log.v(TAG, "onStopPreview");
        // releaseCamera is not called here; the caller releases afterwards when needed.
        if (cameraInstance != null) {
        	cameraInstance.stopPreview();
        }
    }

    /**
     * 创建camera实例并开始预览. 该函数体主要分为以下步骤：<br>
     * 1、初始化Camera实例，并且设置surfaceholder <br>
     * 2、初始化设置按钮，并且显示camera信息和设置按钮<br>
     * 3、重新加载角度设置
     */
    public final void startPreview() {
        Log.v(TAG, "StartPreview");
        // If no surface view was found, the holder from an earlier call, or null, is used.
        if (previewSurface != null) {
            surfaceHolder = previewSurface.getHolder();
        }
        // The first call builds the controller on the holder. Later calls rebind the existing one,
        // which resetPreview keeps and switchCamera and startVideoCapture set to null.
        if (cameraInstance == null) {
            cameraInstance = new CameraController(this, surfaceHolder);
        } else {
        	cameraInstance.setSurfaceHolder(surfaceHolder);
        }
        cameraInstance.startPreview();
        // 显示一些与相机有关的信息和控制按钮
        if (settingsView == null) {
            // Built on the first call and only refreshed on later ones.
            settingsView = new CameraTopSetting(this);
        } else {
            settingsView.refreshTopButtons();
        }

        // Reloads the stored rotation offsets, which onActivityResult case 5 may have changed.
        if (orientationSensor != null) {
            orientationSensor.loadRotateOffset();
        }

        if (orientationPopup != null) {
            orientationPopup.loadRotation();
        }

    }

    /**
     * 刷新各种拍照模式，主要涉及连拍、全景、智能场景、滤镜效果. _
     */
    public final void refreshShootModes() {
        // Called from onResume so that mode highlights, the mode button and the effect UI match
        // current settings.
        shootModeController.highlightCaptureMode();
        shootButtonUi.updateModeButton();
        effectSelectUi.refreshEffectSelectUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 returns a picked file as a URI, 3 is the result of startRevisePrompt, 5
        // returns a picture rotation, and 6 is the result of openFileManager with a "path" extra.
        Bundle mbundle = null;
        switch (requestCode) {
            case 1:
                String filepath = null;
                if (Activity.RESULT_OK == resultCode) {
                    Log.e(TAG, "onActivityResult REQUEST_CODE_MANUAL_OPENFILE");
                    mbundle = data.getExtras();

                    Uri uri = data.getData();

                    // Only the .jpg/.jpeg test ignores case: the path keeps its case, as the
                    // file system does.
                    filepath = DisplayUtil.getFilePath(context, uri);

                    // 判断文件是否是图片格式，如果是，则启动编辑界面，否则提示用户重新选择。
                    boolean isPicture = false;
                    // Lower-casing lets "IMG_1.JPG" pass. Only .jpg and .jpeg count; anything else
                    // gets the warning dialog instead of the edit screen.
                    if (filepath.toLowerCase().endsWith(".jpg") || filepath.toLowerCase().endsWith(".jpeg")) {
                        isPicture = true;
                    }
                    if (isPicture) {
						// The preview image is loaded before the edit screen is started.
						fileSelectController.loadPreviewImage(uri);
                    }

                    // The toast shows only when the result carried extras.
                    if (mbundle != null) {
                        Log.v(TAG, "open file :" + filepath);
                        String txt = "打开了";
                        showToast(txt + filepath);
                    }

                    if (isPicture) {
                        Intent captureintent = new Intent();
                        captureintent.setClass(context, mcCaptureEffectActivity.class);

                        Bundle lbundle = new Bundle();
                        lbundle.putString("FILENAME", filepath);
                        lbundle.putInt("STARTMODE", 3);
                        captureintent.putExtras(lbundle);
                        startActivity(captureintent);
                    } else {
                        AppVersionHelper.showWarning(context,
                                "warning!!", "请选择jpg文件！！");
                    }
                }
                break;

            case 3:
                if (Activity.RESULT_OK == resultCode) {
                    // An OK result shows the orientation popup; any other result hides it.
                    orientationPopup.show();
                } else {
                    orientationPopup.hide();
                }
                break;
            case 5:
                if (Activity.RESULT_OK == resultCode) {
                    Bundle reviseBundle = data.getExtras();
                    int rotate = reviseBundle.getInt("picture_rotate_key");

                    // The sensor offset is added and the sum wrapped: a returned 270 plus an
                    // offset of 180 gives 450, stored as 90.
                    rotate += orientationSensor.getRotateOffset();

                    rotate = rotate % 360;

                    SettingsStorage preferencesStore = new SettingsStorage(context);

                    // Front and back cameras keep separate rotation keys.
                    if (CameraController.isFrontFacing()) {
                        preferencesStore.setInt("mc_camera_picture_front_rotate_key", rotate);
                    } else {
                        preferencesStore.setInt("mc_camera_picture_rotate_key", rotate);
                    }
                    // Reloading makes the sensor use the value just saved; the countdown popup is
                    // dismissed whether or not the result was OK.
                    orientationSensor.reloadRotateOffset();
                    countdownPopup.dismiss();
                    AppVersionHelper.showMessage(context, context.getResources().getString(
                            R.string.front_set_picture_success_setting));
                } else {
                	countdownPopup.dismiss();
                }

                break;

            // 浏览方式获取图片
            case 6:
                if (Activity.RESULT_OK == resultCode) {
                    Log.e(TAG, "onActivityResult REQUEST_CODE_MANUAL_OPENFILE2");
                    mbundle = data.getExtras();
                    // Unlike case 1, a non-JPEG path here is ignored without a warning.
                    filepath = mbundle.getString("path");
                    boolean isPicture = false;
                    if (filepath.toLowerCase().endsWith(".jpg") || filepath.toLowerCase().endsWith(".jpeg")) {
                        isPicture = true;
                    }

                    if (isPicture) {
                        Intent captureintent = new Intent();
                        captureintent.setClass(context, mcCaptureEffectActivity.class);

                        Bundle lbundle = new Bundle();
                        lbundle.putString("FILENAME", filepath);
                        lbundle.putInt("STARTMODE", 3);
                        captureintent.putExtras(lbundle);
                        startActivity(captureintent);
                    }
                }
                break;

            default:
                break;
        }

        // super runs for every request code, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 打开预览界面 @Title:onCreate .
     * 
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls and before initSurface, which looks
        // up the preview view.
        setContentView(R.layout.preview);
        // Assigned early because methods of this class such as startCaptureWait read it.
        context = this;
        // keep screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mainLayout = (RelativeLayout) findViewById(R.id.preview_main_interface);
        // Get the surface and build some initial cross-references with it
        initSurface();

        // These fields keep the full display size, separate from any stored surface size chosen by
        // initSurface; the surface's own values are used only when no display is available.
        Display display = getWindowManager().getDefaultDisplay();
        if (display != null) {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        } else {
            screenWidth = previewSurface.getScreenWidth();
            screenHeight = previewSurface.getScreenHeight();
        }

        topTextBackground = (ImageView) findViewById(R.id.preview_eft_top_txt_bg);
        if (topTextBackground != null) {
            // An alpha of 130 out of 255 leaves the top background about half transparent.
            topTextBackground.setAlpha(130);
        }

        shutterController = new ShootButtonHandler(this, uiHandler);
        shootButtonUi = new ShootButtonUi(this, uiHandler);

        focusBeepPlayer = new ShutterSound(this, R.raw.focusbeep);
        timerBeepPlayer = new ShutterSound(this, R.raw.timer);

        autoFocusController = new AutoFocusController(this);

        shootModeController = new CaptureModeUI(this);
        shootModeHandler = new SmSettingEventHandler(this,uiHandler);

        // On any device mode other than 0, the shoot-mode button is made unclickable and the mode
        // UI's listeners and layers are never bound.
        if (mcApplication.getDeviceMode() != 0) {
            ImageView tmpImageView = (ImageView) findViewById(R.id.imageView_camera_shoot_mode_select_button);
            tmpImageView.setClickable(false);
            Log.v(TAG, "SetupShootMode false");
        } else {
            // initialize non camera specific items
            shootModeController.bindListeners();
            shootModeController.bindLayers();
        }

        settingModeUi = new SettingModeUi(this);
        quickLinkHandler = new QuickLinkSettingEventHandler(this,uiHandler);

        settingModeUi.bindListeners();
        settingModeUi.initQuickLinks();

        effectSelectUi = new EffectSelectUI(this);
        effectSelectUi.bindListeners();

        // Built after settingModeUi, which it receives.
        compositionGuide = new CompositionGuide(this, settingModeUi);
        
        fileSelectController= new FileSelectController(this,uiHandler);
        fileSelectController.bindButtonListeners();

        shootButtonUi.setupShootButton();

        shutterController.showTimer(false, 5);

        // If the surface already reports a state above 0, message 1001 is posted to uiHandler.
        if (previewSurface.surfaceState > 0) {
            uiHandler.sendEmptyMessage(1001);
        }

        gpsHelper = new GpsHelper(this);

        vibratorHelper = new VibratorHelper(this);

        orientationPopup = new OrientationPopup(this, cameraInstance);
        countdownPopup = new PictureCountdownPopup(this, cameraInstance,uiHandler);

        // 初始化陀螺仪传感器
        if (orientationSensor == null) {
            // Created once per activity instance; onDestroy releases it and sets it to null.
            orientationSensor = new OrientationSensor(this, uiHandler);
        }
        // The zoom index is reset to 0 on each creation.
        CameraSettings.setZoomIndex(0);
    }

    /**
     * 释放程序占用的资源 @Title:onDestroy .
     * 
     */

    @Override
    protected void onDestroy() {
        Log.v(TAG, "onDestroy !!!");
        if (cameraInstance != null) {
            // Stop comes before release, as the stopCameraPreview doc requires.
            cameraInstance.stopPreview();
            CameraController.releaseCamera();
        }

        // stabilityDetector is not built in this class; it is torn down only if something set it.
        if (stabilityDetector != null) {
            stabilityDetector.deactivate();
            stabilityDetector.unregister();
        }

        // The capture manager is unbound only when present.
        if (shutterController.captureManager != null) {
            shutterController.captureManager.unbind();
        }
        if (orientationSensor != null) {
            orientationSensor.release();
        }
        // After this, getPictureRotation returns 0.
        orientationSensor = null;
        gpsHelper.stopGps();
        super.onDestroy();
    }

    /**
     * 简单的过滤截获一些特定的控制键，键盘事件等。<br>
     * 如果已经没有操作，系统默认处理该按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        // Only volume keys can be consumed here; the camera key triggers a capture and still falls
        // through to super.
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
            consumed = this.handleVolumeKey(event);
            break;
        case KeyEvent.KEYCODE_CAMERA:
            // 按键事件的处理
        	shutterController.onButtonCapture();
            break;
        default:
            break;
        }
        if (consumed) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends the back-twice-to-quit window: after it, one Back press only shows the hint again.
     */
    final void checkReturnTimer() {
        backPressedOnce = false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // consumed starts true, so every key-up not handled below, including unlisted keys, is
        // swallowed; only the volume branch can make it false.
        boolean consumed = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
            consumed = this.handleVolumeKey(event);
            break;
        case KeyEvent.KEYCODE_MENU:
            if (captureMode == 0) {
                // In mode 0, Menu acts as a click on the settings mode button; in other modes it
                // is just swallowed.
                settingModeUi.button.performClick();
            } else {
                consumed = true;
            }
            break;
        case KeyEvent.KEYCODE_BACK:

            // Quitting with two Back presses works only in mode 0. The first press sets
            // backPressedOnce, posts the reset runnable for 2000 ms later and shows the quit hint.
            if (captureMode == 0) {
                Handler resetBackPressed = new Handler();
                ReturnTimerRunnable rStopBackPressedTimeOutTask = new ReturnTimerRunnable(this);
                if (!backPressedOnce) {
                    backPressedOnce = true;
                    resetBackPressed.removeCallbacks(rStopBackPressedTimeOutTask);
                    resetBackPressed.postDelayed(rStopBackPressedTimeOutTask, 2000);
                    showToast((String) getResources().getText(R.string.quite_app));
                } else {
                    // A second press while the flag is still set stops the preview and finishes;
                    // the camera release is left to onDestroy.
                    backPressedOnce = false;
                    resetBackPressed.removeCallbacks(rStopBackPressedTimeOutTask);
                    Log.v(TAG, "onPreviewQuit");
                    stopCameraPreview();
                    this.finish();
                    return true;
                }
            } else {
                // Outside mode 0, Back hides the active mode UI and returns to mode 0 without
                // quitting.
                stopCurrentMode();
                captureMode = 0;
            }
            break;
        default:
            break;
        }
        if (consumed) {
            return true;
        }

        return super.onKeyUp(keyCode, event);

    }

    /**
     * Activity onPause函数的具体实现.
     * 
     */
    @Override
    protected void onPause() {
        Log.v(TAG, "onPause !!!");

        // Clears the wait popup and its timeout, cancels any pending capture and stops GPS.
        dismissCapturePopup();
        shutterController.cancelCapture();
        gpsHelper.stopGps();
        super.onPause();
    }

    /**
     * Activity onResume函数的具体实现.
     * 该函数主要实现以下应用:<br>
     * 1.刷新Capture模式<br>
     * 2.根据拍摄状态弹出图像修正提示框或倒计时提示<br>
     * 
     */
    @Override
    protected void onResume() {
        Log.v(TAG, "onResume !!!");
        super.onResume();

        // A capture pending from before the pause is cancelled and the focus state reset before
        // the mode buttons are redrawn.
        shutterController.cancelCapture();
        autoFocusController.resetFocusState(); 
        refreshShootModes(); 

        // Handle various resume cases
        switch (CameraSettings.shotCount) {
        case 1:
            orientationPopup.show();
            CameraSettings.shotCount = 0;
            break;

        case 2:
            countdownPopup.start();
            CameraSettings.shotCount = 0;
            break;
        default:
            break;
        }
    }

    /**
     * Created lazily by startCaptureWait and set back to null by dismissCapturePopup.
     */
    PopupWindow capturePopup;

    /**
     * True while the save-wait popup is shown; dismissCapturePopup clears it.
     */
    boolean waitingSaved = false;

    /**
     * 拍照等待保存动画的弹出. 该动画主要有保存线程控制，当图片保存完成之后，该弹出框自动消失
     */
    public final void startCaptureWait() {
        Log.v(TAG, "StartCaptureActivity !!!");

        // The popup view is inflated once and reused on later calls until dismissCapturePopup
        // nulls it.
        if (capturePopup == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View popupView = inflater.inflate(R.layout.capture_waitsaved, null);
            capturePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            TextView textView = (TextView) popupView.findViewById(R.id.capture_waitting_saved_txtview);
            if (textView != null) {
                textView.setText(R.string.capture_wait_info);
            }
        }

        if (capturePopup != null) {
            capturePopup.showAtLocation((View) findViewById(R.id.mcpreview_layer_id), Gravity.FILL, 0, 0);
            capturePopup.update();
            waitingSaved = true;
        }
        // Posts 3005 ten seconds later even when the popup was already showing;
        // dismissCapturePopup removes it.
        uiHandler.sendEmptyMessageDelayed(3005, 10 * 1000);

    }

    /**
     * 图片拍照完成之后，启动图片翻转操作 @Title:startRevisePrompt .
     * 
     * 
     */
    public final void startRevisePrompt() {
        Intent intent = new Intent();
        intent.setClass(context, mcPreviewRevisePrompt.class);
        // Request code 3 routes the result to case 3 in onActivityResult.
        startActivityForResult(intent, 3);
    }

    /**
     * 通过菜单操作，进入接口进行视频拍摄. 该函数将本地的相机程序dispose<br>
     * 利用Intent直接调用系统自带的录像程序
     */
    public final void startVideoCapture() {
        Log.v(TAG, "onStartVideo enter !!!");

        // The camera is stopped, released and nulled before the system video capture activity
        // starts, so the next startPreview builds a new controller.
        if (cameraInstance != null) {
            Log.v(TAG, "onStartVideo: destory  mCameraInstance!!!");
            cameraInstance.stopPreview();
            CameraController.releaseCamera();
            cameraInstance = null;
        }
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivity(i);
        Log.v(TAG, "onStartVideo out !!!");
    }

    /**
     * 切换摄像头，释放当前相机实例并重新初始化预览 .
     */
    public final void switchCamera() {
        // The controller's switchCamera runs before stop and release. The instance is nulled so
        // startPreview builds a new one. Nothing happens when no camera exists.
        if (cameraInstance != null) {
        	cameraInstance.switchCamera();
        	cameraInstance.stopPreview();
            CameraController.releaseCamera();
            cameraInstance = null;

            boolean surfaceInited = this.initSurface();

            if (!surfaceInited) {
                startPreview();
            }
        }

    }

    /**
     * 打开文件管理器.
     */
    public final void openFileManager() {
        // The active mode UI is hidden first; the save folder goes in the "specfolder" extra, and
        // request code 6 routes the chosen path to onActivityResult.
        stopCurrentMode();
        Intent filemanager = new Intent(context, FileManageActivity.class);

        String lfoldpath = CameraSettings.getPictureSavePath();

        filemanager.putExtra("specfolder", lfoldpath);

        startActivityForResult(filemanager, 6);
    }

}
