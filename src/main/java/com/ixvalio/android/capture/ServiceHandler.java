/*
 * Runs on the service's HandlerThread and turns message codes into service work. It reports
 * captures back through afterJpegSaved (3002) and dispatchPendingCapture (3005), starts the effect
 * worker (5001), applies an in-memory effect (4001), answers the watchdog (3008) and runs the idle
 * stop check (3007). Effect jobs run on a separate JpegEffectTask thread, while this thread
 * remains the one that answers PreviewHandler's 3008 pings.
 */
package com.ixvalio.android.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixvalio.android.app.mcApplication;
import com.ixvalio.android.app.mcEffectNativeFunc;

final class ServiceHandler extends Handler {

    final mcCaptureService service;

    public ServiceHandler(mcCaptureService service, Looper looper) {
        super(looper);

        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {

        Log.v(mcCaptureService.TAG, "ServiceHandler:" + message);
        switch (message.what) {
            case 3002:
                service.afterJpegSaved();
                break;

            case 4001:
                // Uses the application's bitmap as both source and destination, with arg1 and arg2
                // from sendEffectRequest, then posts 4002 to effectHandler after 500 ms.
                mcEffectNativeFunc effect = new mcEffectNativeFunc();
                mcApplication app = (mcApplication) service.getApplication();
                effect.DoEffect(app.getBitmap(), app.getBitmap(), message.arg1,
                        message.arg2);
                service.effectHandler.sendEmptyMessageDelayed(4002, 500L);
                break;
            case 3007:
                // Stops only when no worker runs, no effect jobs are queued and no client is
                // bound. With work pending it checks again every second, and when only a binding
                // remains it stops checking.
                if (!mcCaptureService.busy
                        && service.effectQueue.size() <= 0) {
                    if (service.bindCount <= 0) {
                        service.self.stopSelf();
                    }
                } else if (service.serviceHandler != null) {
                    service.serviceHandler.sendEmptyMessageDelayed(3007, 1000L);
                }
                break;

            case 3008:
                // Acknowledges PreviewHandler's ping, so its next poll sees the flag cleared and
                // does not restart the thread.
                service.restarting = false;
                break;

            case 5001:
                Log.v(mcCaptureService.TAG,
                        "MC_MESSAGE_SERVICE_SAVE_JPG_START:"
                                + service.effectQueue.size());

                // Removing the 5001 messages still queued collapses a burst of addEffect calls
                // into one check.
                service.serviceHandler.removeMessages(5001);
                // While a worker runs and jobs remain, retry in 100 ms; while it runs with none
                // left, do nothing. Otherwise start one worker. busy is set here before the
                // thread starts and is cleared by JpegEffectTask.
                if (mcCaptureService.busy
                        && service.effectQueue.size() > 0) {
                    if (service.serviceHandler != null) {
                        service.serviceHandler.sendEmptyMessageDelayed(5001,
                                100L);
                    }
                } else if (!mcCaptureService.busy) {
                    mcCaptureService.busy = true;
                    Thread effectThread = new Thread(new JpegEffectTask(this));
                    effectThread.setPriority(Thread.NORM_PRIORITY);
                    effectThread.start();
                }
                break;

            case 3005:
                // Hands the head of saveQueue to the client, or retries later.
                service.dispatchPendingCapture();
                break;
        }
        super.handleMessage(message);
    }
}
