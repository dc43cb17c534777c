/*
 * Abstracts a drawing surface: lock a Canvas, draw, then unlock and post it.
 */
package com.zaldavio.walkbandprem.ui;

import android.graphics.Canvas;
import android.view.View;

public interface CanvasSurface {
    View getView();

    int getWidth();

    int getHeight();

    Canvas lockCanvas();

    void unlockCanvasAndPost(Canvas p0);
}
