/*
 * Holds one capture's file path, type, rotation and state as a Serializable value, so the service
 * can put it in a Bundle and hand it back to the client's capture handler.
 */
package com.ixvalio.android.capture;

import java.io.Serializable;

public final class CaptureContext implements Serializable {

    private String path;
    private int rotation;
    private int state;
    private int type;

    /**
     * A new context has an empty path and zeros elsewhere; type 0 matches no case in
     * afterJpegSaved, so such an entry stays at the head of captureQueue.
     */
    public CaptureContext() {
        path = "";
        type = 0;
        state = 0;
        rotation = 0;
    }

    public final String getPath() {
        return path;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final int getType() {
        return type;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * state has no getter in this class, and this is its only writer after construction.
     */
    public final void markSaved() {
        state = 5;
    }

    public final int getRotation() {
        return rotation;
    }
}
