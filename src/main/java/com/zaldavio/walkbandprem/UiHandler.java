/*
 * Drives the activity's progress dialog from messages: 0 advances the progress, 1 shows the dialog
 * and 2 dismisses it. Other codes are ignored.
 */
package com.zaldavio.walkbandprem;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class UiHandler extends Handler {
    final DownloadMoreSongsActivity activity;

    UiHandler(DownloadMoreSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            if (activity.progressDialog != null) {
                // Post-increment: setProgress receives the counter's value before it moves up by
                // one.
                activity.progressDialog.setProgress(activity.progress++);
            }
        } else if (msg.what == 2) {
            Log.e("Fuck", "dismiss dialog now");
            activity.progressDialog.dismiss();
        } else if (msg.what == 1) {
            Log.e("Fuck", "show dialog now");
            activity.progressDialog.show();
        }
    }
}
