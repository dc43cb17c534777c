package com.zaldavio.walkbandprem;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Links the activity to the bound download service.
 */
final class ServiceConnectionImpl implements ServiceConnection {
    final DownloadMoreSongsActivity activity;

    ServiceConnectionImpl(DownloadMoreSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The binder must be a ServiceBinder. The service is stored before the callback is set
        // and the list is loaded, because both of those go through it.
        activity.downloadService = ((ServiceBinder) service).getService();
        Log.e("DownloadMoreSongsActivity", "Got Service");
        activity.downloadService.setUiCallback(activity);
        activity.startDownloadIfNeeded();
    }

    @Override
    public final void onServiceDisconnected(ComponentName arg0) {
        // Cleared so that later checks see the service is gone.
        activity.downloadService = null;
        Log.e("DownloadMoreSongsActivity", "Unbind Service");
    }
}
