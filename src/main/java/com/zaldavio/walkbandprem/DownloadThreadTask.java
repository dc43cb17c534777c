/*
 * Performs the retry that DownloadCompleteTask starts: it executes the task again and then posts a
 * result to the handler, 1 on success and 0 on failure. On this second attempt a CookieException
 * ends the download and removes the file instead of starting another retry.
 */
package com.zaldavio.walkbandprem;

import android.os.Handler;

import java.io.File;

import com.zaldavio.walkbandprem.net.CookieException;
import com.zaldavio.walkbandprem.net.DownloadManager;
import com.zaldavio.walkbandprem.net.ResponseHandler;

final class DownloadThreadTask implements Runnable {
    final DownloadCompleteTask owner;
    private final Handler handler;
    private final File file;
    private final ResponseHandler task;

    DownloadThreadTask(DownloadCompleteTask owner, Handler handler, ResponseHandler task, File file) {
        this.owner = owner;
        this.handler = handler;
        this.task = task;
        this.file = file;
    }

    @Override
    public final void run() {
        try {
            DownloadManager.getInstance().execute(this.task);
            this.handler.sendEmptyMessage(1);
        } catch (CookieException e) {
            this.file.delete();
            this.handler.sendEmptyMessage(0);
        } catch (Throwable th) {
            // Message 0 is posted before rethrowing, so the handler learns of the failure even
            // though the thread then ends.
            this.handler.sendEmptyMessage(0);
            throw th;
        }
    }
}
