/*
 * Paints the beat light's backdrop: a background bitmap stretched over the full width and height
 * taken from the owning DrumMachineBeatLightView, then an edge bitmap at its own width pinned to
 * the right end. Measuring and drawing both read the same width (beatAreaWidth plus extraWidth)
 * and viewHeight, so a change to those fields needs requestLayout as well as invalidate before the
 * view resizes.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

final class BeatLightOverlayView extends View {

    /**
     * Owner whose fields hold the sizes, bitmaps, paint and reusable rects this view reads and
     * rewrites on each draw.
     */
    final DrumMachineBeatLightView view;

    public BeatLightOverlayView(DrumMachineBeatLightView drumMachineBeatLightView, Context context) {
        super(context);
        view = drumMachineBeatLightView;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        view.backgroundRect.left = 0;
        view.backgroundRect.right = view.beatAreaWidth + view.extraWidth;
        view.backgroundRect.top = 0;
        view.backgroundRect.bottom = view.viewHeight;
        canvas.drawBitmap(view.backgroundBitmap, null, view.backgroundRect, view.paint);
        // The edge bitmap is drawn flush with the right end of the view
        int edgeBitmapWidth = view.edgeBitmap.getWidth();
        // Example: beatAreaWidth 300, extraWidth 20 and a 12-pixel edge bitmap give edge columns
        // 308 to 320; drawn after the background, it sits on top of it.
        view.edgeRect.left = view.beatAreaWidth + view.extraWidth - edgeBitmapWidth;
        view.edgeRect.right = view.beatAreaWidth + view.extraWidth;
        view.edgeRect.top = 0;
        view.edgeRect.bottom = view.viewHeight;
        canvas.drawBitmap(view.edgeBitmap, null, view.edgeRect, view.paint);
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        // Parent constraints are discarded; the view always measures to exactly its owner's
        // combined width and height.
        widthSpec = MeasureSpec.makeMeasureSpec(view.beatAreaWidth + view.extraWidth, MeasureSpec.EXACTLY);
        heightSpec = MeasureSpec.makeMeasureSpec(view.viewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }
}
