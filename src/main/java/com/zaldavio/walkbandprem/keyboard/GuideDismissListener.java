package com.zaldavio.walkbandprem.keyboard;

import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.OnDismissListener;

final class GuideDismissListener implements OnDismissListener {
    final MainWindow window;

    GuideDismissListener(final MainWindow w) {
        super();
        window = w;
    }

    @Override
    public final void onDismiss() {
        // Dismissing skips closeModeGuide but still records the same key as the button path.
        window.guidePopup.dismiss();
        ClingPopup.setShown(window.getApplicationContext(), 
                "keyboard_mode_guide_key");
    }
}
