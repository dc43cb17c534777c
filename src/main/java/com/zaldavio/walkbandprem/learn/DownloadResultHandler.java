package com.zaldavio.walkbandprem.learn;

import android.os.Handler;
import android.os.Message;

/**
 * Ends one download. The URL is removed from activeDownloads first, so this happens even when no
 * callback is set.
 */
final class DownloadResultHandler extends Handler {
    final DownloadService service;
    private final String filePath;
    private final String url;

    DownloadResultHandler(DownloadService service, String url, String filePath) {
        this.service = service;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.service.activeDownloads.remove(this.url);
        if (this.service.callback != null) {
            // what 1 means success and passes the saved file path. Any other value means failure.
            if (msg.what == 1) {
                this.service.callback.onDownloadComplete(this.filePath);
            } else {
                this.service.callback.onDownloadFailed();
            }
        }
    }
}
