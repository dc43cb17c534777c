package com.zaldavio.walkbandprem.keyboard;

import android.content.DialogInterface;

import com.zaldavio.walkbandprem.MainWindow;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    final MainWindow window;

    public DialogClickListener(final MainWindow f) {
        super();
        window = f;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Every button, whatever which is, drops the recording without saving it.
        window.resetRecordState();
    }
}
