/*
 * Routes the second toolbar button to menu action 7, through the same handleMenuAction the menu
 * list uses.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.view.View;

import com.zaldavio.walkbandprem.MainWindow;

public final class SecondToolbarClickListener implements View.OnClickListener {
    final MainWindow window;

    public SecondToolbarClickListener(final MainWindow f) {
        super();
        window = f;
    }

    @Override
    public final void onClick(final View v) {
        window.handleMenuAction(7);
    }
}
