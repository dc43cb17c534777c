package com.zaldavio.walkbandprem.learn;

import android.os.Handler;
import android.os.Message;

/**
 * Any message, whatever its what value, asks the current callback to refresh. Nothing happens if
 * no callback is set.
 */
final class ServiceHandler extends Handler {
    final DownloadService service;

    ServiceHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.service.callback != null) {
            this.service.callback.onRefresh();
        }
    }
}
