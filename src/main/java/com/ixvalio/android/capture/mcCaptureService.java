/*
 * Background service that finishes saved JPEG captures and applies queued effect jobs to them.
 * Clients append CaptureContext entries and EffectParams through the binder and post message codes
 * to ServiceHandler. afterJpegSaved and dispatchPendingCapture report each capture to the client's
 * capture handler. processJpegEffect runs one effect job per worker round, then writes GPS and
 * orientation EXIF, adds the timestamp watermark and moves the files. PreviewHandler can tear down
 * and rebuild the HandlerThread, and the idle check stops the service once no work and no binding
 * remain.
 */
package com.ixvalio.android.capture;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.ixvalio.android.R;
import com.ixvalio.android.app.MobiCameraActivity;
import com.ixvalio.android.app.mcEffectNativeFunc;
import com.ixvalio.android.app.mcNativeParamStruct;
import com.ixvalio.android.app.mcNativeWaterMarkUnit;
import com.ixvalio.android.effect.EffectParams;
import com.ixvalio.android.preview.TimestampWatermark;
import com.ixvalio.android.settings2.CameraSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Client calls arrive on the main thread and append to three synchronized lists. ServiceHandler
 * drains them on a HandlerThread, and effect jobs run on a separate worker thread.
 */
public class mcCaptureService extends Service {

    static String TAG = "mcCaptureService";
    public Context context;
    private final IBinder binder;
    /**
     * Raised in onBind and lowered in onUnbind; the 3007 idle check calls stopSelf only when it is
     * zero or less.
     */
    int bindCount;
    /**
     * captureQueue feeds afterJpegSaved, saveQueue feeds dispatchPendingCapture and effectQueue
     * feeds processJpegEffect; each is read at index 0, so entries leave in arrival order.
     */
    List captureQueue;
    List saveQueue;
    List effectQueue;
    /**
     * Null between stopServiceThread and the next startServiceThread, so the posting methods here
     * test it before use.
     */
    ServiceHandler serviceHandler;
    Handler effectHandler;
    /**
     * The client's handler, set on connection; while it is null, afterJpegSaved and
     * dispatchPendingCapture keep posting retries to the service thread.
     */
    private Handler captureHandler;
    private Looper looper;
    /**
     * Set in onCreate and used by the 3007 case to call stopSelf.
     */
    mcCaptureService self;
    /**
     * Static, so it is shared by every instance of the service; it is true from the start of a
     * JpegEffectTask worker until its job returns.
     */
    static boolean busy = false;
    /**
     * Written by the main-thread watchdog and cleared by the service thread's 3008 case.
     */
    boolean restarting;
    /**
     * True while the effect notification posted by processJpegEffect is showing.
     */
    private boolean notificationShown;
    Handler previewHandler;
    HandlerThread handlerThread;

    /**
     * Lists and the watchdog handler are built here, before onCreate; the service thread starts
     * only in onCreate.
     */
    public mcCaptureService() {
        binder = new ServiceBinder(this);
        bindCount = 0;
        captureQueue = Collections.synchronizedList(new ArrayList());
        saveQueue = Collections.synchronizedList(new ArrayList());
        effectQueue = Collections.synchronizedList(new ArrayList());
        self = null;
        restarting = false;
        notificationShown = false;
        previewHandler = new PreviewHandler(this);
        handlerThread = null;
    }

