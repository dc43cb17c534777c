package com.zaldavio.walkbandprem.keyboard;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener implements AdapterView.OnItemClickListener {
    final MainWindow window;

    ItemSelectListener(final MainWindow f) {
        super();
        window = f;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        window.dismissMenuPopup();
        // List positions index menuChoices directly, so row order must match that array; a row
        // past its end throws.
        window.handleMenuChoice(MainWindow.menuChoices[position]);
    }
}
