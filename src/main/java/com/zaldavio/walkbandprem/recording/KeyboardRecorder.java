/*
 * Captures keyboard events as NoteEvent entries in a growable array and times each one. In
 * realtime mode the time comes from the synth position; otherwise it is wall-clock time since
 * start(). saveDefault either hands the take to the realtime synth as MIDI events or writes it
 * through save, which builds the target path and calls writeFile to produce a two-track MIDI file
 * at division 120. loadFile reverses this, reading events back and rescaling note ticks with the
 * stored tempo. recordEvent and addPedalEvent both append to the shared events and eventCount, and
 * in non-realtime mode start() must run first because startTime anchors every tick.
 */
package com.zaldavio.walkbandprem.recording;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.event.meta.ChannelEvent;
import com.zaldavio.walkbandprem.midi.event.meta.PitchBendEvent;
import com.zaldavio.walkbandprem.midi.event.meta.TextEvent;
import com.zaldavio.walkbandprem.midi.util.MidiUtils;
import com.zaldavio.walkbandprem.synth.SynthController;
import com.zaldavio.walkbandprem.synth.SynthManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * KeyboardRecorder
 */
public final class KeyboardRecorder implements Recorder {

	/**
	 * Wall-clock milliseconds when the recorder was built with recording on; stamp holds the same
	 * value as a string.
	 */
	public long createdAt;
	public String timestamp; // readable
	public String stamp; // just timestamp
	/**
	 * Initial capacity of 6000 events; recordEvent and addPedalEvent grow it when full.
	 * Stays null when constructed with record set to false.
	 */
	public NoteEvent[] events;
	/**
	 * Number of filled slots at the front of events; only entries below this count are written,
	 * sent to the synth or replaced.
	 */
	public int eventCount;

	/**
	 * Set only by the three-argument constructor; when true, ticks come from the shared synth and
	 * saveDefault sends events there instead of writing a file.
	 */
	private boolean realtime = false;
	private SynthController synth;
	/**
	 * Set by start(); every non-realtime tick is measured from this instant.
	 */
	private long startTime;
	private boolean stopped;
	/**
	 * Passed unchanged to synth.addEvents in saveDefault; -1 until setMode is called.
	 */
	private int mode = -1;
	/**
	 * Stays at 100 when the three-argument constructor runs with record false; writeFile stores it
	 * in the tempo event and loadFile replaces it from the file's tempo event.
	 */
	private int bpm = 100;
	/**
	 * Always 1 / bpm; both fields are updated together.
	 */
	private float tickScale = 0.01f;
	/**
	 * Written as an instrument_type text tag; the value 767 also adds a tag with the plugin
	 * package name.
	 */
	private int instrumentType;
	private String pluginPackage;

	/**
	 * Create KeyboardRecorder with the given bpm
	 * 
	 * @param bpm  beats per minute
	 */
	public KeyboardRecorder(BaseInstrumentActivity activity, int bpm) {
		// Unlike the three-argument constructor, this one always allocates events and takes the
		// tempo from its argument, not from the metronome setting; realtime stays false.
		this.instrumentType = activity.getInstrumentType();
		this.pluginPackage = activity.getPluginPackageName();
		this.events = new NoteEvent[6000];
		createdAt = System.currentTimeMillis();
		DateFormat df = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss-aaa");
		timestamp = df.format(new Date());
		stamp = String.valueOf(createdAt);
		eventCount = 0;

		this.bpm = bpm;
		tickScale = 1f / this.bpm;
	}
	
	/**
	 * Create KeyboardRecorder, optionally recording and optionally feeding the realtime synth
	 * 
	 * @param realtime
	 */
	public KeyboardRecorder(BaseInstrumentActivity activity, boolean record,
                            boolean realtime) {
		this.instrumentType = activity.getInstrumentType();
		this.pluginPackage = activity.getPluginPackageName();
		// Realtime and recording are independent: with record false, events, timestamp and stamp
		// stay null and only the realtime fields may be set.
		if (realtime) {
			this.realtime = true;
			synth = SynthManager.getInstance();
		}
		if (record) {
			this.events = new NoteEvent[6000];
			createdAt = System.currentTimeMillis();
			DateFormat df = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss-aaa");
			timestamp = df.format(new Date());
			stamp = String.valueOf(createdAt);
			eventCount = 0;
			
			// Here the tempo comes from the metronome setting instead of an argument.
			this.bpm = AppSettings.getMetronomeBmp(activity);
			this.tickScale = 1f / this.bpm;
		}
	}
	
