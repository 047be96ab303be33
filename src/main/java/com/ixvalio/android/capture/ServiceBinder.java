/*
 * Binder returned by onBind that gives same-process clients a direct reference to the
 * mcCaptureService instance.
 */
package com.ixvalio.android.capture;

import android.os.Binder;

public final class ServiceBinder extends Binder {

    final mcCaptureService service;

    public ServiceBinder(mcCaptureService service) {
        this.service = service;
    }

    public final mcCaptureService getService() {
        return service;
    }
}
