package com.zaldavio.walkbandprem.dumpad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.zaldavio.walkbandprem.AppSettings;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton holding 16-step arrays keyed by instrument index. Its thread posts code
 * 158 for each active step.
 */
final class DrumkitSoundManager implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    long beatInterval;
    Thread playThread;
    private static DrumkitSoundManager instance = null;
    public static final TimeSignature DEFAULT_TIME_SIGNATURE = TimeSignature.FOURFOUR;

    private DrumkitSoundManager(Context context) {
        styles.clear();
        this.context = context;
        beatInterval = bpmToInterval(AppSettings.getMetronomeBmp(context));
        AppSettings.registerPrefsListener(this.context, this);
    }

    /**
     * Not synchronized, so call it from one thread. Only the first context is kept. release drops
     * the reference but does not stop the thread or unregister the listener.
     */
    public static DrumkitSoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new DrumkitSoundManager(context);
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

    ConcurrentHashMap<Integer, int[]> styles = new ConcurrentHashMap<Integer, int[]>();

    final void removeStyle(int style) {
        styles.remove(style);
    }

    /**
     * sortKey picks one of tables 0 to 11 and index picks a row. A bad index, or a key outside 0
     * to 11 (which leaves preset null, a value ConcurrentHashMap rejects), is caught and logged,
     * and nothing is stored.
     */
    final void loadPresetStyle(int sortKey, int index) {
        try {
            int[] preset = null;
            switch (sortKey) {
            case 0:
                preset = DrumPresets.stepMaskTable0[index];
                break;
            case 1:
                preset = DrumPresets.stepMaskTable1[index];
                break;
            case 2:
                preset = DrumPresets.stepMaskTable2[index];
                break;
            case 3:
                preset = DrumPresets.stepMaskTable3[index];
                break;
            case 4:
                preset = DrumPresets.stepMaskTable4[index];
                break;
            case 5:
                preset = DrumPresets.stepMaskTable5[index];
                break;
            case 6:
                preset = DrumPresets.stepMaskTable6[index];
                break;
            case 7:
                preset = DrumPresets.stepMaskTable7[index];
                break;
            case 8:
                preset = DrumPresets.stepMaskTable8[index];
                break;
            case 9:
                preset = DrumPresets.stepMaskTable9[index];
                break;
            case 10:
                preset = DrumPresets.stepMaskTable10[index];
                break;
            case 11:
                preset = DrumPresets.stepMaskTable11[index];
                break;
            default:
                break;
            }
            styles.put(sortKey, preset);
        } catch (Exception e) {
            Log.e("DrumkitShootingSound", "add new style exception");
        }
    }

    /**
     * A null preset is likewise rejected and logged. Arrays need 16 entries, because the thread
     * reads one entry per step.
     */
    final void putStyle(int index, int[] preset) {
        try {
            styles.put(index, preset);
        } catch (Exception e) {
            Log.e("DrumkitShootingSound", "add new style exception");
        }
    }

    Handler handler;

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void clearStyles() {
        styles.clear();
    }

    public final void startThread() {
        playThread = new DrumkitSoundThread(this);
        playThread.start();
    }

    /**
     * The styles are cleared only if the thread was running. The listener is always unregistered,
     * and the thread ends at its next step check.
     */
    public final void stopThread() {
        if (running) {
            running = false;
            styles.clear();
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
