/*
 * Settings activity for the camera. onCreate reads from the launch intent whether the front camera
 * is active, loads the settings layout into the prefs file named by prefsName, and builds one
 * holder per preference, each of which finds its own entry and attaches listeners. Holders reach
 * back into this activity for fields such as isFrontCamera, sharedPreferences, context and
 * handler, and for the launch helpers used for path choosing and direction checks. A folder picked
 * in the chooser is saved in onActivityResult. The update prompt is built from
 * checkUpdatePref.updateInfo. Releasing Back writes the chosen picture size into CameraSettings
 * and finishes.
 */
package com.ixvalio.android.moreViewList;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.filebrower.mcCameraMoreManualChoosePath;
import com.ixvalio.android.filemanage.TouchDismissDialog;
import com.ixvalio.android.preview.PicturePathUtil;
import com.ixvalio.android.preview.mcPreviewCameraDirectionCheck;
import com.ixvalio.android.preview.mcPreviewPictureDirectionCheck;
import com.ixvalio.android.settings2.AppVersionHelper;
import com.ixvalio.android.settings2.CameraSettings;

import java.text.DecimalFormat;

public class mcCameraMoreViewlist extends PreferenceActivity {

    /**
     * Used both by the PreferenceManager and by getSharedPreferences in onCreate, so the screen
     * and the holders read and write one file.
     */
    private String prefsName = "CMVLV";
    String tag = "mcCameraMoreViewlist";
    public SharedPreferences sharedPreferences = null;

    private PictureQualityPreference pictureQualityPref = null;

    private TimeScaleFormatPreference timeScaleFormatPref = null;

    private DisplayPosPreference displayPosPref = null;

    private SavePathPreference savePathPref = null;

    private MeteringPreference meteringPref = null;

    private VolumeUsedPreference volumeUsedPref = null;

    private TimedSavePreference timedSavePref = null;

    private IsoPreference isoPref = null;

    private PictureSizeListPref pictureSizePref = null;

    private CheckBoxPreferenceHolder addTimeScalesPref = null;
    public CheckBoxPreferenceHolder time24HourPref = null;
    private CheckBoxPreferenceHolder savePicPref = null;
    private CheckBoxPreferenceHolder gpsPosPref = null;
    private CheckBoxPreferenceHolder feedbackPref = null;
    private CheckBoxPreferenceHolder timeWatermarkPref = null;

    private FrontMirrorPreference frontMirrorPref = null;

    private PreferenceHolder sharedSetPref = null;
    
    private CameraDirectionPreference cameraDirectionPref = null;
    
    private PictureDirectionPreference pictureDirectionPref = null;

    private UserGuidePreference userGuidePref = null;

    CheckUpdatePreference checkUpdatePref = null;

    private AboutPreference aboutPref = null;

    private PreferenceScreenHolder timeWatermarkHolder = null;
    private PreferenceScreenHolder cameraPosHolder = null;

    private PreferenceCategory cameraPositionCategory = null;


    /**
     * Set in onCreate before any holder is built, because IsoPreference, MeteringPreference and
     * the category title read it.
     */
    public boolean isFrontCamera = false;
    /**
     * Assigned first thing in onCreate; getResourceString and showUpdatePrompt use it and fail if
     * called before then.
     */
    Context context = null;

    final String getResourceString(int id) {
        Resources res = context.getResources();
        return res.getString(id);
    }

    /**
     * Shows the message text in the cpo_show_message layout inside a TouchDismissDialog owned by the
     * given activity.
     */
    static void showMessageDialog(mcCameraMoreViewlist viewlist, String message) {
        TouchDismissDialog dialog = new TouchDismissDialog(viewlist);
        View view = LayoutInflater.from(viewlist).inflate(R.layout.cpo_show_message, null);
        ((TextView) view.findViewById(R.id.cpo_show_message_text)).setText(message);
        dialog.setView(view);
        dialog.show();
    }

