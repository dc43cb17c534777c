package com.zaldavio.walkbandprem.keyboard;

import com.zaldavio.walkbandprem.MainWindow;
import android.view.View;

public final class ToolbarClickListener implements View.OnClickListener {
    final MainWindow window;

    public ToolbarClickListener(final MainWindow f) {
        super();
        window = f;
    }

    @Override
    public final void onClick(final View view) {
        // Same path as choosing menu item 10.
        window.handleMenuAction(10);
    }
}
