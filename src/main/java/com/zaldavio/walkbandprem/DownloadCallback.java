/*
 * Forwards every message it gets to the service's UI callback as a progress notification, and does
 * nothing while no callback is set.
 */
package com.zaldavio.walkbandprem;

import android.os.Handler;
import android.os.Message;

final class DownloadCallback extends Handler {
    final DownloadService service;

    DownloadCallback(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.service.uiCallback != null) {
            this.service.uiCallback.onProgress();
        }
    }
}
