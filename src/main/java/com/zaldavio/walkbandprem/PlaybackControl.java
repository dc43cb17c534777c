package com.zaldavio.walkbandprem;

/**
 * Reports whether playback is running and where it is.
 */
public interface PlaybackControl {
    boolean isPlaying();

    int getPosition();
}
