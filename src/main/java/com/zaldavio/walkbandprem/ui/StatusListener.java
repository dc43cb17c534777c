package com.zaldavio.walkbandprem.ui;

/**
 * Receives the track index when RecordStatusBar builds its recording views.
 */
public interface StatusListener {
    void onStatusChanged(final int p0);
}
