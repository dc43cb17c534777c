/*
 * Handles a dialog button on the song download screen by opening DMCAActivity, whichever dialog or
 * button fired it.
 */
package com.zaldavio.walkbandprem;

import android.content.DialogInterface;
import android.content.Intent;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final DownloadMoreSongsActivity activity;

    NegativeClickListener(DownloadMoreSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, DMCAActivity.class));
    }
}
