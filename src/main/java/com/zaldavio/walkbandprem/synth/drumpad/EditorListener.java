/*
 * Empty marker interface; PianoRollView implements it, and PianoKeysView stores one through
 * setListener.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

public interface EditorListener {
}
