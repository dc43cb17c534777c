package com.zaldavio.walkbandprem.midi;

import com.zaldavio.walkbandprem.midi.event.ControlChangeMessage;
import com.zaldavio.walkbandprem.midi.event.ControlEvent;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.event.channel.ChannelEvent;
import com.zaldavio.walkbandprem.midi.event.meta.PitchBendEvent;
import com.zaldavio.walkbandprem.midi.event.meta.TextEvent;
import com.zaldavio.walkbandprem.midi.util.MidiUtils;
import com.zaldavio.walkbandprem.midi.util.VarIntCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One MTrk chunk: its events ordered by tick, read from and written to a Standard MIDI File.
 */
public final class MidiTrack {
	private static final byte[] TRACK_MAGIC = new byte[] { 0x4d, 0x54, 0x72, 0x6b }; // "MTrk"

	private final int resolution;
	private final List<MidiEvent> events = new ArrayList<MidiEvent>();
	private boolean modified;

	public MidiTrack(int resolution) {
		this.resolution = resolution;
	}

	/**
	 * Reads exactly one MTrk chunk from the stream. A chunk of another kind, a truncated chunk or
	 * a data byte with no status before it throws IOException.
	 */
	public MidiTrack(InputStream in, int ticksPerQuarter, int index) throws IOException {
		this.resolution = ticksPerQuarter;
		DataInputStream din = new DataInputStream(in);
		byte[] header = new byte[8];
		din.readFully(header);
		if (!MidiUtils.startsWithBytes(header, TRACK_MAGIC, 4)) {
			throw new IOException("track " + index + " is not an MTrk chunk");
		}
		byte[] data = new byte[MidiUtils.readBigEndianInt(header, 4, 4)];
		din.readFully(data);
		parse(new ByteArrayInputStream(data), index);
	}

	private void parse(ByteArrayInputStream in, int index) throws IOException {
		long tick = 0;
		int runningStatus = -1;
		while (in.available() > 0) {
			long delta = new VarIntCodec(in).getValue();
			tick += delta;
			int status = read(in, index);
			int data1 = -1;
			if (status < 0x80) {
				if (runningStatus < 0) {
					throw new IOException("track " + index + ": data byte without status");
				}
				data1 = status;
				status = runningStatus;
			}
			if (status == 0xFF) {
				int type = read(in, index);
				byte[] data = readBytes(in, new VarIntCodec(in).getValue(), index);
				if (type == 0x2F) {
					break; // end of track
				}
				MidiEvent meta = readMeta(tick, delta, type, data);
				if (meta != null) {
					events.add(meta);
				}
			} else if (status == 0xF0 || status == 0xF7) {
				readBytes(in, new VarIntCodec(in).getValue(), index); // system exclusive: skipped
			} else {
				runningStatus = status;
				int type = status >> 4;
				int channel = status & 0xF;
				if (data1 < 0) {
					data1 = read(in, index);
				}
				int data2 = ChannelEvent.hasOneDataByte(type) ? 0 : read(in, index);
				events.add(readChannelEvent(tick, delta, type, channel, data1, data2));
			}
		}
	}

	private static MidiEvent readChannelEvent(long tick, long delta, int type, int channel, int data1, int data2) {
		ChannelEvent event;
		if (type == 0x9 && data2 > 0) {
			return new NoteOnEvent(tick, delta, channel, data1, data2);
		} else if (type == 0x8 || type == 0x9) {
			// a note on with velocity 0 ends the note
			return new NoteOffEvent(tick, delta, channel, data1, data2);
		} else if (type == 0xC) {
			event = new ControlChangeMessage(channel, data1);
		} else if (type == 0xE) {
			event = new ControlEvent(data1, data2);
			event.setChannel(channel);
		} else {
			return new ChannelEvent(tick, delta, type, channel, data1, data2);
		}
		event.setTick(tick);
		return event;
	}

