package com.zaldavio.walkbandprem.keyboard;

import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.OnButtonClickListener;

final class KeyboardGuideListener implements OnButtonClickListener {
    final MainWindow window;

    KeyboardGuideListener(final MainWindow f) {
        super();
        window = f;
    }

    @Override
    public final void onButtonClick() {
    	// Closes the mode guide before dismissing, then records the guide key as shown.
    	// GuideDismissListener records the same key.
    	window.closeModeGuide();
        window.guidePopup.dismiss();
        ClingPopup.setShown(window.getApplicationContext(),
                "keyboard_mode_guide_key");
    }
}
