/*
 * Receives the in-process binder from mcCaptureService and wires it into a CaptureServiceClient:
 * it stores the service, gives it the client's handler and marks the client bound.
 */
package com.ixvalio.android.capture;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ClientConnection implements ServiceConnection {

    final CaptureServiceClient client;

    ClientConnection(CaptureServiceClient client) {
        this.client = client;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for a same-process binding, where the IBinder is the service's own
        // ServiceBinder.
        ServiceBinder binder = (ServiceBinder) service;

        client.service = binder.getService();
        client.service.setCaptureHandler(client.handler);

        client.bound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared; client.service still refers to the old instance.
        client.bound = false;
    }
}
