/*
 * Picks a loader from the title suffix. Titles ending in ".recording" are read as a serialized UTF
 * string of JSON, and parseJson turns that into one PerfectPianoRecording with a single track of
 * NoteEvents. Any other title is passed to the PerfectPianoRecording path constructor. The static
 * isNewFormat flag keeps the latest choice for all callers, and failures return null instead of
 * throwing.
 */
package com.zaldavio.walkbandprem.recording;

import com.zaldavio.walkbandprem.midi.event.NoteEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecordingLoader {
	
	/**
	 * Every loadRecording call overwrites this, so it only reflects the most recent load.
	 */
	public static boolean isNewFormat = true;
	

	private static PerfectPianoRecording parseJson(final String text) {
		final PerfectPianoRecording recording = new PerfectPianoRecording();
		
		try {
			final JSONObject song = new JSONObject(text);
			// The "KEY" value is stored as the title and "TITLE" as the path. A missing key or a
			// wrong value type throws JSONException, and then the whole parse yields null.
			recording.title = song.getString("KEY");
			recording.path = song.getString("TITLE");
			recording.timestamp = song.getLong("DATE");

			final PianoStatus settings = new PianoStatus();
			final JSONObject status = song.getJSONObject("STATUS");
			settings.pianoMode = status.getInt("PIANOMODE");
			settings.pianoWidth = status.getInt("PIANOWIDTH");
			settings.piano1Left = status.getInt("PIANO1LEFT");
			settings.piano2Left = status.getInt("PIANO2LEFT");
			recording.settings = settings;

			final JSONArray eventsRoot = song.getJSONArray("EVENTS");
			int length = eventsRoot.length();
			recording.eventCount = length;
			final NoteEvent[] events = new NoteEvent[length];
			for (int i = 0; i < length; ++i) {
				final JSONArray eventRoot = eventsRoot.getJSONArray(i);
				final NoteEvent event = new NoteEvent();
				// Each event is an array [type, note, tick, flag, channel]. For example, [0, 39,
				// 480, false, 1] becomes type 9, note 39, tick 480, velocity 110 and channel 1,
				// and any other stored type is kept as is.
				int type = eventRoot.getInt(0);

				// stored 0 / 1 map to note on (9) / note off (8)
				if (type == 0) {
					type = 9;
				} else if (type == 1) {
					type = 8;
				}
				event.setType(type);
				event.note = eventRoot.getInt(1);
				event.tick = eventRoot.getLong(2);
				event.setVelocity(eventRoot.getBoolean(3) ? 90 : 110);
				event.setChannel(eventRoot.getInt(4));
				events[i] = event;
			}
			final ArrayList<NoteEvent[]> tracks = new ArrayList<NoteEvent[]>();
			tracks.add(events);
			recording.tracks = tracks;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return recording;
	}

	public static PerfectPianoRecording loadRecording(final String title, final String path) {
		try {
			PerfectPianoRecording recording = null;
			// title must be non-null, and only its suffix decides the branch.
			isNewFormat = !title.endsWith(".recording");
			if(isNewFormat){
				recording = new PerfectPianoRecording(path);
			} else {
				final File file = new File(path);
				// If the legacy file is missing, recording stays null and null is returned.
				if (file.exists()) {
					final FileInputStream fis = new FileInputStream(file);
					final String text;
					try {
						final ObjectInputStream ois = new ObjectInputStream(fis);
						text = ois.readUTF();
						ois.close();
					} finally {
						fis.close();
					}
					if (text == null) {
						return null;
					}
					recording = parseJson(text);
				}
			}
			
			return recording;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
