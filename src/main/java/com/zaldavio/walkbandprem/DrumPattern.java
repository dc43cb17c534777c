/*
 * Holds one saved drum-pad pattern set and converts it between a JSON string and fields. load
 * reads the file as a single string written to a Java object stream, then parse fills the fields
 * and a map from pad index to step array. toJson builds the reverse form, turning each index back
 * into an instrument name through the same panel. Both directions go through the panel, so names
 * and indices stay tied to DrumInstrument's declaration order.
 */
package com.zaldavio.walkbandprem;

import com.zaldavio.walkbandprem.dumpad.DrumInstrument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DrumPattern {

    public int version;
    public String key;
    public String title;
    public long date;
    public int drumMode;
    public int recType;
    public int metronome;
    /**
     * Each key is a DrumInstrument ordinal, and each value holds the steps that follow that
     * instrument's name in the file.
     */
    public ConcurrentHashMap<Integer, int[]> patterns;

    /**
     * Returns null when the file is missing, cannot be read or fails to parse, because I/O errors
     * are swallowed.
     */
    public static DrumPattern load(File f, DrumPanelView panel) {
        DrumPattern data = null;
        try {
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                String json;
                try {
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    // readUTF expects an object stream header followed by one length-prefixed
                    // string, so the file must have been written with writeUTF.
                    json = ois.readUTF();
                    ois.close();
                } finally {
                    fis.close();
                }
                if (json != null) {
                    data = parse(json, panel);
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return data;
    }

    private static DrumPattern parse(String jsonStr, DrumPanelView panel) {
        DrumPattern data = new DrumPattern();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // The version is always set to 1, and any VERSION the file holds is not read.
            data.version = 1;
            data.key = json.getString("KEY");
            data.title = json.getString("TITLE");
            data.date = json.getLong("DATE");
            data.drumMode = json.getInt("DRUMMODE");
            data.recType = json.getInt("RECTYPE");
            data.metronome = json.getInt("METRONOME");

            JSONArray array = json.getJSONArray("PATTERNS");
            final int size = array.length();

            ConcurrentHashMap<Integer, int[]> map = new ConcurrentHashMap<Integer, int[]>();
            for (int i = 0; i < size; i++) {
                JSONArray patternsArray = array.getJSONArray(i);
                int p = patternsArray.length();
                // Shorter entries, which need a name plus at least four steps, are dropped
                // silently: [name, 1, 0, 1, 0] becomes steps {1, 0, 1, 0} under the name's
                // ordinal, while [name, 1, 0, 1] is skipped.
                if (p >= 5) {
                    String styleName = patternsArray.getString(0);
                    // valueOf throws IllegalArgumentException for an unknown name. That also
                    // makes the whole result null.
                    DrumInstrument item = DrumInstrument.valueOf(styleName);
                    int style = panel.getInstrumentIndex(item);

                    final int size2 = p - 1;
                    int[] preset = new int[size2];
                    for (int j = 0; j < size2; j++) {
                        preset[j] = patternsArray.getInt(j + 1);
                    }
                    // A later entry for the same instrument replaces the earlier one.
                    map.put(style, preset);
                }
            }
            data.patterns = map;
        } catch (JSONException e) {
            data = null;
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            data = null;
            e.printStackTrace();
        }
        return data;
    }

    public JSONObject toJson(DrumPanelView panel) {
        JSONObject json = new JSONObject();
        try {
            json.put("VERSION", version);
            json.put("KEY", key);
            json.put("TITLE", title);
            json.put("DATE", date);
            json.put("DRUMMODE", drumMode);
            json.put("RECTYPE", recType);
            json.put("METRONOME", metronome);

            JSONArray array = new JSONArray();
            // ConcurrentHashMap iterates in no fixed order, so PATTERNS entries may come out in
            // any order, which parse does not rely on.
            for (Map.Entry<Integer, int[]> entry : patterns.entrySet()) {
                JSONArray array2 = new JSONArray();
                array2.put(panel.getInstrument(entry.getKey().intValue()));
                for (int step : entry.getValue()) {
                    array2.put(step);
                }
                array.put(array2);
            }
            json.put("PATTERNS", array);
        } catch (JSONException e) {
            // The partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }
}
