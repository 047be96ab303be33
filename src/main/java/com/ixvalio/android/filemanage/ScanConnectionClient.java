/*
 * Handles the media scanner callbacks for MediaScanHelper. Once connected, it queues every pending
 * path and clears the helper's path and type. Each completed file adds one to the catalog's
 * scanDone, and the connection closes when that count reaches the number queued.
 */
package com.ixvalio.android.filemanage;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

final class ScanConnectionClient
        implements MediaScannerConnection.MediaScannerConnectionClient {
    final MediaScanHelper scanner;
    private Long startTime;
    private Long endTime;

    ScanConnectionClient(MediaScanHelper owner) {
        scanner = owner;
    }

    @Override
    public final void onMediaScannerConnected() {
        if (scanner.pendingPaths != null) {
            scanner.owner.scanDone = 0;
            // scanCount is the number of files actually queued, and it decides when the connection
            // is closed.
            scanner.scanCount = scanner.pendingPaths.size();
            for (int i = 0; i < scanner.scanCount; i++) {
                Log.v("ImageSannerClient", "Scan:(" +
                      scanner.owner.scanDone + "/" + scanner.owner.scanTotal + ")");
                scanner.connection.scanFile(
                    (String)scanner.pendingPaths.get(i),
                    scanner.mimeType);
            }
            startTime = System.currentTimeMillis();
            // With nothing queued no completion will come to close the connection.
            if (scanner.scanCount == 0) {
                scanner.connection.disconnect();
            }
        }
        // The helper's path list and type are cleared on every connection, so the next scan needs
        // another startScan.
        scanner.mimeType = null;
        scanner.pendingPaths = null;
    }

    @Override
    public final void onScanCompleted(final String path, final Uri uri) {
      scanner.owner.scanDone++;
      // Every queued file is scanned through this connection, so it closes after the last.
      if (scanner.owner.scanDone >= scanner.scanCount) {
          scanner.connection.disconnect();
      }

      // The log shows the time since the previous completion, or since the files were queued for
      // the first one.
      endTime = System.currentTimeMillis();
      Log.v("onScan", "tTime2-tTime1:" + (endTime - startTime) +
            "mScanReady" + scanner.owner.scanDone);

      startTime = endTime;

      Log.v("ImageSannerClient", "onScanCompleted:(" + scanner.owner.scanDone + "/" +
            scanner.owner.scanTotal + ")");
    }
}
