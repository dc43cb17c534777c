/*
 * Loads a MIDI file into one NoteEvent array per track, with ticks converted to milliseconds, and
 * reads tagged text events into a PianoStatus that becomes settings. The path constructor walks
 * each track in order. Tempo events rescale the events that follow them, and a sustain tag shifts
 * later release times. Only tracks with events are kept, and they are sorted when a sustain was
 * set. Separately, loadPlayer starts a MidiPlayer on a file or asset, and stop releases it.
 */
package com.zaldavio.walkbandprem.recording;

import android.content.Context;

import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.ControlEvent;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.event.meta.PitchBendEvent;
import com.zaldavio.walkbandprem.midi.event.meta.TextEvent;
import com.zaldavio.walkbandprem.midi.util.ChordEventListener;
import com.zaldavio.walkbandprem.midi.util.MidiPlayer;
import com.zaldavio.walkbandprem.midi.util.MidiUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PerfectPianoRecording extends Recording {
	/**
	 * Holds one array per kept track; it stays null for the no-argument constructor, after a read
	 * error, or when loading returns early.
	 */
	public ArrayList<NoteEvent[]> tracks;
	public boolean perfectPiano = true;

    private MidiPlayer player;

    public PerfectPianoRecording() {

    }

	/**
	 * Starts with perfectPiano false and mode 1; any perfect_piano tag sets perfectPiano to true.
	 */
	public PerfectPianoRecording(String path) {
		perfectPiano = false;
		PianoStatus status = new PianoStatus();
		status.pianoMode = 1;
		try {
			MidiFile midi = new MidiFile(new File(path));
			int sustainTime = 0;
			// The tempo defaults to 120 bpm until a tempo event is read, and a division of 0 or
			// less falls back to 120.
			float bpm = 120f;
			int division = midi.getDivision();
			if (division <= 0) {
				division = 120;
			}
			float tickScale = 1f / bpm;
			int trackCount = midi.getTrackCount();			
			ArrayList<MidiTrack> midiTracks = midi.getTracks();
			List<List<NoteEvent>> eventList = new ArrayList<List<NoteEvent>>();
			for (int i = 0; i < trackCount; ++i) {
				List<NoteEvent> events = new ArrayList<NoteEvent>();
				int eventCount = 0;
				MidiTrack track = midiTracks.get(i);
				List<MidiEvent> midiEvents = track.getEvents();
				for (MidiEvent event : midiEvents) {
					if (event instanceof NoteEvent) {
						NoteEvent noteEvent = (NoteEvent) event;
						// Note-on events keep their tick; other note events are moved earlier by
						// sustainTime raw ticks before conversion, so a sustain of 30 turns a
						// release at tick 480 into 450.
						long time = event.getTick();
						if (!(event instanceof NoteOnEvent)) {
							time -= sustainTime;
						}
						noteEvent.tick = MidiUtils.ticksToMillis(time, tickScale, division);
						events.add(noteEvent);
						++eventCount;
					}
					else if (event instanceof TextEvent) {
						TextEvent textEvent = (TextEvent) event;
						String text = textEvent.getText();
						// Each tag's value starts right after its fixed prefix, so
						// perfect_piano_mode2 gives mode 2 and perfect_piano_sustain30 gives a
						// sustain of 30 ticks, which applies to events read after it.
						if (text.startsWith("perfect_piano_mode")) {
							status.pianoMode = Integer.parseInt(text
									.substring(18));
							perfectPiano = true;
						}
						if (text.startsWith("perfect_piano_sustain")) {
							sustainTime = Integer.parseInt(text.substring(21));
							perfectPiano = true;
						}
						if (text.startsWith("perfect_piano_width")) {
							status.pianoWidth = Integer.parseInt(text.substring(19));
							perfectPiano = true;
						}
						if (text.startsWith("perfect_piano_keyone")) {
							status.piano1Left = Integer.parseInt(text.substring(20));
							perfectPiano = true;
						}
						if (text.startsWith("perfect_piano_keytwo")) {
							status.piano2Left = Integer.parseInt(text.substring(20));
							perfectPiano = true;
						}
						if (text.startsWith("perfect_piano_type1_")) {
							perfectPiano = true;
							NoteEvent noteEvent = new NoteEvent();
							noteEvent.setChannel(1);
							// Layout is perfect_piano_typeN_<one digit>_<pianoIndex>: character 20
							// is the event type and characters from 22 onward are its value.
							noteEvent.setType(Integer.parseInt(text
									.substring(20, 21)));
							// For example, perfect_piano_type1_9_3 gives type 9 and pianoIndex 3.
							noteEvent.pianoIndex = Integer.parseInt(text.substring(22));
							noteEvent.tick = MidiUtils.ticksToMillis(textEvent.getTick(), tickScale, division);
							events.add(noteEvent);
							++eventCount;
						}
						if (text.startsWith("perfect_piano_type2_")) {
							perfectPiano = true;
							NoteEvent noteEvent = new NoteEvent();
							// Same layout as type1, but the event goes on channel 2.
							noteEvent.setChannel(2);
							noteEvent.setType(Integer.parseInt(text
									.substring(20, 21)));
							noteEvent.pianoIndex = Integer.parseInt(text.substring(22));
							noteEvent.tick = MidiUtils.ticksToMillis(textEvent.getTick(), tickScale, division);
							events.add(noteEvent);
							++eventCount;
						}
					}
					else if (event instanceof PitchBendEvent) {
						PitchBendEvent pitchBendEvent = (PitchBendEvent) event;
						// tickScale is declared outside the track loop, so a tempo read in one
						// track also scales the tracks after it.
						bpm = pitchBendEvent.getBpm();
						// A non-positive bpm keeps the previous scale.
						if (bpm > 0f) {
						    tickScale = 1f / bpm;
						}
					}
				}
				// This runs after each track, but perfectPiano never returns to false once set, so
				// it returns only when the first track holds no perfect_piano tag; settings is
				// then set and tracks stays null.
				if (!perfectPiano) {
					settings = status;
					return;
				}
				// Tracks with no events are skipped, so indexes in tracks need not match the
				// file's track numbers.
				if (eventCount > 0) {
					eventList.add(events);
				}
			}
			
			int validCount = eventList.size();
			ArrayList<NoteEvent[]> noteEventList = new ArrayList<NoteEvent[]>();
			for (int i = 0; i < validCount; ++i) {
				List<NoteEvent> events = eventList.get(i);
				int noteEventCount = events.size();
				NoteEvent[] pressEvents = new NoteEvent[noteEventCount];
				// Mode 1 puts every event on the first keyboard.
				if (status.pianoMode == 1) {
					for (int j = 0; j < noteEventCount; ++j) {
						events.get(j).setChannel(1);
						pressEvents[j] = events.get(j);
					}
				}
				else {
					for (int j = 0; j < noteEventCount; ++j) {
						pressEvents[j] = events.get(j);
					}
				}
				// Sorting is needed only when releases were shifted earlier, because a shift can
				// move a release ahead of events that came before it in the file.
				if (sustainTime > 0) {
					Arrays.sort(pressEvents, new NoteTimeComparator(this));
				}
				noteEventList.add(pressEvents);
			}
			tracks = noteEventList;
			settings = status;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * Releases the player only while it is playing; a player that is not playing is left as it is.
     */
    public final void stop() {
        if (player != null && player.isPlaying()) {
            player.release();
        }
    }

    public final void loadPlayer(Context context, String filePath, ChordEventListener listener) {
        if (listener == null) {
            return;
        }
        try {
            MidiFile midi;
            // Paths with the android_asset prefix are opened from the app's assets after the
            // prefix is removed; any other path is read as a file.
            if (filePath.startsWith("file:///android_asset/")) {
                String path = filePath.replace("file:///android_asset/", "");
                InputStream fin = context.getAssets().open(path);
                midi = new MidiFile(fin);
            }
            else {
                midi = new MidiFile(new File(filePath));
            }
            this.player = new MidiPlayer(midi);
            // Only note-on, note-off and control events reach the listener, and playback starts at
            // position 0 right away.
            this.player.addListener(listener, NoteOnEvent.class);
            this.player.addListener(listener, NoteOffEvent.class);
            this.player.addListener(listener, ControlEvent.class);
            this.player.start(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
