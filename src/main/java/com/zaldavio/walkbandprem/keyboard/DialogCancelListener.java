package com.zaldavio.walkbandprem.keyboard;

import android.content.DialogInterface;

import com.zaldavio.walkbandprem.MainWindow;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MainWindow window;

    public DialogCancelListener(final MainWindow f) {
        super();
        window = f;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Cancelling takes the same resetRecordState path as any button click.
        window.resetRecordState();
    }
}
