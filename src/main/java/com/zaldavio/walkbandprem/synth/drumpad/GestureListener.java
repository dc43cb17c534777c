/*
 * Turns touches, flings and drags on a ScrollContainer into scrolling of its first child, kept
 * within that child's size. It shares the container's scroller and flinging flag with
 * computeScroll, which clears the flag once a fling ends. Down and fling events are passed on to
 * every listener the container holds.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
   final ScrollContainer container;

    GestureListener(ScrollContainer main) {
        super();
        container = main;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // cancel fling if down event is triggered
        if (container.flinging) {
            // A new touch stops a running fling where it is, so the finger takes over.
            container.scroller.abortAnimation();
            container.flinging = false;
        }

        // notify others
        int len = container.listeners.size();
        for (int i = 0; i < len; i++)
            container.listeners.get(i).onDown();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {
        if (container.getChildCount() > 0) {
            int actualWidth = container.getWidth();
            int actualHeight = container.getHeight();

            View target = container.getChildAt(0);

            int visibleWidth = target.getWidth();
            int visibleHeight = target.getHeight();

            container.flinging = true;
            // Velocities are negated because the scroll offset moves opposite to the finger. The
            // limits run from 0 to child size minus container size: a 2000-pixel child in an
            // 800-pixel container can fling x between 0 and 1200.
            container.scroller.fling(container.getScrollX(), container.getScrollY(),
                    -(int) velX, -(int) velY, 0, visibleWidth - actualWidth, 0,
                    visibleHeight - actualHeight);
            container.invalidate();
        }

        // notify others
        int len = container.listeners.size();
        for (int i = 0; i < len; i++)
            container.listeners.get(i).onFling();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (container.getChildCount() > 0) {
            int scrollX = container.getScrollX();
            int scrollY = container.getScrollY();

            int actualWidth = container.getWidth();
            int actualHeight = container.getHeight();

            View target = container.getChildAt(0);

            int visibleWidth = target.getWidth();
            int visibleHeight = target.getHeight();

            // stop scrolling past either edge, or when the content fits
            int dx = (visibleWidth <= actualWidth
                    || (-scrollX >= 0 && (int) distanceX < 0) || (scrollX + actualWidth
                    - visibleWidth >= 0 && (int) distanceX > 0)) ? 0 : (int) distanceX;
            int dy = (visibleHeight <= actualHeight
                    || (-scrollY >= 0 && (int) distanceY < 0) || (scrollY + actualHeight
                    - visibleHeight >= 0 && (int) distanceY > 0)) ? 0 : (int) distanceY;
            container.scrollBy(dx, dy);
        }

        return true;
    }

}
