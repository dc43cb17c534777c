/*
 * Turns touch events into scroll and tap callbacks on a ScrollListener, on one axis in vertical
 * mode or on both in horizontal mode. A down event resets all state and starts tracking. Each move
 * reports the finger's step and updates a velocity. An up event either reports a short, still
 * touch as onFling at the down point or starts a fling. The fling runs in FlingRunnable, which
 * reads this object's listener, vertical, handler, flingVelocity and flingStartTime fields.
 */
package com.zaldavio.walkbandprem.sheet;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

public final class FlingTracker {

    private boolean tracking;
    private float downX, downY, prevX, prevY, lastX, lastY, upX, upY;
    private float deltaX, deltaY, velocityY, velocityX;
    private long downTime, prevTime, lastTime, upTime;

    ScrollListener listener;
    boolean vertical;
    Handler handler;
    float flingVelocity;
    long flingStartTime;

    private final float friction = 50.0f;
    private final float flingDuration = 3000.0f; // ms

    /**
     * The Handler binds to the calling thread's Looper, so that thread must have one, and fling
     * steps run on it.
     */
    public FlingTracker(ScrollListener listener, boolean vertical) {
        super();
        flingRunnable = new FlingRunnable(this);
        this.listener = listener;
        this.vertical = vertical;
        handler = new Handler();
    }

    /**
     * Removing the pending step here means a new touch-down stops a running fling.
     */
    public final void reset() {
        tracking = false;
        downX = downY = prevX = prevY = lastX = lastY = upX = upY =
                deltaX = deltaY = velocityX = velocityY = 0.0f;
        downTime = prevTime = lastTime = upTime = flingStartTime = 0;
        flingVelocity = 0.0f;
        handler.removeCallbacks(flingRunnable);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // Masking drops the pointer index bits, so multi-touch actions fall through to default and
        // return false.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        long now = 0;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            reset();
            tracking = true;
            downX = prevX = lastX = event.getX();
            downY = prevY = lastY = event.getY();
            lastTime = prevTime = downTime = AnimationUtils.currentAnimationTimeMillis();
            break;
        case MotionEvent.ACTION_MOVE:
            if (tracking) {
                now = AnimationUtils.currentAnimationTimeMillis();
                // Speed in px/s over the last two moves, because lastX and prevTime lag one move
                // behind. E.g. lastX 200, x 140 and 40 ms since prevTime give 1500. Positive means
                // the finger moved left or up.
                velocityX = (lastX - event.getX()) * 1000.0f / (now - prevTime);
                velocityY = (lastY - event.getY()) * 1000.0f / (now - prevTime);

                // Step since the previous event, signed so that dragging up gives a positive
                // scroll: prevY 300 to y 280 gives 20.
                deltaX = prevX - event.getX();
                deltaY = prevY - event.getY();
                lastX = prevX;
                lastY = prevY;
                prevTime = lastTime;
                prevX = event.getX();
                prevY = event.getY();
                lastTime = now;

                if (vertical) {
                    listener.onScroll(0, (int) deltaY);
                } else {
                    // In horizontal mode the vertical step is passed only when it dominates or
                    // exceeds 4 px, so small jitter leaves the sheet's vertical position alone.
                    if ((Math.abs(deltaY) > Math.abs(deltaX))
                            || Math.abs(deltaY) > 4) {
                        listener.onScroll((int) deltaX, (int) deltaY);
                    } else {
                        listener.onScroll((int) deltaX, 0);
                    }
                }
            } else {
                result = false;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (tracking) {
                tracking = false;
                upTime = AnimationUtils.currentAnimationTimeMillis();
                upX = event.getX();
                upY = event.getY();

                final float flingDeltaX = upX - downX;
                final float flingDeltaY = upY - downY;
                // A tap ends within 5 px of its start on both axes in under 500 ms and is reported
                // through onFling with the down point.
                final boolean smallMove = (Math.abs(flingDeltaX) <= 5.0f && Math
                        .abs(flingDeltaY) <= 5.0f);
                final boolean clickTap = (smallMove && (upTime - downTime < 500));

                if (clickTap) {
                    listener.onFling((int) downX, (int) downY);
                } else if (vertical) {
                    // A fling needs more than 5 px of total travel and at least 20 px/s of last
                    // velocity on the axis; its start speed is damped by 0.95 and the first step
                    // runs after 50 ms.
                    if (!(Math.abs(flingDeltaY) <= 5.0f)
                            && !(Math.abs(velocityY) < 20.0f)) {
                        flingStartTime = upTime;
                        flingVelocity = velocityY * 0.95f;
                        handler.postDelayed(flingRunnable, 50);
                    }
                } else {
                    if (!(Math.abs(flingDeltaX) <= 5.0f)
                            && !(Math.abs(velocityX) < 20.0f)) {
                        flingStartTime = upTime;
                        flingVelocity = velocityX * 0.95f;
                        handler.postDelayed(flingRunnable, 50);
                    }
                }
            } else {
                // An up with no tracked down is not consumed.
                result = false;
            }
            break;
        default:
            result = false;
        };
        return result;
    }

    /**
     * Set once in the constructor, so reset() removes the same instance that is posted here and by
     * FlingRunnable.
     */
    Runnable flingRunnable;

}
