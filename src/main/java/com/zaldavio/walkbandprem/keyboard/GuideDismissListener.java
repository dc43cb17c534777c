/*
 * When the keyboard mode guide popup is dismissed, closes the window's guide dialog and marks the
 * guide key as shown through ClingPopup, the same two steps KeyboardGuideListener takes.
 */
package com.zaldavio.walkbandprem.keyboard;

import com.zaldavio.walkbandprem.MainWindow;
import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.OnDismissListener;

public final class GuideDismissListener implements OnDismissListener {
    final MainWindow window;

    public GuideDismissListener(final MainWindow w) {
        super();
        window = w;
    }

    @Override
    public final void onDismiss() {
        // Dismissing records the same key as the button path.
        window.guideDialog.dismiss();
        ClingPopup.setShown(window.getApplicationContext(), 
                "keyboard_mode_guide_key");
    }
}
