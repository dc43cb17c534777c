/*
 * Creates the guide popup, shows it anchored to the given view and stores it in
 * activity.guideHelper, where the confirm and dismiss listeners find it to close it.
 */
package com.zaldavio.walkbandprem.bass;

import android.view.View;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ui.ClingPopup;

final class GuideShowRunnable implements Runnable {
    final BassActivity activity;
    private final View view;

    GuideShowRunnable(BassActivity bassActivity, View view) {
        this.activity = bassActivity;
        this.view = view;
    }

    public final void run() {
        this.activity.guideHelper = new ClingPopup(this.activity);
        // The text describes the mode the confirm button switches to: the solo-mode guide while
        // chordMode is on, and the chord-mode guide otherwise.
        int i = BassActivity.chordMode ? R.string.guitar_guide_solo_mode : R.string.guitar_guide_chord_mode;
        this.activity.guideHelper.showAt(this.view, this.activity.getString(i));
        this.activity.guideHelper.buttonListener = new GuideConfirmListener(this);
        this.activity.guideHelper.setDismissListener(new GuideDismissListener(this));
    }
}
