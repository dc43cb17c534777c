/*
 * Sends one HTTP HEAD request to the given URL on whatever thread runs it and logs the returned
 * status code under the DownloadService tag. No body is read. Any exception, including a network
 * failure, is swallowed, so the caller gets no result either way.
 */
package com.zaldavio.walkbandprem;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

final class ScanRunnable implements Runnable {
    final DownloadService service;
    private final String url;

    ScanRunnable(DownloadService service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    public final void run() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpHead method = new HttpHead(url);
        try {
            HttpResponse response = httpclient.execute(method);
            Log.e("DownloadService", "Ping responseCode: " + response.getStatusLine().getStatusCode());
        } catch (Exception e) {
        }
    }
}
