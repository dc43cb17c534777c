/*
 * Switches the keyboard between single, double and relative mode from the mode list, then saves
 * the resulting mode to settings.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.view.View;
import android.widget.AdapterView;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.MainWindow;

public final class ModeMenuItemClickListener implements AdapterView.OnItemClickListener {
    final MainWindow window;

    public ModeMenuItemClickListener(final MainWindow w) {
        super();
        window = w;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        MainWindow.dismissModeDialog(window);
        if (position == 0) {
            window.switchToSingleMode();
        } else if (position == 1) {
            window.switchToDoubleMode();
        } else {
            // Any row past 1 picks relative mode.
            window.switchToRelativeMode();
        }
        // Saves window.keyboardMode as the switch method left it, so the stored value follows that
        // method, not the row number.
        AppSettings.setKeyBoardMode(window, window.keyboardMode);
    }
}
