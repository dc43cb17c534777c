/*
 * Handles the guide popup's confirm button. It flips chordMode through setChordMode, closes the
 * popup and records "bass_guide_key" as shown so ClingPopup can tell the guide has been seen.
 */
package com.zaldavio.walkbandprem.bass;

import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.OnButtonClickListener;

final class GuideConfirmListener implements OnButtonClickListener {
    final GuideShowRunnable owner;
    
    GuideConfirmListener(GuideShowRunnable guideShowRunnable) {
        this.owner = guideShowRunnable;
    }

    public final void onButtonClick() {
        this.owner.activity.setChordMode(!BassActivity.chordMode);
        this.owner.activity.guideHelper.dismiss();
        ClingPopup.setShown(this.owner.activity.getApplicationContext(), "bass_guide_key");
    }
}
