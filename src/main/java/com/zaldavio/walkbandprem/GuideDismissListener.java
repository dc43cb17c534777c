/*
 * On dismissal, closes the drum kit's random-play guide and records through ClingPopup that a
 * guide was shown, without starting any playback.
 */
package com.zaldavio.walkbandprem;

import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.OnDismissListener;

/**
 * Matches RandomPlayGuideListener on dismiss but marks guides shown without starting random play.
 */
final class GuideDismissListener implements OnDismissListener {
    final DrumKitActivity activity;
    private final boolean randomPlay;

    GuideDismissListener(DrumKitActivity activity) {
        this.activity = activity;
        this.randomPlay = true;
    }

    public final void onDismiss() {
        this.activity.randomPlayGuide.dismiss();
        if (this.randomPlay) {
            // This is the same key that GuideClickListener writes, so either way of leaving the
            // guide marks it identically.
            ClingPopup.setShown(this.activity.getApplicationContext(), "drumkit_random_play");
        } else {
            ClingPopup.setShown(this.activity.getApplicationContext(), "drumkit_menu_show_guide");
        }
    }
}
