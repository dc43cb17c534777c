/*
 * Callbacks for a view's resize, show, hide and touch events.
 */
package com.zaldavio.walkbandprem.ui;

import android.view.MotionEvent;

public interface ViewLifecycleListener {
    void onResize(final int p0, final int p1);

    void onShow();

    void onHide();

    boolean onTouch(final MotionEvent p0);
}
