/*
 * Saves a JPEG from the camera into the temp directory, named after its planned path in the save
 * directory. It then hands a CaptureContext to the CaptureServiceClient of the owning
 * ShootButtonHandler. In burst mode (captureMode 2) it also queues an EffectParams job that turns
 * the temp file into an effect image and leaves the handler's capturePrecess running. Other modes
 * end the sequence by setting capturePrecess to 0. Finally it sets the activity's capture mode and
 * clears pressed, so the next press picks a new focus point.
 */
package com.ixvalio.android.preview;

import android.hardware.Camera;
import android.util.Log;

import com.ixvalio.android.capture.CaptureContext;
import com.ixvalio.android.effect.EffectParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照结束 保存数据
 *
 */
final class PictureSaveCallback implements Camera.PictureCallback {

    /**
     * Shared with the handler: captureMode and flashEnabled are read here, while capturePrecess
     * and pressed are written.
     */
    final ShootButtonHandler owner;

    PictureSaveCallback(ShootButtonHandler handler) {
        owner = handler;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        CaptureContext imageCapture = new CaptureContext();
        Log.v(ShootButtonHandler.logTag, "mcapturemode: " + owner.captureMode);
        imageCapture.setType(owner.captureMode);
        imageCapture.setRotation(owner.activity.getPictureRotation());

        // 创建一个Media文件
        File pictureFile = null;
        String filename = null;
        String outputDir = PicturePathUtil.ensureSaveDir();
        Log.v(ShootButtonHandler.logTag, "getOutputMediaFile:" + outputDir);
        // A null save directory stays null, so the temp path below is skipped and the method ends
        // in the no-file branch.
        if (outputDir == null) {
            outputDir = null;
        } else {
            Log.v(ShootButtonHandler.logTag, "getOutputMediaFile1:" + outputDir);
            // 时间作为文件名
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // For save directory S this gives S/IMG_<stamp>.jpg, with the stamp precise to the
            // second.
            outputDir = outputDir + File.separator + "IMG_" + timeStamp + ".jpg";
            Log.v(ShootButtonHandler.logTag, "getOutputMediaFile:" + outputDir);
        }

        if (outputDir == null || PicturePathUtil.getTempDir() == null) {
        } else {
            // Keeps the name with its leading separator, so S/IMG_<stamp>.jpg becomes
            // T/IMG_<stamp>.jpg for temp directory T.
            int nSeparatorIndex = outputDir.lastIndexOf(File.separator);
            if (nSeparatorIndex > 0) {
                filename = PicturePathUtil.getTempDir() + outputDir.substring(nSeparatorIndex);

                pictureFile = new File(filename);
            }
        }

        // With no path or no data, the context is marked saved without writing anything, and the
        // method returns before capturePrecess, the capture mode and pressed are touched.
        if (pictureFile == null || data == null) {
            imageCapture.markSaved();
            owner.captureManager.queueCapture(imageCapture);
            return;
        }

        Log.v(ShootButtonHandler.logTag, "onPictureTaken: " + filename);
        imageCapture.setPath(filename);

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
            if (owner.captureMode == 2) {
                EffectParams mcEftTask = new EffectParams();
                mcEftTask.sourcePath = filename;
                // 生成的照片目录
                int nLastSeparatorIndex = outputDir
                        .lastIndexOf(File.separator);
                // Cuts at the last dot and appends eft0.jpg, so S/IMG_<stamp>.jpg gives
                // S/IMG_<stamp>eft0.jpg.
                mcEftTask.outputPath = outputDir.substring(0, outputDir.lastIndexOf(".")) + "eft0.jpg";

                // 做突发特效的特殊索引号
                mcEftTask.effectIndex = 0;
                mcEftTask.effectType = 1; // 设定处理类型
                mcEftTask.rotation = owner.activity.getPictureRotation();
                mcEftTask.keepOriginal = false; // 默认false
                mcEftTask.deleteSource = true;

                mcEftTask.paths.tempDir = PicturePathUtil.getTempDir();
                mcEftTask.paths.saveDir = PicturePathUtil.ensureSaveDir();
                // 文件名
                mcEftTask.paths.fileName = outputDir.substring(nLastSeparatorIndex);
                int nSeparatorindex = mcEftTask.paths.fileName.lastIndexOf(".");
                mcEftTask.paths.effectFileName = mcEftTask.paths.fileName.substring(0, nSeparatorindex) + "eft0.jpg";
                owner.captureManager.submitEffect(mcEftTask);
            } else {
                // Burst keeps capturePrecess at 1, so the end of this method keeps capture mode 4.
                owner.capturePrecess = 0;
                // Timer mode reopens the settings panel if updateFlash found it open before the
                // countdown hid it.
                if ((owner.captureMode == 4)
                        && owner.flashEnabled) {
                    owner.activity.setSettingsVisible(true);

                }
            }
            owner.captureManager.submitCapture(imageCapture);
        } catch (FileNotFoundException e) {
            Log.v(ShootButtonHandler.logTag, "File not found: " + e.getMessage());
            // A write failure queues the context as saved, as the no-file case does, but also ends
            // the sequence, even for a burst.
            imageCapture.markSaved();
            owner.captureManager.queueCapture(imageCapture);
            owner.capturePrecess = 0;
        } catch (IOException e) {
            Log.v(ShootButtonHandler.logTag, "Error accessing file: " + e.getMessage());
            imageCapture.markSaved();
            owner.captureManager.queueCapture(imageCapture);
            owner.capturePrecess = 0;
        }
        if (owner.capturePrecess != 0) {
            owner.activity.setCaptureMode(4);
        } else {
            owner.activity.setCaptureMode(0);
        }
        owner.pressed = false;

    }

}
