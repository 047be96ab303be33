/*
 * Main-thread watchdog for the service's HandlerThread; the no-argument Handler constructor binds
 * it to the looper of the thread that builds the service. If restarting is still set when a poll
 * arrives, the service thread has not handled the last 3008 ping within 20 ms. The poll then
 * cancels the notification, stops the thread and posts 3009, which builds a new thread and
 * ServiceHandler 500 ms later.
 */
package com.ixvalio.android.capture;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PreviewHandler extends Handler {

    final mcCaptureService service;

    PreviewHandler(mcCaptureService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        Log.v(mcCaptureService.TAG, "mcPreviewHandler:" + message.what);

        switch (message.what) {
            case 3008:
                // Still true means the service thread's 3008 case has not run since the previous
                // ping.
                if (service.restarting) {
                    service.cancelNotification();
                    service.stopServiceThread();
                    service.restarting = false;
                    // Polling ends here, and no further 3008 is posted by this branch.
                    service.previewHandler.sendEmptyMessageDelayed(3009, 500L);
                } else {
                    // Otherwise it arms restarting and pings the service thread, whose 3008 case
                    // clears it, and polls again every 20 ms.
                    service.restarting = true;
                    if (service.serviceHandler != null) {
                        service.serviceHandler.sendEmptyMessage(3008);
                    }
                    service.previewHandler.sendEmptyMessageDelayed(3008, 20L);
                }
                break;

            case 3009:
                service.startServiceThread();
                break;

            default:
                break;
        }

        super.handleMessage(message);
    }

}
