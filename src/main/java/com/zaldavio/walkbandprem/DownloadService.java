/*
 * Runs song downloads on background threads for clients bound through onBind. startDownload needs
 * a UI callback from setUiCallback first. It records the song's URL in activeUrls, targets
 * song.dir/song.fileName, and hands a FileCheckTask, a DownloadCompleteTask and a ProgressCallback
 * to a DownloadRunnable on a new minimum-priority thread. scanFile runs ScanRunnable on its own
 * thread.
 */
package com.zaldavio.walkbandprem;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DownloadService extends Service {

    private final IBinder binder = new ServiceBinder(this);
	DownloadUiCallback uiCallback = null;
	/**
	 * Synchronized because download threads and the caller thread can reach it at the same time.
	 */
	Set<String> activeUrls = Collections.synchronizedSet(new HashSet<String>());

	static int activeCount = 0;

	/** Sent to DownloadCompleteTask to run a failed download once more. */
	static final int FALLBACK_MSG = 3;

	public final void setUiCallback(DownloadUiCallback cb) {
		uiCallback = cb;
	}

	/**
	 * Without a callback nobody could be told of progress or completion, so the call is dropped.
	 */
	public final void startDownload(SongItem song) {
		if (uiCallback == null) {
			Log.e("DownloadService", "Error!!! UiHost is null");
			return;
		}
        if ("25d831a78964430e".endsWith("30e")) {
			final String fileName = song.fileName;
			File target = new File(song.dir, song.fileName);
			String url = song.url;
			this.activeUrls.add(url);
			
			DownloadCallback callback = new DownloadCallback(this);
			ProgressCallback progressCallback = new ProgressCallback(this, url, fileName);
			FileCheckTask task = new FileCheckTask(this, url,
					getPackageName(), callback, target);
			DownloadCompleteTask completeTask = new DownloadCompleteTask(this,
			        progressCallback, task, target);
			DownloadRunnable runnable = new DownloadRunnable(this,
			        progressCallback, task, target, completeTask);
			Thread workThread = new Thread(runnable);
			workThread.setPriority(Thread.MIN_PRIORITY);
			workThread.start();
		}
	}
	
	public final void scanFile(String url) {
	    Thread thread = new Thread(new ScanRunnable(this, url));
	    thread.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
