package com.zaldavio.walkbandprem;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;


import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton holding the pads' beat loops, 16-step arrays keyed by sound index; savePattern
 * writes this map to a .pattern file. Its thread posts code 158 for each active step.
 */
public final class PatternManager implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    long beatInterval;
    Thread playThread;
    private static PatternManager instance = null;

    private PatternManager(Context context) {
        patternMap.clear();
        this.context = context;
        beatInterval = bpmToInterval(AppSettings.getMetronomeBmp(context));
        AppSettings.registerPrefsListener(this.context, this);
    }

    /**
     * Not synchronized, so call it from one thread. Only the first context is kept. release drops
     * the reference but does not stop the thread or unregister the listener.
     */
    public static PatternManager getInstance(Context context) {
        if (instance == null) {
            instance = new PatternManager(context);
        }
        return instance;
    }

    public static void release() {
        instance = null;
    }

    private static int bpmToInterval(int bpm) {
        // A bpm of 0 falls back to 120, which gives 125 ms steps. Integer division truncates: 90
        // bpm gives 60000 / 90 / 4 = 166 ms.
        if (bpm == 0) {
            bpm = 120;
        }
        return 60000 / bpm / 4;
    }

    public boolean running = false;

    public final ConcurrentHashMap<Integer, int[]> patternMap = new ConcurrentHashMap<Integer, int[]>();

    public final void cancelBeat(int style) {
        patternMap.remove(style);
    }

    /**
     * A 16-step loop for the pad that hits every (beat + 1)th step.
     */
    public final void setBeat(int index, int beat) {
        int[] steps = new int[16];
        for (int i = 0; i < steps.length; i += beat + 1) {
            steps[i] = 1;
        }
        patternMap.put(index, steps);
    }

    /**
     * A null preset is rejected and logged. Arrays need 16 entries, because the thread
     * reads one entry per step.
     */
    public final void setBeatPattern(int index, int[] preset) {
        try {
            patternMap.put(index, preset);
        } catch (Exception e) {
            Log.e("DrumkitShootingSound", "add new style exception");
        }
    }

    Handler handler;

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void clearStyles() {
        patternMap.clear();
    }

    public final void resume() {
        AppSettings.registerPrefsListener(context, this);
        beatInterval = bpmToInterval(AppSettings.getMetronomeBmp(context));
        playThread = new DrumkitSoundThread(this);
        playThread.start();
    }

    /**
     * The styles are cleared only if the thread was running. The listener is always unregistered,
     * and the thread ends at its next step check.
     */
    public final void pause() {
        if (running) {
            running = false;
            patternMap.clear();
        }
        AppSettings.unregisterPrefsListener(context, this);
    }

    private Context context;

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs,
            String key) {
        if (key.equals("METRONOME_BMP")) {
            beatInterval = bpmToInterval(AppSettings.getMetronomeBmp(context));
        }
    }

}
