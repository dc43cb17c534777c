/*
 * Horizontal LinearLayout used as DrumPanel's root; setWillNotDraw(false) makes the framework call
 * onDraw, which only draws the default.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

final class DrumRow extends LinearLayout {
    final DrumPanel owner;

    public DrumRow(final DrumPanel ownerP, final Context context) {
        super(context);
        this.owner = ownerP;
        this.setWillNotDraw(false);
        this.setOrientation(0);
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }
}
