/*
 * Runs when the guide popup is dismissed. It closes the popup and records "bass_guide_key" as
 * shown, like the confirm path but leaving chordMode unchanged.
 */
package com.zaldavio.walkbandprem.bass;

import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.OnDismissListener;

final class GuideDismissListener implements OnDismissListener {
    final GuideShowRunnable owner;
    
    GuideDismissListener(GuideShowRunnable guideShowRunnable) {
        this.owner = guideShowRunnable;
    }

    public final void onDismiss() {
        this.owner.activity.guideHelper.dismiss();
        ClingPopup.setShown(this.owner.activity.getApplicationContext(), "bass_guide_key");
    }
}
