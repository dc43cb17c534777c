/*
 * Routes the toolbar button to menu action 10 through the window's handleMenuAction.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.view.View;

import com.zaldavio.walkbandprem.MainWindow;

public final class ToolbarClickListener implements View.OnClickListener {
    final MainWindow window;

    public ToolbarClickListener(final MainWindow f) {
        super();
        window = f;
    }

    @Override
    public final void onClick(final View view) {
        window.handleMenuAction(10);
    }
}
