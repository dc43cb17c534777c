/*
 * Runs a download task through the shared DownloadManager and posts message 1 to the result
 * handler on success. A CookieException deletes the target file and posts FALLBACK_MSG to the
 * error handler, which in DownloadCompleteTask starts one retry. Any other throwable leaves run
 * and no result message is sent.
 */
package com.zaldavio.walkbandprem;

import android.os.Handler;

import java.io.File;

import com.zaldavio.walkbandprem.net.CookieException;
import com.zaldavio.walkbandprem.net.DownloadManager;
import com.zaldavio.walkbandprem.net.ResponseHandler;

final class DownloadRunnable implements Runnable {
    final DownloadService service;
    private final Handler handler;
    private final Handler errorHandler;
    private final File file;
    private final ResponseHandler task;

    DownloadRunnable(DownloadService service, Handler handler, ResponseHandler task, File file, Handler errorHandler) {
        this.service = service;
        this.handler = handler;
        this.task = task;
        this.file = file;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void run() {
        try {
            DownloadManager.getInstance().execute(this.task);
            // Reached only when execute returned without throwing.
            this.handler.sendEmptyMessage(1);
        } catch (CookieException e) {
            this.file.delete();
            // Hand the download over to the fallback handler
            this.errorHandler.sendEmptyMessage(DownloadService.FALLBACK_MSG);
        } catch (Throwable th) {
            throw th;
        }
    }
}