	/**
	 * write file
	 */
	private void writeFile(File file) {
		// Both tracks and the file use a division of 120, the same value loadFile passes when
		// turning ticks back into milliseconds.
		ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
		MidiTrack tempoTrack = new MidiTrack(120);
		MidiTrack eventTrack = new MidiTrack(120);

		ChannelEvent ts = new ChannelEvent();
		ts.setTimeSignature(4, 4, 24, 8);
		
		PitchBendEvent tempoEvent = new PitchBendEvent();
		tempoEvent.setBpm(bpm);
		
		// The tempo track holds the time signature, the tempo and text tags naming the instrument;
		// loaders find text tags by their prefix.
		tempoTrack.addEvent(ts);
		tempoTrack.addEvent(tempoEvent);
		
		tempoTrack.addEvent(new TextEvent(0, 0, "musical_instruments:drumpad"));
		tempoTrack.addEvent(new TextEvent(0, 0, "instrument_type:" + instrumentType));
		if (instrumentType == 767) {
			tempoTrack.addEvent(new TextEvent(0, 0, "instrument_plugin_packagename:" + pluginPackage));
		}

		// Note events of type 8 or 9 are set to type 9 in place before being added, so the stored
		// events change type. Type 2 events become a text event that loadFile parses back; with
		// velocity 64, index 0, note 60 and tick 1200 the text is
		// pressureOrScale:64;shooting:true;note:60;time:1200. Other types are skipped.
		for (int i = 0; i < this.eventCount; i++) {
			NoteEvent e = events[i];
			switch (e.getType()) {
			case 9:
			case 8:
				e.setType(9);
				eventTrack.addEvent(e);
				break;
				
			case 2:
				// A non-negative index is written as shooting:true; loadFile maps true back to
				// index 0 and false to -1.
				boolean press = e.getIndex() >= 0;
				eventTrack.addEvent(new TextEvent(e.getTick(), 0, "pressureOrScale:" + e.getVelocity() + ";shooting:" + press
						+ ";note:" + e.getNote() + ";time:" + e.tick));
				break;
			}
		}
		tracks.add(tempoTrack);
		tracks.add(eventTrack);
		MidiFile midi = new MidiFile(120, tracks);
		// On failure the partial file is deleted, which makes the exists check in save return
		// null.
		try {
			midi.save(file);
		} catch (IOException e) {
            System.err.println(e);
            file.delete();
        }
	}
	
	/***** interface Recorder start *****/
	
	/**
	 * Save midi file
	 */
	@Override
	public final String save(String fileName, String location) {
        // A null name selects the readable timestamp, and its ':', ',' and ' ' characters are
        // replaced later; a name such as a:b, c would become a.b-.c.
        boolean showDialog = fileName == null;
        if (showDialog) {
            fileName = timestamp;
        }
        if (location == null) {
            location = "Keyboards";
        }

        // Returns null when no storage root is available or no name is known; timestamp is null
        // when the recorder was built with record false.
        String rootDir = StorageUtils.getRootDir();
        if (rootDir == null) {
            return null;
        }
        if (fileName==null) {
            return null;
        }
        File dir = new File(rootDir + File.separator + location);
        // mkdir creates only the last directory level, so the root directory must already exist.
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (showDialog) {
            fileName = fileName.replace(':', '.').replace(',', '-').replace(' ', '.');
        }
        File file = new File(dir.getAbsolutePath(), fileName + ".mid");
        writeFile(file);
        // writeFile reports no error itself, so the file's presence serves as the success check.
        if (!file.exists()) {
            return null;
        }
        if (fileName==null) {
            return stamp;
        } else {
            return fileName;
        }
    }

