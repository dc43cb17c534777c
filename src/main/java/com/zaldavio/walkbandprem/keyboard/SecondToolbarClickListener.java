package com.zaldavio.walkbandprem.keyboard;

import com.zaldavio.walkbandprem.MainWindow;
import android.view.View;

public final class SecondToolbarClickListener implements View.OnClickListener {
    final MainWindow window;

    public SecondToolbarClickListener(final MainWindow f) {
        super();
        window = f;
    }

    @Override
    public final void onClick(final View v) {
        // Same path as choosing menu item 7.
        window.handleMenuAction(7);
    }
}
