/*
 * Holds a drum pattern: one Drum per name in DRUM_NAME_ARRAY, plus tempo, instrument index, beat
 * mode and measure number. The beat mode sets the steps per measure: 16 for mode 4, 12 for modes 3
 * and 6. Both setBeatMode overloads replace every drum's step array, copying the overlapping
 * prefix. toString renders the pattern as JSON-like text built from each Drum's toString.
 */
package com.zaldavio.walkbandprem.drummachine;

import java.util.Arrays;

public class Tune {
    private int instrumentIndex;
    private int tempo = 100;
    /**
     * The 12 slots line up with DRUM_NAME_ARRAY and Drum's index constants. Loops run over
     * DRUM_NAME_ARRAY.length, so any array given to setDrumCombination needs at least 12 drums.
     */
    private Drum[] drumCombination = new Drum[12];
    public static final String[] DRUM_NAME_ARRAY = {"Tom 1", "Tom 2", "Tom 3",
            "Hi-Hat", "Snare", "Kick", "Ride", "Crash", "Open", "Cabas",
            "Cbell", "Clap"};
    private int beatMode = 4;
    private int measureNum;

    /**
     * Fills every slot so the resize loops never meet a null drum.
     */
    Tune() {
        int arrayLength = DRUM_NAME_ARRAY.length;
        for (int index = 0; index < arrayLength; ++index) {
            Drum drum = new Drum();
            drum.setType(DRUM_NAME_ARRAY[index]);
            drumCombination[index] = drum;
        }
    }

    public int getBeatLength() {
        if (beatMode == 4) {
            return 16;
        } else if (beatMode == 3 || beatMode == 6) {
            return 12;
        }
        // Any other mode falls back to 16 steps.
        return 16;
    }

    /**
     * The index of the last measure that drum 0's steps reach: 16 steps in beat mode 4 give 0,
     * 32 give 1.
     */
    public int getMeasureCount() {
        return (drumCombination[0].getBeat().length - 1) / getBeatLength();
    }

    public int getMeasureNum() {
        return measureNum;
    }

    public void setMeasureNum(int measureNum) {
        this.measureNum = measureNum;
    }

    /**
     * Like setBeatMode(int), but every drum gets measureNum (at least 1) measures of steps; clear
     * drops the old steps instead of copying them.
     */
    public void setBeatMode(int beatMode, boolean clear) {
        this.beatMode = beatMode;
        // Example: with measureNum 2 and beatMode 3, the length is 24, so an old 16-step array is
        // copied whole and 8 zero steps follow. A measureNum of 0 still gives one measure.
        int length = Math.max(1, measureNum) * getBeatLength();
        for (int index = 0; index < DRUM_NAME_ARRAY.length; ++index) {
            int[] beat = new int[length];
            int[] drumBeat = drumCombination[index].getBeat();
            if (!clear) {
                // The min keeps the copy within both arrays when the pattern shrinks.
                System.arraycopy(drumBeat, 0, beat, 0, Math.min(length, drumBeat.length));
            }
            drumCombination[index].setBeat(beat);
        }
    }

    public int getBeatMode() {
        return beatMode;
    }

    public Drum[] getDrumCombination() {
        return drumCombination;
    }

    public int getInstrumentIndex() {
        return instrumentIndex;
    }

    public int getTempo() {
        return tempo;
    }

    /**
     * Resizes every drum to exactly one measure. Switching from mode 4 to mode 3 cuts 16 steps to
     * 12 and drops the last 4. Switching back pads with 4 zeros rather than restoring them.
     */
    public void setBeatMode(int beatMode) {
        this.beatMode = beatMode;
        int arrayLength = DRUM_NAME_ARRAY.length;
        for (int index = 0; index < arrayLength; ++index) {
            int[] beat = new int[getBeatLength()];
            int[] drumBeat = drumCombination[index].getBeat();
            // Both branches copy the shorter of the two lengths.
            if (beat.length > drumBeat.length) {
                System.arraycopy(drumBeat, 0, beat, 0, drumBeat.length);
            } else {
                System.arraycopy(drumBeat, 0, beat, 0, beat.length);
            }
            drumCombination[index].setBeat(beat);
        }
    }

    public void setDrumCombination(Drum[] drumCombination) {
        this.drumCombination = drumCombination;
    }

    public void setInstrumentIndex(int instrumentIndex) {
        this.instrumentIndex = instrumentIndex;
    }

    public void setTempo(int tempo) {
        this.tempo = tempo;
    }

    @Override
    public String toString() {

        // Each drum is rendered by its own toString through Arrays.toString.
        return "{" + "\"instrument\":" + "\"instrumentIndex\":"
                + instrumentIndex + ",\"tempo\":" + tempo
                + ",\"drumCombination\":"
                + Arrays.toString(drumCombination)  + "}";
    }
}