	/**
	 * Clear cache
	 */
	@Override
	public final void start() {
		// Resets the count without clearing the array; old entries past eventCount are overwritten
		// as new events arrive.
		startTime = System.currentTimeMillis();
		eventCount = 0;
		stopped = false;
	}

	/**
	 * Ends the take: events that come later are not recorded.
	 */
	@Override
	public final void stop() {
		stopped = true;
	}
	
	/**
	 * Set the mode passed to the synth with recorded events
	 */
	@Override
	public final void setMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * Add note event to the recording
	 */
	@Override
	public final void recordEvent(int note, int type,
			int velocity, int channel) {
		// Ticks come from the synth position in realtime, otherwise from wall-clock time since
		// start(). The event is dropped when the synth is missing, paused or stopped.
		if (stopped) {
			return;
		}
		NoteEvent event;
		if (realtime) {
			if (synth == null || synth.isPaused() || synth.isStopped()) {
				return;
			}
			long tick = (long) synth.getPosition();
			event = new NoteEvent(tick, type, channel, note, velocity);
		}
		else {
			long tick = (long) MidiUtils.millisToTicks(
                    System.currentTimeMillis() - startTime, tickScale);
			event = new NoteEvent(tick, type, channel, note, velocity);
		}
		
		// Grow before writing, because eventCount may equal the array length.
		ensureCapacity();
		events[eventCount] = event;
		eventCount++;
	}
	