    /**
     * commit writes synchronously, so the value is on disk before onKeyUp calls finish.
     */
    private void savePreference(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Needs checkUpdatePref to exist, so it can only run after onCreate.
     */
    static void showUpdatePrompt(mcCameraMoreViewlist viewlist) {
        Context context = viewlist.context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.update_prompt_title);
        String template = viewlist.getResourceString(R.string.update_info_01);
        // Without updateInfo, the prompt shows an empty update version, the placeholder feature
        // text and a size of "0 B".
        long fileSize = 0;
        String updateVersion;
        String newFeature;
        if (viewlist.checkUpdatePref.updateInfo != null) {
            updateVersion = viewlist.checkUpdatePref.updateInfo.versionName;
            newFeature = viewlist.checkUpdatePref.updateInfo.featureInfo;
            fileSize = viewlist.checkUpdatePref.updateInfo.fileSize;
        } else {
            updateVersion = "";
            newFeature = viewlist.getResourceString(R.string.null_worlds);
        }
        // Empty feature text from the update info is replaced by the same placeholder string.
        if (newFeature.equals("")) {
            newFeature = viewlist.getResourceString(R.string.null_worlds);
        }
        // The template holds the placeholders #Current_Version#, #Update_Version#,
        // #Update_Version_Size# and #New_Ed_Feature#, each filled by a replace call.
        String message = template.replace("#Current_Version#", AppVersionHelper.getVersionName(viewlist.context))
                .replace("#Update_Version#", updateVersion);
        DecimalFormat format = new DecimalFormat("#.00");
        String sizeText;
        // show the download size in the largest fitting unit
        if (1048576L < fileSize) {
            sizeText = format.format((float) (fileSize / 1024.0 / 1024.0)) + " MB";
        } else if (1024L < fileSize) {
            sizeText = format.format((float) (fileSize / 1024.0)) + " KB";
        } else {
            sizeText = String.valueOf(fileSize) + " B";
        }
        builder.setMessage(message.replace("#Update_Version_Size#", sizeText).replace("#New_Ed_Feature#", newFeature))
                .setPositiveButton(R.string.OK, new UpdateConfirmListener(viewlist))
                .setNegativeButton(R.string.cancel, new DismissDialogListener(viewlist))
                .show();
    }

    public final void startManualChoosePath() {
        Log.v(tag, "StartFileBrowerChooseFiles !!!");

        Intent intent = new Intent();
        intent.setClass(mcCameraMoreViewlist.this, mcCameraMoreManualChoosePath.class);
        // Request code 2 is the one onActivityResult handles.
        startActivityForResult(intent, 2);
    }

    public final void startCameraDirectionCheck() {
        Intent intent = new Intent();
        intent.setClass(mcCameraMoreViewlist.this, mcPreviewCameraDirectionCheck.class);
        startActivity(intent);
    }
    
    public final void startPictureDirectionCheck() {
        Intent intent = new Intent();
        intent.setClass(mcCameraMoreViewlist.this, mcPreviewPictureDirectionCheck.class);
        startActivity(intent);
    }
    /**
     * A field initializer, so it exists before onCreate passes it to CheckUpdatePreference.
     */
    Handler handler = new SettingHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        switch (requestCode) {
            case 2:
                if (RESULT_OK == resultCode) {
                    // The folder is read from the "folder" extra. If there are no extras, nothing
                    // is saved.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String pathFolder = extras.getString("folder");
                        if (pathFolder != null) {
                            savePathPref.setOldValue("1");
                            CameraSettings.setPictureSavePath(pathFolder);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The chosen folder is applied to CameraSettings and also persisted
                            // under folderPathKey. The summary then shows whatever
                            // PicturePathUtil.ensureSaveDir returns.
                            editor.putString(CameraSettings.folderPathKey, pathFolder);
                            editor.commit();
                            savePathPref.listPreference.setSummary(PicturePathUtil.ensureSaveDir());
                        } else {
                            Log.e(tag, "folder is null");
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Log.v(tag, "folder is CANCELED");
                    savePathPref.applyValueIfUnchanged("0");
                } else {
                    Log.e(tag, "folder is fail");
                }
                break;

            default:
                break;

        }


        // Called after the request-specific handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;

        Intent intent = getIntent();
        // VIEW intents carry no camera flag, so they count as the back camera. Any other launch
        // intent must carry extras, because getExtras is dereferenced directly.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {//判断为系统自带相机
            Log.v(tag, "System intent active");
            isFrontCamera = false;//将前置后置信息设置为后置
        } else {
            isFrontCamera = intent.getExtras().getBoolean("CURRENT_CAMERA_IS_FRONT");//获取前置信息
        }


