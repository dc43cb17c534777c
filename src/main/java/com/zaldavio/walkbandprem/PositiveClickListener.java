/*
 * Serves where a dialog button needs a listener but no action. Its activity field is stored but
 * never read by this class.
 */
package com.zaldavio.walkbandprem;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing when clicked.
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
    final DownloadMoreSongsActivity activity;

    PositiveClickListener(DownloadMoreSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
