package com.zaldavio.walkbandprem.keyboard;

import com.zaldavio.walkbandprem.MainWindow;
import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.OnButtonClickListener;

public final class KeyboardGuideListener implements OnButtonClickListener {
    final MainWindow window;

    public KeyboardGuideListener(final MainWindow f) {
        super();
        window = f;
    }

    @Override
    public final void onButtonClick() {
    	// Dismisses the mode guide, then records the guide key as shown.
    	// GuideDismissListener records the same key.
        window.guideDialog.dismiss();
        ClingPopup.setShown(window.getApplicationContext(),
                "keyboard_mode_guide_key");
    }
}
