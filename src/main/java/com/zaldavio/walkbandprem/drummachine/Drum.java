/*
 * Holds one drum track: its display type, a pitch, and a step array where each step cycles through
 * four states, 0 to 3. Tune creates one Drum per name and may replace the step array with a
 * different length. toString renders the fields as JSON-like text.
 */
package com.zaldavio.walkbandprem.drummachine;

import java.util.Arrays;

public class Drum {
    /**
     * These index constants follow the order of Tune.DRUM_NAME_ARRAY, from Tom 1 at 0 to Clap at
     * 11.
     */
    public static final int DRUM_TOM1_INDEX = 0;
    public static final int DRUM_TOM2_INDEX = 1;
    public static final int DRUM_TOM3_INDEX = 2;
    public static final int DRUM_HH_INDEX = 3;
    public static final int DRUM_SNARE_INDEX = 4;
    public static final int DRUM_KICK_INDEX = 5;
    public static final int DRUM_RIDE_INDEX = 6;
    public static final int DRUM_CRASH_INDEX = 7;
    public static final int DRUM_OPENHH_INDEX = 8;
    public static final int DRUM_CABASA_INDEX = 9;
    public static final int DRUM_COWBELL_INDEX = 10;
    public static final int DRUM_CLAP_INDEXT = 11;
    public static final int DEFAULT_PITCH = 3;
    private String type;
    private int pitch = 3;
    /**
     * Starts as 16 steps, all 0.
     */
    private int[] beat = new int[16];

    /**
     * Returns the live array, so changes to it change this drum.
     */
    public int[] getBeat() {
        return beat;
    }

    public int getPitch() {
        return pitch;
    }

    public String getType() {
        return type;
    }

    /**
     * Out-of-range indices are ignored. Each call advances a step 0, 1, 2, 3, then back to 0.
     */
    public void putState(int index) {
        if (index < 0 || index >= beat.length)
            return;
        if (beat[index] < 3) {
            beat[index]++;
        } else {
            beat[index] = 0;
        }

    }

    public void setBeat(int[] beat) {
        // Keeps the passed array itself, so the caller and this drum share it.
        this.beat = beat;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "{" + "\"type\":" + this.type + ",\"pitch\":" + pitch
                + ",\"beat\":" + Arrays.toString(beat) + "}";
    }
}
