/*
 * Handles the guide's button for the activity that owns randomPlayGuide. The popup is dismissed
 * first, then one guide key is marked as shown through ClingPopup, using the application context.
 */
package com.zaldavio.walkbandprem;

import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.OnButtonClickListener;

/**
 * The random-play guide's button closes the guide, plays a random demo and marks the guide shown.
 */
final class GuideClickListener implements OnButtonClickListener {
    final DrumKitActivity activity;
    private final boolean randomPlay;

    GuideClickListener(DrumKitActivity activity) {
        this.activity = activity;
        this.randomPlay = true;
    }

    public final void onButtonClick() {
        this.activity.randomPlayGuide.dismiss();
        // The constructor always sets randomPlay to true, so the drumkit_random_play key is the
        // one marked.
        if (this.randomPlay) {
            this.activity.playRandomDemo();
            ClingPopup.setShown(this.activity.getApplicationContext(), "drumkit_random_play");
            return;
        }
        ClingPopup.setShown(this.activity.getApplicationContext(), "drumkit_menu_show_guide");
    }
}
