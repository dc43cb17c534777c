package com.zaldavio.walkbandprem.recording;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.ControlChangeMessage;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.meta.ChannelEvent;
import com.zaldavio.walkbandprem.midi.event.meta.PitchBendEvent;
import com.zaldavio.walkbandprem.midi.event.meta.TextEvent;
import com.zaldavio.walkbandprem.midi.util.MidiUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Records played notes in memory and writes them as a two-track MIDI file. The inherited
 * eventCount field counts recorded events.
 */
public final class MidiRecording extends Recording implements Recorder {

	private float	bpm;
	private List<NoteEvent> events;
	private long sustainTime;
	private boolean stopped;

	public MidiRecording(final BaseInstrumentActivity instrument, final int background, final int sound, final int mode) {
		super();
		bpm = AppSettings.getMetronomeBmp(instrument);
		events = new ArrayList<NoteEvent>();
		timestamp = System.currentTimeMillis();
		path = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss-aaa").format(new Date());
		title = Long.toString(timestamp);
		eventCount = 0;
		program = instrument.getMidiProgram();
		PianoStatus status = new PianoStatus();
		status.pianoMode = mode;
		status.pianoWidth = AppSettings.getKeysNumber(instrument);
		status.piano1Left = background;
		status.piano2Left = sound;
		settings = status;
		// Converted with the same MidiUtils call and 1/bpm scale that recordEvent uses for event
		// times, so adding it to a note-off time keeps both in the same units.
		sustainTime = (long) MidiUtils.millisToTicks(AppSettings.getSustainTime(instrument), 1 / bpm);
		
	}

	private void writeMidi(final File file) {
		final MidiTrack tempoTrack = new MidiTrack(120);
		final MidiTrack noteTrack = new MidiTrack(120);
		final ChannelEvent tsTrack = new ChannelEvent();
		tsTrack.setTimeSignature(4, 4, 24, 8);
		final PianoStatus status = settings; 
		final int pianoMode = status.pianoMode;
		final PitchBendEvent tempoEvent = new PitchBendEvent();
		tempoEvent.setBpm(bpm);
		tempoTrack.addEvent(tsTrack);
		tempoTrack.addEvent(tempoEvent);
		// Piano settings are stored as text events at tick 0, so they travel inside the MIDI file
		// itself.
		tempoTrack.addEvent(new TextEvent(0, 0, "perfect_piano_mode" + pianoMode));
		tempoTrack.addEvent(new TextEvent(0, 0, "perfect_piano_sustain" + sustainTime));
		tempoTrack.addEvent(new TextEvent(0, 0, "perfect_piano_width" + status.pianoWidth));
		tempoTrack.addEvent(new TextEvent(0, 0, "perfect_piano_keyone" + status.piano1Left));
		tempoTrack.addEvent(new TextEvent(0, 0, "perfect_piano_keytwo" + status.piano2Left));
		noteTrack.addEvent(new ControlChangeMessage(1, program));
		noteTrack.addEvent(new ControlChangeMessage(2, program));
		// Only the first eventCount events are written. recordEvent increments eventCount and
		// start() resets it to 0.
		final int recordLength = eventCount;
		for (int i = 0; i < recordLength; ++i) {
			final NoteEvent event = events.get(i);
			// types 9 and 8 are note on / note off
			if (event.getType() == 9 || event.getType() == 8) {
				// key index 0 is MIDI note 21
				event.setNote(event.getNote() + 21);
				noteTrack.addEvent(event);
			} else {
				// Any type other than note on or off is kept as a text event. A kind of 1 gives
				// the type1 prefix, and any other kind gives type2.
				if (event.getChannel() == 1) {
					noteTrack.addEvent(new TextEvent(event.getTick(), 0, "perfect_piano_type1_" + event.getType() + "_" + event.getNote()));
				} else {
					noteTrack.addEvent(new TextEvent(event.getTick(), 0, "perfect_piano_type2_" + event.getType() + "_" + event.getNote()));
				}

			}
		}
		final ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
		tracks.add(tempoTrack);
		tracks.add(noteTrack);
		final MidiFile midi = new MidiFile(120, tracks);
		try {
			// A failed write removes the partial file, so save() returns null.
			midi.save(file);
		} catch (final IOException ioe) {
			System.err.println(ioe);
			file.delete();
		} finally {
			// Undo the note shift so the stored events keep their recorded key indices.
			for (int i = 0; i < recordLength; ++i) {
				final NoteEvent event = events.get(i);
				if (event.getType() == 9 || event.getType() == 8) {
					event.setNote(event.getNote() - 21);
				}
			}
		}
	}

	@Override
	public final String save(String title, String dirName) {

		// A null title means the timestamp-based path is used as the file name.
		final boolean isDefaultName = (title == null);
		if (isDefaultName) {
			title = path;
		}
		if (dirName == null) {
			dirName = "Keyboards";
		}
		final String rootDir = StorageUtils.getRootDir();
		// With no storage root, nothing is written and null is returned.
		if (rootDir == null) {
			title = null;
		} else if (title == null) {
            title = null;
        } else {
			final File outFile = new File(rootDir + File.separator + dirName);
			if (!outFile.exists()) {
				outFile.mkdir();
			}
			if (isDefaultName) {
				// Only generated names are rewritten. A title passed in by the caller is used
				// unchanged.
				title = title.replace(':', '.').replace(',', '-').replace(' ', '.');
			}
            final File midiFile = new File(outFile.getAbsolutePath(), title + ".mid");
            writeMidi(midiFile);
			if (title == null) {
				title = this.title;
			}
			if (!midiFile.exists()) {
				title = null;
			}
		}
		return title;
	}

	@Override
	public final void start() {
		// Stores the start time in millis. recordEvent measures each event from this moment.
		startTime = System.currentTimeMillis();
		eventCount = 0;
		events.clear();
		stopped = false;
	}

	/**
	 * Ends the take: events that come later are not recorded.
	 */
	@Override
	public final void stop() {
		stopped = true;
	}


	@Override
	public final void setMode(final int mode) {

	}

	@Override
	public final void recordEvent(final int note, int type, final int velocity, int channel) {
		if (stopped) {
			return;
		}
		// Elapsed time since start(), scaled the same way as sustainTime.
		long now = (long) MidiUtils.millisToTicks(System.currentTimeMillis() - startTime, 1/bpm);
		final long tickOn;
		// note off events are delayed by the sustain time
		if (type == 8) {
			tickOn = now + sustainTime;
		} else {
			tickOn = now;
		}
		final NoteEvent event = new NoteEvent(tickOn, type, channel, note, velocity);
		events.add(event);
		++eventCount;
	}

	@Override
	public final String saveDefault() {
		// Uses the timestamp name and the "Keyboards" folder.
		return save(null, null);
	}

	@Override
	public final String getName() {
		// Returns the timestamp-formatted path, not the title.
		return path;
	}

}
