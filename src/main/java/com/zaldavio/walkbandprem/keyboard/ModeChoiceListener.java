package com.zaldavio.walkbandprem.keyboard;

import android.content.DialogInterface;

final class ModeChoiceListener implements android.content.DialogInterface.OnClickListener {
    final MainWindow window;

    ModeChoiceListener(final MainWindow w) {
        super();
        window = w;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The stored choice and the applied mode differ: row 1 stores 3 but applies 2, row 2
        // stores 4 but applies 0. Other rows do nothing.
        if (which == 0) {
            window.modeChoice = 0;
            window.applyModeChoice(0);
        } else if (which == 1) {
            window.modeChoice = 3;
            window.applyModeChoice(2);
        } else if (which == 2) {
            window.modeChoice = 4;
            window.applyModeChoice(0);
        }
    }
}
