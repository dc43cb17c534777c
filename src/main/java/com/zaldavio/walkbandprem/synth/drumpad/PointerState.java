/*
 * Tracks which drum row one touch pointer holds; 99 means none, which pressCell and releaseCell
 * ignore.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

final class PointerState {
    final DrumPad owner;
    
    int lastIndex = 999;
    int targetIndex = 99;
    int currentIndex = 99;
    GridCell cell = null;

    PointerState(DrumPad drumPad) {
        owner = drumPad;
    }
}
