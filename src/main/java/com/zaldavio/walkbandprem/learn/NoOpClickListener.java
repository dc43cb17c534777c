package com.zaldavio.walkbandprem.learn;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing when clicked.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    final DownloadMoreSongsActivity activity;

    NoOpClickListener(DownloadMoreSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
