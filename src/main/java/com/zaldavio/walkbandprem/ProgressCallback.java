package com.zaldavio.walkbandprem;

import android.os.Handler;
import android.os.Message;

/**
 * Ends one download. The URL is removed from activeUrls first, so this happens even when no
 * callback is set.
 */
final class ProgressCallback extends Handler {
    final DownloadService service;
    private final String filePath;
    private final String url;

    ProgressCallback(DownloadService service, String url, String filePath) {
        this.service = service;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.service.activeUrls.remove(this.url);
        if (this.service.uiCallback != null) {
            // what 1 means success and passes the saved file name. Any other value means failure.
            if (msg.what == 1) {
                this.service.uiCallback.onDownloadFinished(this.filePath);
            } else {
                this.service.uiCallback.onNetworkError();
            }
        }
    }
}
