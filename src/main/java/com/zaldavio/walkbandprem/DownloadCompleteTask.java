/*
 * Waits for the FALLBACK_MSG message that DownloadRunnable posts after a CookieException, then
 * retries the download once on a new thread through DownloadThreadTask. That task reports success
 * or failure to the stored result handler. Other message codes are ignored.
 */
package com.zaldavio.walkbandprem;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import com.zaldavio.walkbandprem.net.ResponseHandler;

final class DownloadCompleteTask extends Handler {
    final DownloadService service;
    private final Handler handler;
    private final File mFile;
    private final ResponseHandler mTask;

    DownloadCompleteTask(DownloadService service, Handler downloadResultHandler, ResponseHandler mTask, File file) {
        this.service = service;
        this.handler = downloadResultHandler;
        this.mTask = mTask;
        this.mFile = file;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == DownloadService.FALLBACK_MSG) {
            Thread thread = new Thread(new DownloadThreadTask(this, this.handler, this.mTask, this.mFile));
            // Priority 1 is Thread.MIN_PRIORITY, so the retry runs below normal threads.
            thread.setPriority(1);
            thread.start();
        }
    }
}