    /**
     * Opens the file at path, copies the orientation from exif, adds the position and accuracy
     * from CameraSettings, and saves in place. For example, latitude -12.25 becomes
     * "12/1,15/1,0/1000" with reference S, and accuracy 3.5 becomes "350/100". An IOException is
     * printed and leaves the file as it was.
     */
    private static void writeExif(ExifInterface exif, String path) {
        ExifInterface newexif;
        try {
            newexif = new ExifInterface(path);
            // EXIF keeps the position as degrees, minutes and seconds with an N/S and E/W
            // reference, and the accuracy as the GPS DOP.
            double latitude = Double.parseDouble(CameraSettings.getLatitude());
            double longitude = Double.parseDouble(CameraSettings.getLongitude());
            newexif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifDegrees(latitude));
            newexif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitude < 0 ? "S" : "N");
            newexif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifDegrees(longitude));
            newexif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude < 0 ? "W" : "E");
            newexif.setAttribute(ExifInterface.TAG_GPS_DOP,
                    Math.round(Double.parseDouble(CameraSettings.getGpsAccuracy()) * 100) + "/100");
            newexif.setAttribute(ExifInterface.TAG_ORIENTATION,
                    exif.getAttribute(ExifInterface.TAG_ORIENTATION));
            newexif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An angle as EXIF rationals, for example 31.5 as "31/1,30/1,0/1000".
     */
    private static String toExifDegrees(double angle) {
        // The sign is dropped here and carried by the reference tag. Rounding to milliseconds of
        // arc keeps minutes under 60: 12.3456789 gives 44444444 ms, written as
        // "12/1,20/1,44444/1000".
        long millis = Math.round(Math.abs(angle) * 3600000);
        return (millis / 3600000) + "/1," + (millis / 60000 % 60) + "/1," + (millis % 60000) + "/1000";
    }

    private void removeFirstCapture() {
        // Does nothing on an empty queue.
        if (!captureQueue.isEmpty()) {
            captureQueue.remove(0);
        }
    }

    final void cancelNotification() {
        // The flag makes repeated calls no-ops, and only the id used by processJpegEffect is
        // cancelled.
        if (notificationShown) {
            NotificationManager nm = (NotificationManager) 
                    getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(R.id.camera_eff_holder);
            notificationShown = false;
        }
    }

    /**
     * Handles the head of captureQueue but removes it only after the client has been told. With no
     * capture handler yet, it retries every 200 ms with the same head. Does nothing when the queue
     * is empty.
     */
    public final void afterJpegSaved() {

        int captureType = 0;
        CaptureContext capture = null;
        if (!captureQueue.isEmpty()) {
            capture = (CaptureContext) captureQueue.get(0);
        }

        if(null != capture){
            captureType = capture.getType();
        }

        Log.v(TAG, "DoServiceAfterSavedJpeg:" + captureType);

        // Types 1, 3, 4 and 5 rotate the file, write EXIF and send the capture itself, while type
        // 2 sends only a bare 3003. Any other type, including 0 from an empty queue, does nothing
        // and schedules no retry.
        switch (captureType) {
            case 1:
            case 3:
            case 4:
            case 5:
                if (captureHandler != null) {
                    Log.v(TAG, "ServiceHandler - send msg -");
                    ExifInterface exif = null;
                    try {
                        exif = new ExifInterface(capture.getPath());
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                        
                    int angle = capture.getRotation();
                    // The rotation is applied before writeExif reopens the file, so the new tags
                    // are written into the rotated file.
                    if(0 != angle){
                        mcEffectNativeFunc.DoPicRotate(capture.getPath(), angle);
                    }
                    mcCaptureService.writeExif(exif, capture.getPath());
                        
                    Message msg = captureHandler.obtainMessage();
                    // Type 5 is reported as 3006 and the other types as 3002; the receiver reads
                    // the capture back under the "CAPTURECONTEXT" key.
                    if(captureType == 5){
                      msg.what = 3006;
                    }else {
                      msg.what = 3002;
                    }
                    Bundle bundle = new Bundle();
                  bundle.putSerializable("CAPTURECONTEXT", capture);
                    msg.setData(bundle);
                    captureHandler.sendMessage(msg);
                    removeFirstCapture();
                } else {
                    Log.v(TAG, "ServiceHandler - wait - again");
                    if (serviceHandler != null) {
                        serviceHandler.sendEmptyMessageDelayed(3002, 200L);
                    }
                }
                break;
            case 2:
                if (captureHandler != null) {
                    // Type 2 skips rotation and EXIF, and its 3003 is delayed 200 ms and carries
                    // no capture.
                    captureHandler.sendEmptyMessageDelayed(3003, 200L);
                    removeFirstCapture();
                } else if (serviceHandler != null) {
                    serviceHandler.sendEmptyMessageDelayed(3002, 200L);
                }
                break;
        }
    }

    public final void sendServiceMessage(int msg) {
        if (serviceHandler != null) {
            serviceHandler.sendEmptyMessage(msg);
        }
    }

    public final void sendEffectRequest(int param1, int param2) {
        if (serviceHandler != null) {
            // arg1 and arg2 reach the 4001 case as the effect's two parameters.
            Message msg = serviceHandler.obtainMessage(4001, param1, param2);
            serviceHandler.sendMessage(msg);
        }
    }

    public final void setCaptureHandler(Handler handler) {
        Log.v(TAG, "SetCaptureEffectHandler :" + handler);
        captureHandler = handler;
    }

    public final void addCapture(CaptureContext capture) {
        captureQueue.add(capture);
    }

    public final void addEffect(EffectParams params) {
        // Each added job posts its own 5001, and the 5001 case collapses duplicates.
        effectQueue.add(params);

        if (serviceHandler != null) {
            serviceHandler.sendEmptyMessage(5001);
        }
    }

    public final void processJpegEffect() {
        // The ongoing, non-clearable notification is posted once per round, and each path out of
        // this method removes it through cancelNotification.
        if (!notificationShown) {
            NotificationManager nm = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            int id = R.drawable.icon_test;
            Notification notify = new Notification(id, 
                    getString(R.string.notify_content_title),
                    System.currentTimeMillis());
            notify.flags |= Notification.FLAG_SHOW_LIGHTS;
            notify.flags |= Notification.FLAG_ONGOING_EVENT;
            notify.flags |= Notification.FLAG_NO_CLEAR;
            notify.defaults = Notification.DEFAULT_LIGHTS;
            notify.ledARGB = getResources().getColor(R.color.blue);
            notify.ledOnMS = 5000; //闪亮的时间ms
            notify.setLatestEventInfo(
                    this,
                    getString(R.string.notify_content_title),
                    getString(R.string.notify_content_text),
                    PendingIntent.getActivity(this, 0, new Intent(this,
                            MobiCameraActivity.class), 0));
            nm.notify(R.id.camera_eff_holder, notify);
            notificationShown = true;
        }

        // Each call handles at most one job. The 5001 posted at the end arrives while busy is
        // still true, so ServiceHandler retries every 100 ms until JpegEffectTask clears busy, and
        // then starts a worker for the next job.
        if (!effectQueue.isEmpty()) {

            String tempDir = null;
            String effectFileName = null;
            String fileName = null;
            String saveDir = null;
            String destFileName = null;
            String srcFileName = null;
            int left = 0;
            int top = 0;
            float fDefaultTextSize = 0.0F;
            mcNativeParamStruct mcParam = null;

            EffectParams params = (EffectParams) effectQueue.get(0);
            // Takes the oldest job off the queue before any work, so a failed job is not retried.
            effectQueue.remove(0);
            Log.v(TAG, "DoJpegEffect");

            tempDir = params.paths.tempDir;
            effectFileName = params.paths.effectFileName;
            fileName = params.paths.fileName;
            saveDir = params.paths.saveDir;
            
            // The native call writes to tempDir+effectFileName, which is then renamed to
            // saveDir+effectFileName. For example, temp dir "t", save dir "s", "/xeft1.jpg" and
            // "/x.jpg" give t/xeft1.jpg, then s/xeft1.jpg, with a kept source moved to s/x.jpg.
            destFileName = tempDir + effectFileName;
            srcFileName = params.sourcePath;

            String outFileName = saveDir + effectFileName;
            String keptFile = saveDir + fileName;
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(srcFileName);
            } catch (IOException e1) {
                // An unreadable source drops the job; the next one is still chained.
                e1.printStackTrace();
                if (serviceHandler != null) {
                    serviceHandler.sendEmptyMessage(5001);
                }
                cancelNotification();
                return;
            } // read EXIF data in JPEG
            // A missing width tag reads as 0.
            int imageWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            // width of the picture once width and height are swapped
            int rotatedWidth = imageWidth;
            // For example, width 3264 with configured size 3264 x 2448 gives rotatedWidth 2448,
            // and a width matching neither dimension is kept.
            if (imageWidth == CameraSettings.pictureWidth) {
                rotatedWidth = CameraSettings.pictureHeight;
            } else if (imageWidth == CameraSettings.pictureHeight) {
                rotatedWidth = CameraSettings.pictureWidth;
            }

            mcParam = new mcNativeParamStruct();

            mcParam.DstFileName = destFileName;
            mcParam.SrcFileName = srcFileName;
            if (params.keepOriginal) {
                mcParam.IsKeepOrgFile = 1;
            } else {
                mcParam.IsKeepOrgFile = 0;
            }
            mcParam.isNeedRotate = params.rotation;
            // Only quarter turns change the width used for sizing the watermark.
            if (params.rotation == 90 || params.rotation == 270) {
                imageWidth = rotatedWidth;
            }
            mcParam.lQuality = params.quality;
            mcParam.mainType = params.effectType;
            mcParam.subType = params.effectIndex;
            
            // The watermark is added only when timestamps are enabled and the job is not
            // preview-only.
            if (CameraSettings.isAddPicTime && !params.previewOnly) {
                mcParam.isNeedWaterMark = 1;
            } else {
                mcParam.isNeedWaterMark = 0;
            }
            
            if (mcParam.isNeedWaterMark != 0) {
                TimestampWatermark tw = new TimestampWatermark(context);
                // The watermark's base width is treated as 14 units of unitWidth.
                int unitWidth = tw.getWidth() / 14;

                // Below 800 px the text shrinks by left plus top, and the width becomes 14 minus
                // left units. For example, width 480 gives left 4 and top 2, so the text size is
                // the base minus 6 and the width is 10 units.
                if (imageWidth < 800) {
                    if (imageWidth >= 600) {
                        left = 1;
                        top = 1;
                    } else if (imageWidth >= 400) {
                        left = 4;
                        top = 2;
                    } else if (imageWidth >= 200) {
                        left = 7;
                        top = 3;
                    } else if (imageWidth >= 176) {
                        left = 8;
                        top = 4;
                    } else if (imageWidth >= 110) {
                        left = 8;
                        top = 4;
                    } else if (imageWidth >= 50) {
                        left = 10;
                        top = 6;
                    } else {
                        left = 12;
                        top = 7;
                    }

                    fDefaultTextSize = tw.getTextSize() - left - top;
                    tw.setWidth(unitWidth * (14 - left));
                } else {
                    // From 800 px the text and width grow. For example, width 2448 gives left 10
                    // and top 7, so the text size is the base plus 17 and the width is 31 units.
                    if (imageWidth <= 1000) {
                        left = 1;
                        top = 1;
                    } else if (imageWidth <= 1500) {
                        left = 4;
                        top = 3;
                    } else if (imageWidth <= 2000) {
                        left = 7;
                        top = 5;
                    } else if (imageWidth <= 2500) {
                        left = 10;
                        top = 7;
                    } else if (imageWidth <= 3000) {
                        left = 13;
                        top = 9;
                    } else if (imageWidth <= 3500) {
                        left = 16;
                        top = 11;
                    } else if (imageWidth <= 4000) {
                        left = 19;
                        top = 13;
                    } else if (imageWidth <= 4500) {
                        left = 22;
                        top = 15;
                    } else if (imageWidth <= 5000) {
                        left = 25;
                        top = 17;
                    } else {
                        left = 28;
                        top = 19;
                    }

                    fDefaultTextSize = tw.getTextSize() + left + top;
                    tw.setWidth(unitWidth * (14 + left + top));
                }

                tw.setTextSize(fDefaultTextSize);
                Bitmap markBitmap = tw.createBitmap();
                mcParam.markUnits = new mcNativeWaterMarkUnit();
                mcParam.markUnits.mBitmap = markBitmap;
                mcParam.markUnits.lMaxHeight = 0;
                mcParam.markUnits.lMaxWidth = -1;
                // Positions 0 to 2 each select a negative lStartX; any other value leaves lStartX
                // unset.
                switch (CameraSettings.timeDisplayPosition) {
                    case 0:
                        mcParam.markUnits.lStartX = -3;
                        break;
                    case 1:
                        mcParam.markUnits.lStartX = -7;
                        break;
                    case 2:
                        mcParam.markUnits.lStartX = -4;
                        break;
                    default:
                        break;
                }
                mcParam.markUnits.lStartY = 0;
            }
            Log.v(TAG, "mcEffectNativeFunc.DoPicMuliteEffect ____ start ");
            
            mcEffectNativeFunc.DoPicMuliteEffect(mcParam);
            Log.v(TAG, "mcEffectNativeFunc.DoPicMuliteEffect ____ end ");
            // The source's orientation and the GPS tags go into the temp output while it is still
            // at destFileName, before it is moved.
            mcCaptureService.writeExif(exif, destFileName);
            
            // With deleteSource the source is deleted. Otherwise it is moved to keptFile, unless it
            // already has that name (ignoring case).
            if (params.deleteSource) {
                new File(srcFileName).delete();
            } else if (!srcFileName.equalsIgnoreCase(keptFile)) {
                new File(srcFileName).renameTo(new File(keptFile));
            }
            // The effect output is moved last, after the source has been deleted or moved.
            new File(destFileName).renameTo(new File(outFileName));
            if (serviceHandler != null) {
                serviceHandler.sendEmptyMessage(5001);
            }
        }
        // Also runs when the queue was empty, so a round that found no job still removes the
        // notification it posted.
        cancelNotification();
    }

    public final void setEffectHandler(Handler handler) {
        Log.v(TAG, "SetDoEffectHandler :" + handler);
        effectHandler = handler;
    }

    public final void queueCapture(CaptureContext capture) {
        saveQueue.add(capture);
    }

    /**
     * Unlike afterJpegSaved, the entry is removed before the handler check. A retry caused by a
     * missing handler therefore works on the next entry, or on an empty queue with default type 1,
     * which still sends 3005. Types 1 to 4 send the same message, and an entry of any other type
     * is removed without a message.
     */
    public final void dispatchPendingCapture() {
        CaptureContext capture = null;
        int type = 1;

        if (!saveQueue.isEmpty()) {
            capture = (CaptureContext) saveQueue.get(0);
            saveQueue.remove(0);
        }

        if(null != capture){
            type = capture.getType();
        }

        switch (type) {
            case 1:
            case 3:
            case 4:
                if (captureHandler != null) {
                    Log.v(TAG, "ServiceHandler - send msg -");
                    captureHandler.sendEmptyMessage(3005);
                } else {
                    Log.v(TAG, "ServiceHandler - wait - again");
                    if (serviceHandler != null) {
                        serviceHandler.sendEmptyMessageDelayed(3005, 1000L);
                    }
                }
                break;

            case 2:
                if (captureHandler != null) {
                    captureHandler.sendEmptyMessage(3005);
                } else if (serviceHandler != null) {
                    serviceHandler.sendEmptyMessageDelayed(3005, 1000L);
                }
                break;

            default:
                break;
        }
    }

    public final void startServiceThread() {
        handlerThread = new HandlerThread("mcCaptureServiceTHread", 
                Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler gets a
        // usable looper.
        looper = handlerThread.getLooper();
        serviceHandler = new ServiceHandler(this, looper);
    }

    public final void stopServiceThread() {
        if (serviceHandler != null) {
            serviceHandler.removeCallbacks(handlerThread);
        }
        // Clearing the reference first makes posting code see null; quit then ends the looper and
        // drops the messages still queued on it.
        serviceHandler = null;
        looper = null;
        handlerThread.quit();
        handlerThread = null;
    }

    public final void scheduleIdleCheck() {
        if (serviceHandler != null) {
            // The 3007 case then decides whether to call stopSelf, rechecking every second while
            // work is pending.
            serviceHandler.sendEmptyMessageDelayed(3007, 5000L);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        String className = intent.getClass().getName();
        Log.v(TAG, "start by:" + className);

        // Counts each bind for the idle check; the same ServiceBinder is returned to every caller.
        bindCount++;
        return binder;
    }

    @Override
    public void onCreate() {
        context = this;
        // onCreate runs before onBind, so serviceHandler exists before any client's
        // onServiceConnected.
        self = this;
        bindCount = 0;
        startServiceThread();
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy");

        cancelNotification();
        stopServiceThread();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "onStartCommand");
        
        // START_STICKY asks the system to recreate a started service after it is killed.
        return START_STICKY;
    }
 
    @Override
    public boolean onUnbind(Intent intent) {
        bindCount--;
        // Returning false means onRebind is not called for later binds.
        return false;
    }
}