        super.onCreate(savedInstanceState);

        // Must come before addPreferencesFromResource so the loaded preferences persist into the
        // prefsName file instead of the default one.
        getPreferenceManager().setSharedPreferencesName(prefsName);//为本地存储设置首选名称
        addPreferencesFromResource(R.xml.setting);

        sharedPreferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // Holders are created only after the layout is loaded, because each one looks up its
        // preference by key in its constructor.
        pictureSizePref = new PictureSizeListPref(this);
        pictureQualityPref = new PictureQualityPreference(this);

        timeWatermarkHolder = new PreferenceScreenHolder(this, R.string.timewatermark_key);
        addTimeScalesPref = new CheckBoxPreferenceHolder(this, R.string.addtimescales_key);
        time24HourPref = new CheckBoxPreferenceHolder(this, R.string.time24hour_key);
        timeScaleFormatPref = new TimeScaleFormatPreference(this);
        displayPosPref = new DisplayPosPreference(this);

        frontMirrorPref = new FrontMirrorPreference(this);
        savePicPref = new CheckBoxPreferenceHolder(this, R.string.savepic_key);
        savePathPref = new SavePathPreference(this);
        gpsPosPref = new CheckBoxPreferenceHolder(this, R.string.gpspos_key);
        isoPref = new IsoPreference(this);
        meteringPref = new MeteringPreference(this);
        volumeUsedPref = new VolumeUsedPreference(this);
        timedSavePref = new TimedSavePreference(this);


        feedbackPref = new CheckBoxPreferenceHolder(this, R.string.skfeedback_key);
        sharedSetPref = new PreferenceHolder(this, R.string.sharedset_key);
        cameraPosHolder = new PreferenceScreenHolder(this, R.string.camerapos_key);
        cameraPositionCategory = (PreferenceCategory) (getPreferenceScreen().findPreference(getString(R.string.camerapos_set_key)));
        // The camera-position category is titled for whichever camera launched the screen.
        if (isFrontCamera) {
            cameraPositionCategory.setTitle(getString(R.string.more_camera_diretcion_front_setting_title));
        } else {
            cameraPositionCategory.setTitle(getString(R.string.more_camera_diretcion_back_setting_title));
        }
        // More_camera_directionCheck_link
        cameraDirectionPref = new CameraDirectionPreference(this);
        // More_camera_picture_direction_check_link
        pictureDirectionPref = new PictureDirectionPreference(this);
        userGuidePref = new UserGuidePreference(this);
        // The handler lets the update check thread post its result messages back to this activity.
        checkUpdatePref = new CheckUpdatePreference(this, handler);
        aboutPref = new AboutPreference(this);


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                String preferenceKey = getResources().getString(R.string.picsize_key);
                // An empty string is passed on when no picture size has been saved.
                String sizeStr = sharedPreferences.getString(preferenceKey, "");
                CameraSettings.setPictureSize(sizeStr);
                // In front mode the size is copied into the preview fields and saved as
                // "front_pictures_size". Otherwise it is copied into the front picture fields and
                // saved as "back_pictures_size".
                if (isFrontCamera) {
                    CameraSettings.previewWidth = CameraSettings.pictureWidth;
                    CameraSettings.previewHeight = CameraSettings.pictureHeight;
                    savePreference("front_pictures_size", CameraSettings.getPreviewSize());
                } else {
                    CameraSettings.frontPictureWidth = CameraSettings.pictureWidth;
                    CameraSettings.frontPictureHeight = CameraSettings.pictureHeight;
                    savePreference("back_pictures_size", CameraSettings.getFrontPictureSize());
                }
                finish();
                break;

        }

        return true;
    }
}
