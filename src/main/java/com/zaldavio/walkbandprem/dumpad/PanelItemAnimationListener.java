/*
 * Hides a drum panel item's highlight view when its animation ends; the start and repeat callbacks
 * do nothing.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.view.View;
import android.view.animation.Animation;

final class PanelItemAnimationListener implements Animation.AnimationListener {

    final DrumPanelItemView item;

    PanelItemAnimationListener(DrumPanelItemView item) {
        this.item = item;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the highlight's layout space, so hiding it does not resize the item.
        item.highlightView.setVisibility(View.INVISIBLE);
    }

}
