/*
 * Holds one drum row's pressed flag and bounds: left is 0 and right is the pad's trackIndex width,
 * while KeyGrid.onDraw fills in top and bottom from the index times keyHeight.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.content.res.Resources;
import android.graphics.Paint;

final class GridCell {
    final DrumPad owner;
    boolean pressed;        // is the current cell pressed?
    int top;
    int bottom;
    int left; 
    int right;           
    int index;
    Paint paint;
    Resources resources;

    GridCell(DrumPad drumPad, int idx) {
        owner = drumPad;
        left = 0;
        right = owner.trackIndex;
        pressed = false;
        index = idx;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        resources = drumPad.getResources();
    }
}
