package com.zaldavio.walkbandprem.dumpad;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.OnDismissListener;

/**
 * Matches RandomPlayGuideListener on dismiss but marks guides shown without starting random play.
 */
final class MenuGuideListener implements OnDismissListener {
    final DrumKitActivity activity;
    private final boolean randomPlay;

    MenuGuideListener(DrumKitActivity activity, boolean randomPlay) {
        this.activity = activity;
        this.randomPlay = randomPlay;
    }

    public final void onDismiss() {
        this.activity.guidePopup.dismiss();
        if (!ClingPopup.isShown(this.activity, "drumkit_random_play")) {
            DrumKitActivity.access$1700(this.activity, this.activity.randomPlayButton, true, R.string.drumkit_random_play_guide);
        }
        if (this.randomPlay) {
            ClingPopup.setShown(this.activity.getApplicationContext(), "drumkit_random_play");
        } else {
            ClingPopup.setShown(this.activity.getApplicationContext(), "drumkit_menu_show_guide");
        }
    }
}
