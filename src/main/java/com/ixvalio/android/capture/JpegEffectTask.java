/*
 * Worker-thread body that runs one effect job and then clears the busy flag set in
 * ServiceHandler's 5001 case, so a later 5001 can start another worker.
 */
package com.ixvalio.android.capture;

final class JpegEffectTask implements Runnable {

    final ServiceHandler handler;

    JpegEffectTask(ServiceHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.service.processJpegEffect();
        mcCaptureService.busy = false;
    }
}