	/**
	 * Replaces events with the note events and type 2 text events read from all tracks; eventCount
	 * is set to their number. On a read failure events keep their previous contents.
	 */
	public final void loadFile(String path) {
        // Events are collected in file order across all tracks and are not sorted.
        List<NoteEvent> list = new ArrayList<NoteEvent>();
        try {
            MidiFile midi = new MidiFile(new File(path));
            ArrayList<MidiTrack> tracks = midi.getTracks();
			for (int i = 0; i < tracks.size(); i++) {
                MidiTrack track = tracks.get(i);
                List<MidiEvent> midiEvents = track.getEvents();
                for (MidiEvent event : midiEvents) {
                    if (event instanceof TextEvent) {
                        TextEvent textEvent = (TextEvent) event;
                        String text = textEvent.getText();
                        if (text.startsWith("musical_instruments:")) {
                            text.endsWith("drumpad");
                        }
                        if (text.startsWith("pressureOrScale:")) {
                            NoteEvent noteEvent = new NoteEvent();
                            // Loaded text events get type 2 and index 0 or -1, depending on the
                            // shooting flag.
                            noteEvent.setType(2);
                            // Each semicolon-separated field is matched by prefix, and its value
                            // is the text after the first colon. The pressure is parsed as a float
                            // and truncated, so 64.7 becomes velocity 64. The time field sets the
                            // tick directly, with no tempo scaling.
                            String[] parames = text.split(";");
                            for(String param : parames)
                            {
                                if (param.startsWith("pressureOrScale:")) {
                                    float pressure = Float.parseFloat(param.substring(param.indexOf(":") + 1));
                                    noteEvent.setVelocity((int)pressure);
                                }
                                if (param.startsWith("shooting:")) {
                                    int index = Boolean.parseBoolean(param.substring(param.indexOf(":") + 1)) ? 0 : -1;
                                    noteEvent.setIndex(index);
                                }
                                if (param.startsWith("note:")) {
                                    int note = Integer.parseInt(param.substring(param.indexOf(":") + 1));
                                    noteEvent.setNote(note);
                                }
                                if (param.startsWith("time:")) {
                                    long time = Long.parseLong(param.substring(param.indexOf(":") + 1));
                                    noteEvent.tick = time;
                                }
                            }
                            list.add(noteEvent);
                        }
                    }
                    // The tempo event must come before note events to affect their scaling;
                    // writeFile places it in the first track.
                    if (event instanceof PitchBendEvent) {
                        PitchBendEvent midiEvent = (PitchBendEvent) event;
                        this.bpm = (int)midiEvent.getBpm();
                        this.tickScale = 1f / midiEvent.getBpm();
                    }
                    if (event instanceof NoteEvent) {
                        NoteEvent midiEvent = (NoteEvent) event;
                        // Ticks are converted to milliseconds with the current tickScale and
                        // division 120, and the type is then set to 0, so loaded note events no
                        // longer carry type 8 or 9.
                        midiEvent.tick = MidiUtils.ticksToMillis(midiEvent.getTick(), tickScale, 120);
                        midiEvent.setType(0);
                        list.add(midiEvent);
                    }
                }
            }
            // The new array is sized exactly to the list, so the next append grows it through
            // ensureCapacity; an empty file gives length 0, which grows to 1.
            NoteEvent[] pressedKeys = new NoteEvent[list.size()];
            list.toArray(pressedKeys);
            this.events = pressedKeys;
            this.eventCount = pressedKeys.length;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Save recorded events to default location, or hand them to the synth when realtime
	 */
	@Override
	public final String saveDefault() {
		// In realtime mode the take goes to the synth instead of storage and null is returned;
		// when synth is null nothing is sent.
		if (realtime) {
			if (synth != null) {
				List<MidiEvent> trackEvents = new ArrayList<MidiEvent>();
				trackEvents.add(new TextEvent(0, 0, "instrument_type:" + instrumentType));
				if (instrumentType == 767) {
					trackEvents.add(new TextEvent(0, 0, "instrument_plugin_packagename:" + pluginPackage));
				}
				for (int i = 0; i < this.eventCount; i++) {
					NoteEvent e = this.events[i];
					// Types 9 and 8 become note-on and note-off events with 9 as their second
					// argument, and type 2 becomes the same text form that writeFile uses. Other
					// types are dropped, and unlike writeFile this loop leaves the stored events
					// unmodified.
					switch (e.getType()) {
					case 9:
						 trackEvents.add(new NoteOnEvent(e.getTick(), 9, e.getNote(), e.getVelocity()));
						continue;

					case 8:
						trackEvents.add(new NoteOffEvent(e.getTick(), 9, e.getNote(), e.getVelocity()));
						continue;

					case 2:
						boolean press = e.getIndex() >= 0;
						trackEvents.add(new TextEvent(e.getTick(), 0, "pressureOrScale:" + e.getVelocity()
								+ ";shooting:" + press
								+ ";note:" + e.getNote()
								+ ";time:" + e.tick));
						break;
					}
				}
				synth.addEvents(trackEvents, mode);
			}
			return null;
		}
		else {
			// Otherwise the file goes to the Keyboards folder under the timestamp-based name.
			return save(null, null);
		}
	}
	
	/**
	 * Add pedal up event to track
	 * @param channel 
	 */
    public final void addPedalEvent(int channel) {
		NoteEvent event;
		// Records a type 8 event with velocity 80 placed just after the current moment: 20 ticks
		// past the synth position in realtime, or 100 ms past the elapsed time before conversion
		// otherwise. The channel argument goes in the fourth constructor slot, after -1. This
		// method does not check stopped.
		if (realtime) {
			if (synth == null || synth.isPaused() || synth.isStopped()) {
				return;
			}
			event = new NoteEvent((long) synth.getPosition() + 20,
					8, -1, channel, 80);
		}
		else {
			long tick = (long) MidiUtils.millisToTicks(System.currentTimeMillis()
					- startTime + 100, tickScale);
			event = new NoteEvent(tick, 8,
					-1, channel, 80);
		}
		
		ensureCapacity();
		events[eventCount] = event;
		eventCount++;
	}
	
	/**
	 * When full, the capacity becomes twice the length plus one, so 6000 slots grow to 12001 and a
	 * zero-length array grows to 1.
	 */
	private void ensureCapacity() {
		if (eventCount == events.length) {
			events = Arrays.copyOf(events, events.length * 2 + 1);
		}
	}

	/**
	 * Returns the readable timestamp, which is also the default file name before its characters
	 * are replaced.
	 */
	@Override
	public final String getName() {
		return timestamp;
	}
	
	/***** interface Recorder end *****/
}
