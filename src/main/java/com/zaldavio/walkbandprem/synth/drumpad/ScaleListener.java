/*
 * Passes pinch gestures from ScrollContainer's ScaleGestureDetector to every viewport listener
 * and, when any of them scales, scrolls the container horizontally in proportion.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.view.ScaleGestureDetector;

final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ScrollContainer container;

    ScaleListener(ScrollContainer main) {
        container = main;
    }

    private int startScrollX;

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // ask components to scale
        boolean scaled = false;
        int len = container.listeners.size();
        float dir = detector.getScaleFactor();
        for (int i = 0; i < len; i++)
            scaled |= container.listeners.get(i).onScale(dir);
        if (scaled)
            // move screen
            container.scrollTo((int) (startScrollX * dir), container.getScrollY());
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        startScrollX = container.getScrollX();
        int len = container.listeners.size();
        for (int i = 0; i < len; i++)
            container.listeners.get(i).onScaleBegin();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // notify components
        int len = container.listeners.size();
        for (int i = 0; i < len; i++)
            container.listeners.get(i).onScaleEnd();
    }
}
