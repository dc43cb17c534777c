/*
 * Parses a download response by copying the body into the target file in 8 KB chunks while posting
 * throttled progress messages to a handler. If the file cannot be opened, a CookieException is
 * thrown, and DownloadRunnable treats that as the trigger for its retry.
 */
package com.zaldavio.walkbandprem;

import android.os.Handler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.zaldavio.walkbandprem.net.CookieException;
import com.zaldavio.walkbandprem.net.ResponseHandler;

final class FileCheckTask extends ResponseHandler {
    final DownloadService service;
    private final Handler handler;
    private final File file;

    FileCheckTask(DownloadService service, String url, String sCookie, Handler handler, File file) {
        super(url, sCookie);
        this.service = service;
        this.handler = handler;
        this.file = file;
    }

    @Override
    public final void parse(InputStream inputStream, int length) throws CookieException, IOException {
        // The deadline starts one second ahead, so no progress message is sent during the first
        // second.
        long lastReport = System.currentTimeMillis() + 1000;
        // A non-positive length means the size is unknown: message -1 is posted once and the copy
        // still runs, just without progress messages.
        if (length <= 0) {
            this.handler.sendEmptyMessage(-1);
        }
        OutputStream output;
        try {
            output = new FileOutputStream(this.file);
        } catch (FileNotFoundException e2) {
            throw new CookieException("couldntCreateFileMessage");
        }
        try {
            byte[] buffer = new byte[8192];
            while (true) {
                int read = inputStream.read(buffer);
                if (read > 0) {
                    // Report progress at most once per second
                    if (length > 0) {
                        long now = System.currentTimeMillis();
                        // Example: started at t=0 the deadline is 1000; a chunk read at 1200 posts
                        // message 0 and moves the deadline to 2200, so a chunk read at 1500 posts
                        // nothing.
                        if (now > lastReport) {
                            lastReport = 1000 + now;
                            this.handler.sendEmptyMessage(0);
                        }
                    }
                    output.write(buffer, 0, read);
                } else {
                    // read returns -1 at end of stream; a 0 return also ends the copy here.
                    return;
                }
            }
        } finally {
            // Runs on every exit, including an IOException from read or write.
            output.close();
        }
    }
}