	private MidiEvent readMeta(long tick, long delta, int type, byte[] data) {
		if (type == TextEvent.TYPE) {
			return new TextEvent(tick, delta, new String(data, StandardCharsets.UTF_8));
		} else if (type == PitchBendEvent.TYPE && data.length == 3) {
			return new PitchBendEvent(tick, delta, MidiUtils.readBigEndianInt(data, 0, 3));
		} else if (type == com.zaldavio.walkbandprem.midi.event.meta.ChannelEvent.TYPE && data.length == 4) {
			com.zaldavio.walkbandprem.midi.event.meta.ChannelEvent ts = new com.zaldavio.walkbandprem.midi.event.meta.ChannelEvent(tick, delta);
			ts.setTimeSignature(data[0], 1 << data[1], data[2] & 0xFF, data[3] & 0xFF);
			ts.setResolution(resolution);
			return ts;
		}
		return null; // other meta events are not kept
	}

	private static int read(InputStream in, int index) throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new IOException("track " + index + " ends inside an event");
		}
		return b;
	}

	private static byte[] readBytes(ByteArrayInputStream in, int length, int index) throws IOException {
		if (length < 0 || in.available() < length) {
			throw new IOException("track " + index + " ends inside an event");
		}
		byte[] data = new byte[length];
		in.read(data, 0, length);
		return data;
	}

	/**
	 * Adds the event after every event at the same or an earlier tick.
	 */
	public void addEvent(MidiEvent event) {
		if (event instanceof com.zaldavio.walkbandprem.midi.event.meta.ChannelEvent) {
			((com.zaldavio.walkbandprem.midi.event.meta.ChannelEvent) event).setResolution(resolution);
		}
		int i = events.size();
		while (i > 0 && events.get(i - 1).getTick() > event.getTick()) {
			i--;
		}
		events.add(i, event);
		modified = true;
	}

	/** Ticks per quarter note. */
	public int getResolution() {
		return resolution;
	}

	public boolean removeEvent(MidiEvent event) {
		modified = true;
		return events.remove(event);
	}

	public List<MidiEvent> getEvents() {
		return events;
	}

	public boolean hasNoteEvents() {
		for (MidiEvent event : events) {
			if (event instanceof NoteEvent) {
				return true;
			}
		}
		return false;
	}

	/** Tick of the last event. */
	public long getLength() {
		return events.isEmpty() ? 0 : events.get(events.size() - 1).getTick();
	}

	/** A track that holds notes or a program change plays an instrument. */
	public boolean isInstrumentTrack() {
		return hasNoteEvents() || getInstrument() != -1;
	}

	/**
	 * The program of the track's program change, or -1 when the instrument is named by its
	 * "instrument_type:" and "instrument_plugin_packagename:" text events.
	 */
	public int getInstrument() {
		for (MidiEvent event : events) {
			if (event instanceof ControlChangeMessage) {
				return ((ControlChangeMessage) event).getProgram();
			}
		}
		return -1;
	}

	/**
	 * Names the instrument in the track: a program change, or with program -1 the instrument type
	 * and plugin package as text events.
	 */
	public void setInstrument(int program, int instrumentType, String pluginPackage) {
		for (int i = events.size() - 1; i >= 0; i--) {
			MidiEvent event = events.get(i);
			if (event instanceof ControlChangeMessage || (event instanceof TextEvent
					&& ((TextEvent) event).getText().startsWith("instrument_"))) {
				events.remove(i);
			}
		}
		if (program != -1) {
			addEvent(new ControlChangeMessage(0, program));
		} else {
			addEvent(new TextEvent(0, 0, "instrument_type:" + instrumentType));
			if (pluginPackage != null) {
				addEvent(new TextEvent(0, 0, "instrument_plugin_packagename:" + pluginPackage));
			}
		}
		modified = true;
	}

	/** Whether notes end with note offs (else each note on stands alone, as drums do). */
	public boolean hasPairedNotes() {
		for (MidiEvent event : events) {
			if (event instanceof NoteOffEvent) {
				return true;
			}
		}
		return false;
	}

	public boolean isModified() {
		return modified;
	}

	/**
	 * Writes the MTrk chunk: delta times, running status for repeated channel statuses, and the end
	 * of track.
	 */
	public void writeTo(OutputStream out) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		long last = 0;
		int runningStatus = -1;
		for (MidiEvent event : events) {
			body.write(new VarIntCodec((int) (event.getTick() - last)).getBytes());
			last = event.getTick();
			runningStatus = event.writeTo(body, runningStatus);
		}
		body.write(new byte[] { 0x00, (byte) 0xFF, 0x2F, 0x00 });
		out.write(TRACK_MAGIC);
		out.write(MidiUtils.intToBytes(body.size(), 4));
		body.writeTo(out);
	}
}
