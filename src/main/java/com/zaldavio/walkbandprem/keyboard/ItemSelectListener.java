package com.zaldavio.walkbandprem.keyboard;

import android.view.View;
import android.widget.AdapterView;

import com.zaldavio.walkbandprem.MainWindow;

public final class ItemSelectListener implements AdapterView.OnItemClickListener {
    final MainWindow window;

    public ItemSelectListener(final MainWindow f) {
        super();
        window = f;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        MainWindow.dismissMenuDialog(window);
        // List positions index menuItemIds directly, so row order must match that array; a row
        // past its end throws.
        window.handleMenuAction(MainWindow.menuItemIds[position]);
    }
}
