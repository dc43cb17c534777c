/*
 * Callback receiving the vertical seek bar that moved and its new progress value.
 */
package com.zaldavio.walkbandprem.drummachine;

public interface VerticalSeekBarListener {
    void onSeekChanged(VerticalSeekBar seekbar, int progress);
}
