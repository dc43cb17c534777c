package com.zaldavio.walkbandprem.keyboard;

import android.view.View;

import com.zaldavio.walkbandprem.MainWindow;

public final class MenuButtonClickListener implements View.OnClickListener {
    final MainWindow window;

    public MenuButtonClickListener(final MainWindow w) {
        super();
        window = w;
    }

    @Override
    public final void onClick(final View view) {
        // The static menuLocked flag picks the sidebar over the system options menu.
        if (!MainWindow.menuLocked) {
            window.openOptionsMenu();
        } else {
            window.toggleSidebar();
        }
    }
}
