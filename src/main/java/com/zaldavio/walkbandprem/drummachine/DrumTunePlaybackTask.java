/*
 * Step sequencer loop for a DrumTuneView: while running, each pass plays every drum with a
 * positive value at the current step through the sound player and, if set, a MIDI output, then
 * advances and wraps the step, reports it to the step listener and sleeps out the rest of one
 * sixteenth note. When paused it polls every 10 ms. All state lives in fields of the view, read
 * fresh on each pass, so tempo, pattern and pause changes take effect on the next step.
 */
package com.zaldavio.walkbandprem.drummachine;

import com.zaldavio.walkbandprem.dumpad.DrumPadStorage;

final class DrumTunePlaybackTask implements Runnable {
    final DrumTuneView view;

    DrumTunePlaybackTask(DrumTuneView drumTuneView) {
        view = drumTuneView;
    }

    @Override
    public final void run() {
        while (view.running) {
            // Any exception, including an interrupted sleep, is swallowed so the loop ends only
            // when running turns false.
            try {
                long startTime = System.currentTimeMillis();
                if (view.playing) {
                    Drum[] drums = view.tune.getDrumCombination();
                    for (int i = 0; i < view.drumCount; i++) {
                        Drum drum = drums[i];
                        // The beat value doubles as a velocity level; zero means the step is
                        // silent for that drum.
                        int note = drum.getBeat()[view.currentStep];
                        if (note > 0) {
                            // Until the kit has loaded, steps pass in silence.
                            if (view.soundPlayer != null)
                                view.soundPlayer.playVelocityRate(view.getDrumIndex(i), note, drum.getPitch());
                            if (view.midiOutput != null) {
                                int drumNote = DrumPadStorage.noteNumbers[view.getDrumIndex(i)];
                                // Values beyond the velocity table still sound through the player
                                // but send no MIDI note.
                                if (note < DrumTuneView.velocities.length) {
                                    int vel = DrumTuneView.velocities[note];
                                    view.midiOutput.sendNote(drumNote, 9, vel, -1);
                                }
                            }
                        }
                    }

                    // Example: 2 measures of 16 steps run steps 0 to 31, and after 31 the step
                    // returns to 0.
                    if (view.currentStep < view.measureNum * view.stepsPerMeasure - 1) {
                        view.currentStep++;
                    } else {
                        view.currentStep = 0;
                    }
                    // The listener receives the step that will play next, not the one just played.
                    if (view.stepListener != null)
                        view.stepListener.onIndexChange(view.currentStep);
                    // Length of one sixteenth note in milliseconds
                    long interval = 15000 / view.tune.getTempo();

                    // Example: at tempo 120 the interval is 15000 / 120 = 125 ms; integer division
                    // gives 107 ms at 140. Time spent playing is subtracted so steps stay evenly
                    // spaced, and no sleep happens if that work overran.
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost < interval) {
                        Thread.sleep(interval - cost);
                    }
                } else {
                    // Paused: wait instead of spinning.
                    Thread.sleep(10);
                }
            } catch (Exception exception) {
            }
        }
    }
}
