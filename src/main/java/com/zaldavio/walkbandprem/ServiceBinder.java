/*
 * Binder handed to local clients so they can reach the DownloadService instance directly through
 * getService.
 */
package com.zaldavio.walkbandprem;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    final DownloadService service;

    public ServiceBinder(DownloadService service) {
        this.service = service;
    }

    final DownloadService getService() {
        return this.service;
    }
}
