package com.zaldavio.walkbandprem.keyboard;

import com.zaldavio.walkbandprem.MainWindow;
import android.view.View;

public final class MenuButtonClickListener implements View.OnClickListener {
    final MainWindow window;

    public MenuButtonClickListener(final MainWindow w) {
        super();
        window = w;
    }

    @Override
    public final void onClick(final View view) {
        // The static customMenu flag picks the in-app menu panel over the system options menu.
        if (!MainWindow.customMenu) {
            window.openOptionsMenu();
        } else {
            window.showDialog(0);
        }
    }
}
