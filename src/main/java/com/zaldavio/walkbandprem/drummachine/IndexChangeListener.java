/*
 * Callback taking an integer index; the playback task uses it to report the next step.
 */
package com.zaldavio.walkbandprem.drummachine;

public interface IndexChangeListener {
    public void onIndexChange(int index);
}
