package com.zaldavio.walkbandprem.keyboard;

import android.view.View;
import android.widget.AdapterView;

import com.zaldavio.walkbandprem.AppSettings;

final class ModeMenuItemClickListener implements AdapterView.OnItemClickListener {
    final MainWindow window;

    ModeMenuItemClickListener(final MainWindow w) {
        super();
        window = w;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        window.dismissModePopup();
        // Position 0 is single, 1 is double, any other is duet.
        if (position == 0) {
            window.useSingleKeyboard();
        } else if (position == 1) {
            window.useDoubleKeyboard();
        } else {
            window.useDuetKeyboard();
        }
        // Persists keyboardMode as the call above left it, not the row position.
        AppSettings.setKeyBoardMode(window, window.keyboardMode);
    }
}
