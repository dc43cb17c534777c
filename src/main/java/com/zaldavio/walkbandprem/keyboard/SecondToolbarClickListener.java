package com.zaldavio.walkbandprem.keyboard;

import android.view.View;

final class SecondToolbarClickListener implements View.OnClickListener {
    final MainWindow window;

    SecondToolbarClickListener(final MainWindow f) {
        super();
        window = f;
    }

    @Override
    public final void onClick(final View v) {
        // Same path as choosing menu item 7.
        window.handleMenuChoice(7);
    }
}
