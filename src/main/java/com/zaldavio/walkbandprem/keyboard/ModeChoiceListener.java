/*
 * Starts a recording from the recording choice dialog, storing the chosen source on the window and
 * passing the same value to startRecording.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.content.DialogInterface;

import com.zaldavio.walkbandprem.MainWindow;

public final class ModeChoiceListener implements android.content.DialogInterface.OnClickListener {
    final MainWindow window;

    public ModeChoiceListener(final MainWindow w) {
        super();
        window = w;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Row 0 records the keys (source 0), row 1 the sound (3), row 2 several tracks (4).
        // Other rows do nothing.
        if (which == 0) {
            // recordSource is set first, so it already holds the new source while startRecording
            // runs.
            window.recordSource = 0;
            window.startRecording(0);
        } else if (which == 1) {
            window.recordSource = 3;
            window.startRecording(3);
        } else if (which == 2) {
            window.recordSource = 4;
            window.startRecording(4);
        }
    }
}
