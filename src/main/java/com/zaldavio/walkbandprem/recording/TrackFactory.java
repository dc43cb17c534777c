package com.zaldavio.walkbandprem.recording;

/**
 * Recording with multiple tracks
 */
public interface TrackFactory {
    /**
     * Sustained tracks shift note-off events later by the recorder's pedal offset.
     */
    public Track createTrack(boolean sustained);
}
