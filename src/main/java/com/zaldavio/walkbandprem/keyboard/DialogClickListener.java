package com.zaldavio.walkbandprem.keyboard;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
    final MainWindow window;

    DialogClickListener(final MainWindow f) {
        super();
        window = f;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Every button, whatever which is, leads to the same onDialogClosed call.
        window.onDialogClosed();
    }
}
