package com.zaldavio.walkbandprem;

/**
 * Reports whether the screen is recording and which keyboard mode it shows.
 */
public interface PlaybackControl {
    boolean isRecording();

    int getKeyboardMode();
}
