package com.zaldavio.walkbandprem.keyboard;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MainWindow window;

    DialogCancelListener(final MainWindow f) {
        super();
        window = f;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Cancelling takes the same onDialogClosed path as any button click.
        window.onDialogClosed();
    }
}
