package com.zaldavio.walkbandprem.dumpad;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.OnButtonClickListener;

/**
 * Closing the guide shows the random play hint unless it was already shown.
 */
final class RandomPlayGuideListener implements OnButtonClickListener {
    final DrumKitActivity activity;
    private final boolean randomPlay;

    RandomPlayGuideListener(DrumKitActivity activity, boolean randomPlay) {
        this.activity = activity;
        this.randomPlay = randomPlay;
    }

    public final void onButtonClick() {
        this.activity.guidePopup.dismiss();
        if (!ClingPopup.isShown(this.activity, "drumkit_random_play")) {
            DrumKitActivity.access$1700(this.activity, this.activity.randomPlayButton, true, R.string.drumkit_random_play_guide);
        }
        // With randomPlay, playback starts and the random play guide is marked shown. Otherwise
        // the menu guide is marked.
        if (this.randomPlay) {
            this.activity.startRandomPlay();
            ClingPopup.setShown(this.activity.getApplicationContext(), "drumkit_random_play");
            return;
        }
        ClingPopup.setShown(this.activity.getApplicationContext(), "drumkit_menu_show_guide");
    }
}
