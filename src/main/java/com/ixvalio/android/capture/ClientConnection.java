package com.ixvalio.android.capture;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ClientConnection implements ServiceConnection {

    final CaptureServiceClient client;

    ClientConnection(CaptureServiceClient cactureserviceclient) {
        client = cactureserviceclient;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname,
                                         IBinder ibinder) {
        // This cast holds because onBind returns a ServiceBinder and the client is in the same
        // process.
        ServiceBinder binder = (ServiceBinder) ibinder;

        client.service = binder.getService();
        // The service sends its result messages (3002, 3003, 3005, 3006) to this handler.
        client.service.setCaptureHandler(client.handler);

        client.bound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        // Only the flag is cleared. The stale service reference stays set.
        client.bound = false;
    }
}
