/*
 * Binds to mcCaptureService when constructed and forwards captures and effect jobs to it. Each
 * forward is followed by a message that makes the service thread act on what was queued. The
 * service reference and the bound flag are filled in later by ClientConnection, so the submit and
 * queue methods may only be called after onServiceConnected has run.
 */
package com.ixvalio.android.capture;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.ixvalio.android.effect.EffectParams;

public final class CaptureServiceClient {

    private static String TAG = "mcCaptureServiceHal";
    mcCaptureService service;
    Handler handler;
    Context context;
    boolean bound;
    private ServiceConnection connection;

    public CaptureServiceClient(Context context, Handler handler) {

        bound = false;
        connection = new ClientConnection(this);
        this.context = context;
        this.handler = handler;

        Intent i = new Intent(this.context, mcCaptureService.class);
        // BIND_AUTO_CREATE creates the service if needed; the connection result arrives later on
        // the main thread.
        context.bindService(i, connection, Context.BIND_AUTO_CREATE);
    }

    public final void unbind() {
        if (bound) {
            // Before unbinding, asks the service to check in 5 s whether it can stop itself.
            service.scheduleIdleCheck();
            context.unbindService(connection);
            bound = false;
        }
    }

    public final void submitCapture(CaptureContext capture) {
        // The capture is appended before 3002 is posted, so afterJpegSaved finds it in
        // captureQueue.
        service.addCapture(capture);
        service.sendServiceMessage(3002);
    }

    public final void submitEffect(EffectParams params) {
        // addEffect posts 5001 itself, which starts the effect worker.
        service.addEffect(params);
    }

    public final void queueCapture(CaptureContext capture) {
        // Goes to saveQueue, which the 3005 case drains through dispatchPendingCapture.
        service.queueCapture(capture);
        service.sendServiceMessage(3005);
    }

    @Override
    protected final void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
