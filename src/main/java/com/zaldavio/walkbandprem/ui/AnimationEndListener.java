/*
 * Called by LedFrameHandler once RecordLedView has shown its last frame.
 */
package com.zaldavio.walkbandprem.ui;

interface AnimationEndListener {
     void onAnimationEnd();
}
