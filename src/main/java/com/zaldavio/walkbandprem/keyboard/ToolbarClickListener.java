package com.zaldavio.walkbandprem.keyboard;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
    final MainWindow window;

    ToolbarClickListener(final MainWindow f) {
        super();
        window = f;
    }

    @Override
    public final void onClick(final View view) {
        // Same path as choosing menu item 10.
        window.handleMenuChoice(10);
    }
}
