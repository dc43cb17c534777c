/*
 * Playback, editing and track-management operations of the synth, implemented by SynthManager;
 * callers reach it through SynthManager.getInstance after SynthManager.create.
 */
package com.zaldavio.walkbandprem.synth;

import com.zaldavio.walkbandprem.midi.event.MidiEvent;

import java.util.List;

/**
 * A simple interface to SynthManager.
 */
public interface SynthController {
    int indexOfTrack(InstrumentTrack track);

    /**
     * SynthManager returns a string resource id naming the outcome, not a count.
     */
    int mergeTracks(List<InstrumentTrack> tl);

    void loadTracks();

    void seek(double progress);

    void addBars(int beats, int unit, int bars, int bpm);

    void addPlaybackListener(PlaybackListener l);

    void setListener(SynthListener listener);

    void setCallback(SynthCallback callback);

    void sendEvent(SynthEvent event);

    /**
     * A negative track index buffers the events for the next recording in SynthManager.
     */
    void addEvents(List<MidiEvent> events, int track);

    boolean open(String path);

    TempoTrack getCurrentTrack();

    void removePlaybackListener(PlaybackListener l);

    void removeTrack(InstrumentTrack track);

    /** Returns false when the song could not be written. */
    boolean save(String path);

    void rewind();

    /**
     * In SynthManager this starts a player only while stopped and with a file open.
     */
    void initPlayer();

    void play();

    void pause();

    void stopPlayback();

    int getDivision();

    boolean isStopped();

    boolean isPaused();

    double getPosition();

    long getLength();

    void startRecording();

    void stopRecording();

    boolean isDirty();

    /**
     * Notes may be edited only while nothing plays.
     */
    boolean isEditable();

    void clearCallback();
}
