package com.zaldavio.walkbandprem.learn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Links the activity to the bound download service.
 */
final class DownloadServiceConnection implements ServiceConnection {
    final DownloadMoreSongsActivity activity;

    DownloadServiceConnection(DownloadMoreSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The binder must be a DownloadBinder. The service is stored before the callback is set
        // and the list is loaded, because both of those go through it.
        activity.downloadService = ((DownloadBinder) service).getService();
        Log.e("DownloadMoreSongsActivity", "Got Service");
        activity.downloadService.setCallback(activity);
        activity.loadSongList();
    }

    @Override
    public final void onServiceDisconnected(ComponentName arg0) {
        // Cleared so that later checks see the service is gone.
        activity.downloadService = null;
        Log.e("DownloadMoreSongsActivity", "Unbind Service");
    }
}
