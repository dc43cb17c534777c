package com.zaldavio.walkbandprem.learn;

import android.os.Binder;

/**
 * Returned on bind so that a caller in the same process can cast it and reach the service
 * directly.
 */
public final class DownloadBinder extends Binder {
    final DownloadService service;

    public DownloadBinder(DownloadService service) {
        this.service = service;
    }

    final DownloadService getService() {
        return this.service;
    }
}
