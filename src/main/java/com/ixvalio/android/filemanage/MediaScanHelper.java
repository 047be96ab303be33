/*
 * Links an ImageCatalog to a MediaScannerConnection whose client is a ScanConnectionClient.
 * startScan stores the paths and MIME type, resets the catalog's scan counters and connects; the
 * scanning itself starts in the client's connection callback.
 */
package com.ixvalio.android.filemanage;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.util.List;

public final class MediaScanHelper {
    final ImageCatalog owner;
    MediaScannerConnection connection;
    private ScanConnectionClient connectionClient;
    String mimeType;
    List pendingPaths;
    int scanCount;

    public MediaScanHelper(ImageCatalog toOwner, Context context) {
        owner = toOwner;
        connection = null;
        connectionClient = null;
        mimeType = null;
        pendingPaths = null;
        scanCount = 0;
        if (connectionClient == null) {
            connectionClient = new ScanConnectionClient(this);
        } // connectionClient
        if (connection == null) {
            connection = new MediaScannerConnection(context, connectionClient);
        } // connection

    }

    public final void startScan(List paths, String forType) {
        // Keeps a reference to the caller's list rather than a copy.
        pendingPaths = paths;
        mimeType = forType;

        owner.scanTotal = paths.size();
        owner.scanDone = 0;

        // Connecting is asynchronous; the files are queued in onMediaScannerConnected.
        connection.connect();
    }
} // MediaScanHelper
